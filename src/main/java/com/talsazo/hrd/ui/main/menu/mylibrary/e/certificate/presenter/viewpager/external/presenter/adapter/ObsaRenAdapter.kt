/*
 * Lists certificate rows in a paged list, building each row with ObsaRenViewHolder and forwarding
 * taps to callbacks that the host assigns.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter

import android.view.ViewGroup
import app.upload2.CertificateItem
import app.paging.LoadMoreAdapter

class ObsaRenAdapter : LoadMoreAdapter<CertificateItem, ObsaRenViewHolder>(
    ObsaRenDiffCallback()
) {
    var onItemClick: ((CertificateItem) -> Unit)? = null
    var onClickSeeDetail: ((CertificateItem) -> Unit)? = null

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ObsaRenViewHolder {
        return ObsaRenViewHolder.create(parent)
    }

    override fun bindItemViewHolder(holder: ObsaRenViewHolder, position: Int) {
        // The callbacks are passed by value at bind time, so reassigning them only reaches rows
        // bound afterwards; a null callback leaves that tap doing nothing.
        holder.bind(getItem(position), position, onItemClick, onClickSeeDetail)
    }
}
