/*
 * Builds and fills one certificate row. create inflates the data-binding layout. bind then sets
 * the item as the binding's presenter, stripes the background by position, colours the value label
 * from the content type, and wires two debounced click targets to the callbacks passed in.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.certificate.presenter.viewpager.internal.presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemObsaRenBinding
import app.upload2.CertificateItem
import com.talsazo.bki.R
import com.talsazo.hrd.util.ContentUtils
import extensions.applyColor
import extensions.setDebouncedClick
import extensions.setTextStyled

internal class CertificateViewHolder(
    private val binding: ItemObsaRenBinding
) : RecyclerView.ViewHolder(binding.getRoot()) {

    companion object {
        fun create(parent: ViewGroup): CertificateViewHolder {
            val binding = ItemObsaRenBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CertificateViewHolder(binding)
        }
    }

    fun bind(
        item: CertificateItem,
        position: Int,
        onItemClick: ((CertificateItem) -> Unit)?,
        onClickSeeDetail: ((CertificateItem) -> Unit)?
    ) {
        binding.setPresenter(item)
        
        applyBackground(position)
        bindContentLabel(item)

        // The callbacks are captured here at bind time, so a null callback makes the tap do
        // nothing.
        binding.iconImageView.setDebouncedClick {
            onClickSeeDetail?.invoke(item)
        }

        binding.titleTextView.setDebouncedClick {
            onItemClick?.invoke(item)
        }

        // Flushes the pending binding at once so the row shows the new item before it is drawn,
        // rather than on the next frame.
        binding.executePendingBindings()
    }

    private fun applyBackground(position: Int) {
        val context = itemView.context
        // Even positions get the gray background and odd ones white, e.g. 0 and 2 gray, 1 and 3
        // white.
        val bgColor = if (position % 2 == 0 || position == 0) {
            ContextCompat.getColor(context, R.color.gray_background)
        } else {
            ContextCompat.getColor(context, R.color.white)
        }
        binding.rootLayout.setBackgroundColor(bgColor)
    }

    private fun bindContentLabel(item: CertificateItem) {
        val context = itemView.context
        val label = ContentUtils.getContentColor(context, item.contentType.code)
        binding.valueTextView.applyColor(label)
        binding.valueTextView.setTextStyled(2, label)
    }
}
