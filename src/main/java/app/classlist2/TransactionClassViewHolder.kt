/*
 * Binds one transaction row whose content is a class. The content is re-parsed into a Classes
 * object, and the image, type icon, category, title, subtitle, date block and progress bar are
 * filled from it and from the transaction. Colors come from DataManager's content event and
 * primary colors, and text labels go through its dictionary lookup. bind sets its views on each
 * call because RecyclerView reuses the holder across rows. A tap on the row hands the parsed
 * Classes to the OnClassClickListener given to bind.
 */
package app.classlist2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.ImageLoader
import extensions.IconBinder
import extensions.ViewStyler
import org.json.JSONObject
import kotlin.math.roundToInt

class TransactionClassViewHolder(context: Context, itemView: View, val dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callback for a row tap; it receives the Classes parsed in bind rather than the raw
     * Transaction.
     */
    interface OnClassClickListener {
        fun onClassClicked(classes: Classes)
    }

    /**
     * A concrete TypeToken subclass that gives Gson the Classes type to parse into in bind.
     */
    class ClassesTypeToken : TypeToken<Classes>()

    fun bind(mTransaction: Transaction, clickListener: OnClassClickListener) {
        /**
         * The content must be non-null; a null content throws NullPointerException here, before
         * any view is touched.
         */
        val mContent = mTransaction.content!!
        val gson = Gson()
        val type = ClassesTypeToken().type
        /**
         * The content is serialized with Gson, passed through a JSONObject and parsed back as
         * Classes, so only fields that map onto Classes carry over, whatever type content has.
         */
        val json = JSONObject(Gson().toJson(mContent)).toString()
        val mClasses = gson.fromJson<Classes>(json, type)
        /**
         * This is derived from the class start and feeds the date block gated on the class's start.
         */
        val dateNorm = DateFormatter.normalizeDateTime(mClasses.datetime_start)

        ImageLoader.loadImage(itemView.findViewById(ViewIds.imgItem),mClasses.image )
        ImageLoader.loadBackground(itemView.findViewById(ViewIds.imgItemBackground),mClasses.image )
        IconBinder.setIcon(itemView.findViewById(ViewIds.icType_layoutType), R.drawable.ic_v2_class)
        /**
         * Color.parseColor throws IllegalArgumentException if contentEventColor is not a parseable
         * color string.
         */
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.contentEventColor))
        ViewStyler.applyTextColor(itemView.findViewById(ViewIds.tvType_layoutType), dataManager.contentEventColor)
        // the category label is only shown when the category has a name
        if (mClasses.category?.name.isNullOrBlank()){
            // In both branches a null content_type or code leaves the type label empty.
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text = mClasses.content_type?.code?.let { dataManager.getDict(it) } ?: ""
            // This branch clears the category text but leaves the category view's visibility as it
            // was.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }else{
            itemView.findViewById<TextView>(ViewIds.tvType_layoutType).text = mClasses.content_type?.code?.let { dataManager.getDict(it) } ?: ""
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility=View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text =LabelUtils().formatLabel(mClasses.category?.name)
        }
        /**
         * The title falls back to the class name when there is no event program name. The subtitle
         * below shows the class name only when a program name is present, so the name never
         * appears twice.
         */
        itemView.findViewById<TextView>(ViewIds.tvTitle).text = mClasses.event_program?.name?:mClasses.name

        if (!mClasses.event_program?.name.isNullOrEmpty()){
            itemView.findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).text = mClasses.name
        }else{
            itemView.findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSubtitle).visibility = View.GONE
        }



        /**
         * The transaction start shows the date from its own day and month; a class start, when
         * present, takes its place. With both starts empty, the date layout is hidden.
         */
        itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        /**
         * The layout is hidden first because a recycled holder would otherwise keep the previous
         * row's date when both starts are empty.
         */
        if(!mTransaction.datetime_start.isNullOrEmpty()){
            val transactionDateNorm = DateFormatter.normalizeDateTime(mTransaction.datetime_start)
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text=DateFormatter.getDayOfMonth(transactionDateNorm)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text=DateFormatter.getMonthAbbrev(transactionDateNorm)
            ViewStyler.applyBackgroundColor(itemView.findViewById<View>(ViewIds.layout_date), dataManager.primaryColor)
        }

        if(!mClasses.datetime_start.isNullOrEmpty()){
            itemView.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text=DateFormatter.getDayOfMonth(dateNorm)
            itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text=DateFormatter.getMonthAbbrev(dateNorm)
            ViewStyler.applyBackgroundColor(itemView.findViewById<View>(ViewIds.layout_date), dataManager.primaryColor)
        }

        /**
         * With progress present, the bar shows the rounded percent (for example, 42.6 gives 43,
         * and null counts as 0) and the dictionary text for status_label.
         */
        mTransaction.progress?.also {
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            // A transaction status of -2 picks the color from the transaction status. Any other
            // status uses the progress entry's own status, which defaults to 0.
            if (mTransaction.status == -2){
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressClasses),
                dataManager,
                itemView.findViewById(ViewIds.tvProgressTimeX),
                itemView.findViewById(ViewIds.tvProgressTime),
                ThemeUtils.getProgressColor(dataManager, mTransaction.status?:0),
                (it.percent?:0f).roundToInt(),
                dataManager.getDict(it.status_label?:"")
            )
            }else{
                ProgressStyleHelper.updateProgressWithStatusColor(
                    itemView.findViewById(ViewIds.progressClasses),
                    dataManager,
                    itemView.findViewById(ViewIds.tvProgressTimeX),
                    itemView.findViewById(ViewIds.tvProgressTime),
                    ThemeUtils.getProgressColor(dataManager, it.status?:0),
                    (it.percent?:0f).roundToInt(),
                    dataManager.getDict(it.status_label?:"")
                )
            }
        } ?:run {

            // no progress data scenario
            /* Progress Section */
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            // Without progress, the bar still shows at 0 percent. Its color and label come from
            // the class's embedded transaction, falling back to status 0 and an empty label key
            // when that is null.
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressClasses),
                dataManager,
                itemView.findViewById(ViewIds.tvProgressTimeX),
                itemView.findViewById(ViewIds.tvProgressTime),
                ThemeUtils.getProgressColor(dataManager, mClasses.transaction?.status?:0),
                0f.roundToInt(),
                dataManager.getDict(mClasses.transaction?.status_label?:"")
            )
        }

        // on click listener here
        itemView.setOnClickListener { clickListener.onClassClicked(mClasses) }
    }
}
