/*
 * Tells the list differ how certificate rows match: by id for identity, and by full equality for
 * whether a matched row must be rebound.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter

import androidx.recyclerview.widget.DiffUtil
import app.upload2.CertificateItem

internal class CertificateItemDiffCallback : DiffUtil.ItemCallback<CertificateItem>() {
    override fun areItemsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean {
        return oldItem == newItem
    }
}
