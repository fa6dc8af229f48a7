/*
 * Binds one certificate row: it shades the row by position, sets the item on the data-binding
 * layout and wires title and icon taps to the callbacks it is given.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.upload2.CertificateItem
import com.talsazo.bki.R
import app.binding.ItemObsaRenExternalBinding
import extensions.onSingleClick

class ObsaRenViewHolder(private val binding: ItemObsaRenExternalBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private fun setRowBackground(position: Int) {
        // Even positions get gray and odd ones white, so rows 0, 1 and 2 come out gray, white,
        // gray.
        val color = if (position % 2 == 0 || position == 0) {
            R.color.gray_background
        } else {
            R.color.white
        }

        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(itemView.context, color))

    }

    fun bind(
        item: CertificateItem,
        position: Int,
        onItemClick: ((CertificateItem) -> Unit)?,
        onClickSeeDetail: ((CertificateItem) -> Unit)?
    ) {
        setRowBackground(position)
        binding.setItem(item)
        // Listeners are replaced on every bind, so a recycled holder reports the item it now
        // shows.
        binding.iconImage.onSingleClick {
            onClickSeeDetail?.invoke(item)
        }

        binding.titleText.onSingleClick {
            onItemClick?.invoke(item)
        }

        // Applies the bound item right away instead of on the next frame, so a recycled row never
        // shows the previous item's data.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): ObsaRenViewHolder {
            // Inflates without attaching, since RecyclerView adds the row itself.
            return ItemObsaRenExternalBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let {
                ObsaRenViewHolder(it)
            }
        }
    }
}
