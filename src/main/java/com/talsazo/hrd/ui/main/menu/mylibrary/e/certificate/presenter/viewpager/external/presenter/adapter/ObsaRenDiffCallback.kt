/*
 * Compares certificates by full equality in both checks, so an edited item counts as a different
 * item and is removed and reinserted rather than updated in place.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter

import androidx.recyclerview.widget.DiffUtil
import app.upload2.CertificateItem

class ObsaRenDiffCallback : DiffUtil.ItemCallback<CertificateItem>() {
    override fun areItemsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: CertificateItem, newItem: CertificateItem): Boolean =
        oldItem == newItem
}
