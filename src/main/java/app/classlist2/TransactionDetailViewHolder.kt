/*
 * Binds one transaction as a detail row for a class. The transaction content is re-parsed into
 * Classes, and the image, method label, instructor avatars, start day, title, event line and
 * progress bar are filled. The method label and progress come from the Transaction itself;
 * everything else comes from the parsed class. Visibility of the label, instructor stack, extra
 * info and progress views is set on each call, which matters because RecyclerView reuses the
 * holder. A row tap passes the parsed Classes to the OnDetailClickListener.
 */
package app.classlist2

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelFactory
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.decoration.InstructorStackBinder
import extensions.ImageLoader
import extensions.ViewStyler
import org.json.JSONObject
import kotlin.math.roundToInt

class TransactionDetailViewHolder(context: Context, itemView: View, val dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    interface OnDetailClickListener {
        fun onClassClicked(classes: Classes)
    }

    class TransactionClassesTypeToken : TypeToken<Classes>()

    fun bind(mTransaction: Transaction, clickListener: OnDetailClickListener) {
        /**
         * A null content throws NullPointerException before anything is bound. The JSON round trip
         * below keeps only the fields that map onto Classes.
         */
        val mContent = mTransaction.content!!
        val gson = Gson()
        val type = TransactionClassesTypeToken().type
        val json = JSONObject(Gson().toJson(mContent)).toString()
        val mClasses = gson.fromJson<Classes>(json, type)


        val dateStart = mClasses.datetime_start
        val dateNorm = DateFormatter.normalizeDateTime(dateStart)
        val dateEnd = mClasses.datetime_end
        val dateEndNorm = DateFormatter.normalizeDateTime(dateEnd)

        ImageLoader.loadImage(itemView.findViewById(ViewIds.imgItem),mClasses.image )

        mTransaction.method_label?.also{
            // LabelFactory turns the method label into display text and a color, and that color
            // styles tvType.
            val label = LabelFactory()
                .createLabel(itemView.context, dataManager,it)
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = label.label
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.VISIBLE
            ViewStyler.applyLabelStyle(itemView.findViewById<TextViewCustom>(ViewIds.tvType), label.color)
        }
        /**
         * Hides tvType when there is no method label, so a recycled row does not keep an old one.
         */
        mTransaction.method_label ?:run{
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).apply {
                visibility = View.GONE
            }
        }

        // Instructors {Image}
            if (mClasses.instructor_list != null) {
                InstructorStackBinder.bindInstructors(
                   itemView.context,
                    itemView.findViewById(ViewIds.layoutImageStack),
                    itemView.findViewById(ViewIds.imgStack1),
                    itemView.findViewById(ViewIds.imgStack2),
                    itemView.findViewById(ViewIds.imgStack3),
                    itemView.findViewById(ViewIds.imgStack4),
                    itemView.findViewById(ViewIds.layoutImageStack4),
                    itemView.findViewById(ViewIds.tvAmount),

                    mClasses.instructor_list
                )
            }
        itemView.findViewById<TextViewCustom>(ViewIds.tvExtraInfo).visibility=View.GONE

        /**
         * This runs after the binding above, so a stack bound from a non-null list is still hidden
         * when instructors are disabled in DataManager.
         */
        if(mClasses.instructor_list== null || !dataManager.instructorIsEnabled)
            itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.GONE
        // Instructors end here

        DateFormatter.showDayLabel(mClasses.datetime_start , dateNorm, itemView.findViewById(ViewIds.tvDateStart))
        itemView.findViewById<TextView>(ViewIds.tvTitle).text =  mClasses.event_program?.name?:mClasses.name ?:""
        /**
         * If getDict("event") returned "Event" and the class name were "Yoga", this would read
         * "Event : Yoga"; a null name leaves "Event : ".
         */
        itemView.findViewById<TextView>(ViewIds.tvEventName).text =  String.format("%s : %s", dataManager.getDict("event"), mClasses.name ?:"" )




        // check progress data if available
        mTransaction.progress?.also {
            // event have progress data

            itemView.findViewById<LinearLayout>(ViewIds.layoutProgressDetail).visibility = View.VISIBLE
            // The percent is rounded to the nearest whole number (for example, 42.6 gives 43), and
            // a null percent counts as 0.
            val percentage = (it.percent?:0f).roundToInt()
            // The color follows the progress entry's status, not the transaction's status as in
            // the class row. Without progress, the layout turns INVISIBLE rather than GONE, so it
            // keeps its space in the row.
            val statusColor = ThemeUtils.getProgressColor(dataManager, it.status ?: 0)
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById(ViewIds.progressDetail),
                dataManager,
                itemView.findViewById(ViewIds.tvProgressDetailX),
                itemView.findViewById(ViewIds.tvProgressDetail),
                statusColor,
                percentage,
                dataManager.getDict(it.status_label ?: "")
            )
        } ?:run{
            // no progress data scenario
            /* Progress Section */
            itemView.findViewById<LinearLayout>(ViewIds.layoutProgressDetail).visibility = View.INVISIBLE

        }
        // on click listener
        itemView.setOnClickListener { clickListener.onClassClicked(mClasses) }
    }
}
