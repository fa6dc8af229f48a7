/*
 * Paging adapter for certificate rows. The LoadMoreAdapter base drives the list, and this class
 * only creates CertificateViewHolder rows and binds each one with its position and the two stored
 * click callbacks.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter

import android.view.ViewGroup
import app.paging.LoadMoreAdapter
import app.upload2.CertificateItem

internal class EcerCertificateAdapter : LoadMoreAdapter<CertificateItem, CertificateViewHolder>(CertificateItemDiffCallback()) {
    
    private var onSeeDetailClick: ((CertificateItem) -> Unit)? = null
    private var onItemClick: ((CertificateItem) -> Unit)? = null

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CertificateViewHolder {
        return CertificateViewHolder.create(parent)
    }

    override fun bindItemViewHolder(holder: CertificateViewHolder, position: Int) {
        // The callbacks are passed by value at bind time, so a listener set later reaches only
        // rows bound after it is set.
        holder.bind(getItem(position), position, onItemClick, onSeeDetailClick)
    }

    fun setOnSeeDetailClick(listener: ((CertificateItem) -> Unit)?) {
        onSeeDetailClick = listener
    }

    fun setOnItemClick(listener: ((CertificateItem) -> Unit)?) {
        onItemClick = listener
    }
}
