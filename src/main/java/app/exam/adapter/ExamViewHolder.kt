/*
 * Fills a list row from exam data in two ways. bindExam reads an Exam directly. bindTransaction
 * first turns a Transaction's content into an Exam by serializing it with Gson and parsing it back
 * through ExamTypeToken. Both fill the same views: image or fallback icon area, status label,
 * name, tinted icon, expiry text, category, provider and progress. Both send taps to
 * ExamClickListener with the Exam. They differ in where the label, expiry and progress come from.
 * bindExam uses the exam's own label, transaction or testing period and always hides progress.
 * bindTransaction uses the transaction's method_label, datetime_end and progress. Each !! after
 * findViewById assumes the row layout contains that id.
 */
package app.exam.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.LabelUtils
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewStyler

import app.decoration.PluralFormatter
import app.decoration.ProgressInfo

import org.json.JSONException
import org.json.JSONObject

class ExamViewHolder(context: Context, itemView: View, dataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Provides primaryColor, the provider feature flag, label colors and getDict text.
     */
    val dataManager: DataManager

    /**
     * Implemented by the list owner. Both binders pass the non-null Exam they displayed, although
     * the parameter type allows null.
     */
    interface ExamClickListener {
        fun onExamClick(mExam: Exam?)
    }

    init {
        this.dataManager = dataManager
    }

    /**
     * Sets visibility on both sides of each choice, so recycled rows are reset. The exception is
     * the label background, which is only recolored when a label exists.
     */
    fun bindExam(mExam: Exam, clickListener: ExamClickListener) {
        // Null and empty image strings both count as no image. The image area is hidden, and the
        // icon area is shown on a primaryColor background.
        if (mExam.image.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImage)!!
                .visibility = View.GONE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop)!!
                .visibility = View.VISIBLE
            ViewStyler.applyPrimaryBackground(itemView.findViewById(ViewIds.layoutIconTop), dataManager.primaryColor)
        } else {
            val imageView = itemView.findViewById<ImageView>(ViewIds.imgExam)
            ImageLoader.loadImage(imageView, mExam.image)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImage)!!
                .visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop)!!
                .visibility = View.GONE
        }
        // A non-null label is resolved to display text and a background color, and the status area
        // is shown.
        if (mExam.label != null) {
            val labelInfo =
                LabelUtils().resolveLabel(itemView.context, dataManager, mExam.label!!)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)!!
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel)!!.text = labelInfo.label
            ViewStyler.applyBackgroundColor(itemView.findViewById(ViewIds.layoutStatus), labelInfo.color)
        }
        // Runs after the block above. A "no_label" value passes the non-null check and is
        // resolved, but is hidden here. A null label also hides the area left visible by a
        // previous bind.
        if (mExam.label == null || mExam.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)!!
                .visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvName)!!.text = mExam.name
        // The icon tint uses primaryColor, and Color.parseColor throws if that string is not a
        // valid color.
        itemView.findViewById<ImageView>(ViewIds.imgIcon)!!
            .setColorFilter(Color.parseColor(dataManager.primaryColor))
        if (mExam.transaction == null) {
            val period = mExam.content_period_doing
            // Only a non-null duration of exactly 0 shows "no_expiry". If content_period_doing or
            // its duration is null, the comparison is null == 0, which is false. The else branch
            // then formats a day count from the fallback 0.
            if (period?.duration?.toInt() == 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry)!!
                    .text = dataManager.getDict("no_expiry")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry)!!.text = String.format(
                    "%s %s",
                    PluralFormatter.formatChoice(
                        dataManager.getDict("days"),
                        DateFormatter.toDays(
                            period?.duration?.toInt() ?: 0
                        )
                    ),
                    dataManager.getDict("of_testing_period")
                )
            }
        } else {
            // With a transaction, expiry comes only from its end date. A null end date means no
            // expiry.
            if (mExam.transaction!!.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry)!!
                    .text = dataManager.getDict("no_expiry")
            } else {
                val normalizeInput =
                    DateFormatter.normalizeDateTime(mExam.transaction!!.datetime_end)
                // Uses formatDayMonthYear, so only the date is shown here.
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry)!!.text = String.format(
                    "%s %s",
                    dataManager.getDict("expired_on"),
                    DateFormatter.formatDayMonthYear(normalizeInput)
                )
            }
        }
        // Only a null category is checked. Its name is shown as it is, without formatting.
        if (mExam.category != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)!!
                .text = mExam.category!!.name
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)!!.text = ""
        }
        // The provider appears only when the feature is enabled and the exam has one. The name is
        // GONE, but the avatar is INVISIBLE, so the avatar still keeps its space in the row.
        if (dataManager.providerIsEnabled && mExam.provider != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)!!
                .visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)!!
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)!!.text =
                String.format("%s", mExam.provider!!.name)
            val imageView = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
            ImageLoader.loadProviderImage(imageView, mExam.provider!!.image)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)!!
                .visibility = View.GONE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)!!
                .visibility = View.INVISIBLE
        }
        // Plain exams never show progress. Progress only comes from a transaction in
        // bindTransaction.
        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)!!
            .visibility = View.GONE
        itemView.setOnClickListener { clickListener.onExamClick(mExam) }
    }

    /**
     * The JSONObject constructor below throws JSONException if Gson's output is not a JSON object.
     * The annotation declares this for Java callers.
     */
    @Throws(JSONException::class)
    fun bindTransaction(mTransaction: Transaction, clickListener: ExamClickListener) {
        // The transaction content is re-serialized to JSON and parsed as an Exam
        val content = mTransaction.content!!
        val gson = Gson()
        val type = ExamTypeToken().type
        // Round trip: Gson writes content as JSON and JSONObject parses it as an object and prints
        // it again. Gson then reads that text as an Exam, and keys that Exam does not declare are
        // ignored.
        val jsonString = JSONObject(Gson().toJson(content)).toString()
        val mExam: Exam = gson.fromJson(jsonString, type)
        // Same image-or-icon choice as bindExam, applied to the converted Exam.
        if (mExam.image.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImage)!!
                .visibility = View.GONE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop)!!
                .visibility = View.VISIBLE
            ViewStyler.applyPrimaryBackground(itemView.findViewById(ViewIds.layoutIconTop), dataManager.primaryColor)
        } else {
            val imageView = itemView.findViewById<ImageView>(ViewIds.imgExam)
            ImageLoader.loadImage(imageView, mExam.image)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutImage)!!
                .visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconTop)!!
                .visibility = View.GONE
        }

        val labelTextView = itemView.findViewById<TextViewCustom>(ViewIds.tvLabel)
        // The label text comes from the transaction's method_label, which must be non-null,
        // through the dictionary. The exam's own label is not used here.
        labelTextView.text = dataManager.getDict(mTransaction.method_label!!)
        itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)!!
            .visibility = View.VISIBLE

        // Only "enrolled" and "assigned" set a background color. Any other method_label keeps
        // whatever background the status layout already had, which on a recycled row may be from
        // an earlier bind.
        when (mTransaction.method_label) {
            "enrolled" ->
                itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).let { layout ->
                    ViewStyler.applyBackgroundColor(layout, dataManager.labelEnrolledColor)
                }
            "assigned" ->
                itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).let { layout ->
                    ViewStyler.applyBackgroundColor(layout, dataManager.labelAssignedColor)
                }
        }


        itemView.findViewById<TextViewCustom>(ViewIds.tvName)!!.text = mExam.name
        itemView.findViewById<ImageView>(ViewIds.imgIcon)!!
            .setColorFilter(Color.parseColor(dataManager.primaryColor))
        // Expiry is read from the Transaction argument itself, not from any transaction inside the
        // converted Exam.
        if (mTransaction.datetime_end == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry)!!.text =
                dataManager.getDict("no_expiry")
        } else {
            val normalizeInput = DateFormatter.normalizeDateTime(mTransaction.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry)!!.setText(
                String.format(
                    "%s %s",
                    dataManager.getDict("expired_on"),
                    DateFormatter.formatDayMonthYear(normalizeInput)
                )
            )
        }
        // Category and provider handling below matches bindExam, but reads the converted Exam.
        if (mExam.category != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)!!
                .text = mExam.category!!.name
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)!!.text = ""
        }
        if (dataManager.providerIsEnabled && mExam.provider != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)!!
                .visibility = View.VISIBLE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)!!
                .visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)!!.text =
                String.format("%s", mExam.provider!!.name)
            val imageView = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
            ImageLoader.loadProviderImage(imageView, mExam.provider!!.image)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider)!!
                .visibility = View.GONE
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)!!
                .visibility = View.INVISIBLE
        }

        // A non-null progress is turned into status text and color through ProgressInfo, with its
        // last two arguments null. When progress is null, the view is INVISIBLE rather than GONE,
        // so the row keeps its height.
        if (mTransaction.progress != null) {
            val statusInfo = ProgressInfo(
                itemView.context,
                dataManager,
                mTransaction.progress,
                null,
                null
            )
            val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
            textView.text = statusInfo.statusText
            ViewStyler.applyTextColor(
                itemView.findViewById(ViewIds.tvProgress),
                statusInfo.color
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)!!
                .visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)!!
                .visibility = View.INVISIBLE
        }
        // The tap passes the converted Exam, not the Transaction, so the same ExamClickListener
        // serves both binders.
        itemView.setOnClickListener { clickListener.onExamClick(mExam) }
    }
}
