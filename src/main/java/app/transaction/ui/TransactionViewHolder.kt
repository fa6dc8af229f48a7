/*
 * Binds a Transaction to a list row showing its Onboard image, an optional method label, title,
 * expiry date and material progress. The content is converted to an Onboard with the same Gson and
 * JSONObject round trip used by OnboardViewHolder. Labels, dates and progress are read from the
 * Transaction itself. A tap passes the parsed Onboard to the TransactionClickListener.
 */
package app.transaction.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.ImageLoader
import extensions.ViewStyler
import app.decoration.ProgressInfo
import numbers.PercentUtils
import org.json.JSONException
import org.json.JSONObject

class TransactionViewHolder(
    context: Context, itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * A named TypeToken subclass keeps the generic type Onboard available to Gson at runtime.
     */
    private class TransactionTypeToken : TypeToken<Onboard>()

    @Throws(JSONException::class)
    fun bindTransaction(mTransaction: Transaction, clickListener: TransactionClickListener) {
        /**
         * Throws NullPointerException when content is null, before any view is bound.
         */
        val content = mTransaction.content!!
        val gson = Gson()
        val onboard = gson.fromJson<Onboard>(
            JSONObject(Gson().toJson(content)).toString(),
            TransactionTypeToken().type
        )

        ImageLoader.load(itemView.findViewById(ViewIds.imgItem), onboard.image)

        val labelData = mTransaction.method_label
        /**
         * Text and colour are set only when a label exists. Visibility is handled separately
         * below, so a row without a label keeps its old text but hides it.
         */
        if (labelData != null) {
            val label = LabelFactory().createLabel(
                itemView.context,
                dataManager,
                labelData
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = label.label
            ViewStyler.applyColorStyle(
                itemView.findViewById<TextViewCustom>(ViewIds.tvType),
                label.color
            )
        }

        if (mTransaction.method_label == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.VISIBLE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.txt_title).text = onboard.name
        /**
         * Color.parseColor throws IllegalArgumentException if the primary colour string cannot be
         * parsed.
         */
        itemView.findViewById<ImageView>(ViewIds.img_calendar_icon)
            .setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))

        /**
         * Only the end date is used here. The "%s %s" format joins the dictionary text for
         * "expired_on" and the day-month-year date with one space.
         */
        if (mTransaction.datetime_end == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_date)
                .setText(dataManager.getDict("no_expiry"))
        } else {
            val end = DateFormatter.normalizeDateTime(mTransaction.datetime_end!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tv_date).text =
                String.format(
                    "%s %s",
                    dataManager.getDict("expired_on"),
                    DateFormatter.formatDayMonthYear(end)
                )
        }

        /**
         * When progress is present, count_material_complete, count_material and percent must all
         * be non-null, or the !! throws.
         */
        if (mTransaction.progress != null) {
            ProgressInfo(
                itemView.context, dataManager, mTransaction.progress!!,
                mTransaction.progress!!.count_material_complete!!,
                mTransaction.progress!!.count_material!!,
                PercentUtils.toPercent(mTransaction.progress!!.percent!!)
            ).bindViews(
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgress),
                itemView.findViewById<TextViewCustom>(ViewIds.progress_percent),
                itemView.findViewById<ProgressBar>(ViewIds.progress)
            )
            itemView.findViewById<LinearLayout>(ViewIds.progress_section).visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the section's space, so rows with and without progress
            // keep the same layout height.
            itemView.findViewById<LinearLayout>(ViewIds.progress_section).visibility = View.INVISIBLE
        }

        /**
         * Each bind replaces the listener, so the tap reports the Onboard parsed in this call.
         */
        itemView.setOnClickListener { view -> clickListener.onItemClick(onboard) }
    }

    fun getDataManager(): DataManager = dataManager

    interface TransactionClickListener {
        fun onItemClick(item: Onboard)
    }
}
