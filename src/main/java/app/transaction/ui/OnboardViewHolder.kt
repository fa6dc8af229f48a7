/*
 * Binds one Transaction to a list row whose content is an Onboard record. bindTransaction first
 * turns the transaction's loose content into an Onboard through a Gson and JSONObject round trip.
 * It then fills the image, type icon and label, category, title, date range and progress bar,
 * using both the Onboard and the transaction. Colours and text come from the DataManager, with
 * text looked up as dictionary keys. The row click is wired last and passes the parsed Onboard,
 * not the Transaction, to the OnboardClickListener.
 */
package app.transaction.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.IconBinder
import extensions.ImageLoader
import extensions.ViewStyler
import numbers.PercentUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps only the DataManager, which each bind uses for colours, dictionary text and progress
 * colours; every view is looked up again with findViewById on each call.
 */
class OnboardViewHolder (
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    @Throws(JSONException::class)
    fun bindTransaction(mTransaction: Transaction, clickListener: OnboardClickListener) {
        // Throws NullPointerException when the transaction has no content, before any view is
        // changed.
        val content = mTransaction.content!!
        val gson = Gson()
        // Content is serialised by Gson, parsed by JSONObject, which throws JSONException if the
        // text is not a JSON object, and the resulting text is mapped onto Onboard.
        val onboard: Onboard = gson.fromJson(JSONObject(Gson().toJson(content)).toString(), object : TypeToken<Onboard>() {}.type)

        // Load images
        val imgBg = itemView.findViewById<ImageView>(ViewIds.imgItem)
        ImageLoader.load(imgBg, onboard.image)

        // The same image URL feeds both the foreground and the background view.
        val bgImg = itemView.findViewById<ImageView>(ViewIds.imgItemBackground)
        ImageLoader.loadBackground(bgImg, onboard.image)

        val imgContentTypeIcon = itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
        IconBinder.bind(imgContentTypeIcon, R.drawable.ic_v2_onboard)
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed.
        imgContentTypeIcon.setColorFilter(Color.parseColor(dataManager.getContentOnboardColor()))

        val txtContentType = itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
        ViewStyler.applyTextColor(txtContentType, dataManager.getContentOnboardColor())

        // Both branches set the same type label, and onboard.content_type?.code!! throws if the
        // content type or its code is missing. Only the category line differs: it shows the
        // formatted name when the name has non-blank text, and is GONE otherwise so it takes no
        // space.
        if (!onboard.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(onboard.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.txt_category).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.txt_category).text = LabelUtils().formatLabel(onboard.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = dataManager.getDict(onboard.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.txt_category).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.txt_title).text = onboard.name

        val imgCalendarIcon: ImageView = itemView.findViewById(ViewIds.icInfo_layoutInfo)
        IconBinder.bind(imgCalendarIcon, R.drawable.ic_v2_event)

        // The range is shown only when both bounds exist. If either is null, the dictionary text
        // for "no_expiry" is shown instead.
        if (mTransaction.datetime_start != null && mTransaction.datetime_end != null) {
            val start = DateFormatter.normalizeDateTime(mTransaction.datetime_start!!)
            val end = DateFormatter.normalizeDateTime(mTransaction.datetime_end!!)
            itemView.findViewById<TextViewCustom>(ViewIds.txt_date).text = DateFormatter.formatDateRange(start, end)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.txt_date).text = dataManager.getDict("no_expiry")
        }

        // All three branches below make the progress section visible. They differ only in where
        // the colour, percent and label come from.
        val progress = mTransaction.progress

        if (progress != null) {
            itemView.findViewById<View>(ViewIds.ll_progress).visibility = View.VISIBLE

            // Status -2 takes its colour from the transaction status instead of the progress status
            if (mTransaction.status == -2) {
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                    dataManager,
                    itemView.findViewById<TextViewCustom>(ViewIds.percentage_text),
                    itemView.findViewById<TextViewCustom>(ViewIds.status_text),
                    ThemeUtils.getProgressColor(dataManager, mTransaction.status ?: 0),
                    PercentUtils.toPercent(progress.percent ?: 0f),
                    dataManager.getDict(progress.status_label ?: "")
                )
            } else {
                // The colour follows progress.status. Missing status, percent or label fall back
                // to 0, 0f and an empty dictionary key.
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                    dataManager,
                    itemView.findViewById<TextViewCustom>(ViewIds.percentage_text),
                    itemView.findViewById<TextViewCustom>(ViewIds.status_text),
                    ThemeUtils.getProgressColor(dataManager, progress.status ?: 0),
                    PercentUtils.toPercent(progress.percent ?: 0f),
                    dataManager.getDict(progress.status_label ?: "")
                )
            }

        } else {
            // With no progress on the transaction, the colour and label come from the Onboard's
            // own transaction, and the bar is fixed at 0 percent.
            itemView.findViewById<View>(ViewIds.ll_progress).visibility = View.VISIBLE
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById<ProgressBar>(ViewIds.progress_bar),
                dataManager,
                itemView.findViewById<TextViewCustom>(ViewIds.percentage_text),
                itemView.findViewById<TextViewCustom>(ViewIds.status_text),
                ThemeUtils.getProgressColor(dataManager, onboard.transaction?.status ?: 0),
                PercentUtils.toPercent(0f),
                dataManager.getDict(onboard.transaction?.status_label ?: "")
            )
        }

        // The lambda captures the Onboard parsed in this call, so a rebound holder reports its
        // newest item.
        itemView.setOnClickListener { view -> clickListener.onItemClick(onboard) }
    }

    fun getDataManager(): DataManager = dataManager

    /**
     * Receives the parsed Onboard of the tapped row.
     */
    interface OnboardClickListener {
        fun onItemClick(item: Onboard)
    }
}
