/*
 * Binds a provider line and an update date for one ObviLin, once, from init. When a provider is
 * present, its image and name are shown and the row opens the provider's detail screen. Otherwise
 * both views are hidden and no listener is set. The date line reuses the duration icon and text
 * views, shown with a gray calendar icon.
 */
package app.obvilin.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.util.DateTimeHelper

import extensions.ImageLoader
import extensions.applyTextColor
import extensions.applyTint
import extensions.bindIcon

class ProviderHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    private val mObviLin: ObviLin
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindViews()
    }

    /**
     * Only reachable through the listener set when provider is non-null; a null id falls back to
     * "0" before toInt.
     */
    private fun onProviderClick(rootView: View, holder: ProviderHolder, view: View?) {
        val activity = rootView.context as Activity
        ContentProviderDetailActivity.start(
            activity,
            (holder.mObviLin.provider!!.id ?: "0").toInt()
        )
    }

    private fun bindViews() {
        if (mObviLin.provider != null) {
            // Provider
            ImageLoader.loadImage(
                itemView.findViewById(ViewIds.imgProvider),
                mObviLin.provider.image
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
                mObviLin.provider.name
            itemView.findViewById<LinearLayout>(ViewIds.layoutProvider).setOnClickListener { paramView: View? ->
                onProviderClick(
                    itemView,
                    this,
                    paramView
                )
            }
        } else {
            // GONE rather than blanked, so a missing provider leaves no empty space for the image
            // or name.
            itemView.findViewById<ImageView>(ViewIds.imgProvider).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.GONE
        }

        // Date Update
        val dateUpdate = DateTimeHelper.normalizeDateTime(mObviLin.datetime_update)
        // The update time goes through normalizeDateTime and is then formatted as day, month and
        // year; the icon and the text are both gray.
        itemView.findViewById<ImageView>(ViewIds.imgDuration).bindIcon(R.drawable.ic_v2_calendar);
        itemView.findViewById<ImageView>(ViewIds.imgDuration).applyTint(R.color.gray);
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
            DateTimeHelper.formatDayMonthYear(dateUpdate)
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).applyTextColor(R.color.gray);
    }
}
