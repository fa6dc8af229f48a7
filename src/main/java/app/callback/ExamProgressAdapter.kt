/*
 * Fills one row per exam submission with its regrade label, round number, submission time, result
 * block and answer-key link, and forwards taps to a SubmitClickListener. setData must run before
 * the adapter is attached, because getItemCount and onBindViewHolder read submitList, dataManager
 * and activity. setClickListener must run before any row is tapped. The result views are handed to
 * ExamHintHelper, while the round and time labels are composed here from dataManager.getDict
 * strings.
 */
package app.callback

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ExamHintHelper
import extensions.ViewInflater
import extensions.ViewStyler

class ExamProgressAdapter : RecyclerView.Adapter<ExamProgressAdapter.SubmitViewHolder>() {

    /**
     * Set only by casting the context in setData. A new ExamHintHelper receives it on every bind.
     */
    lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    /**
     * This is lateinit, so getItemCount throws UninitializedPropertyAccessException if it is
     * called before setData.
     */
    private lateinit var submitList: List<Exam.Progress.Submit>
    /**
     * This is lateinit, so a tap on a row before setClickListener has run throws when the handler
     * reads it.
     */
    private lateinit var clickListener: SubmitClickListener

    // ViewHolder class
    inner class SubmitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each view is assigned in every branch because RecyclerView reuses holders, and a value
         * left unset would keep the previous submission's state.
         */
        fun bind(mySubmit: Exam.Progress.Submit) {
            // Normalize and format the date_time_submit
            val normalizedDateTime = DateTimeHelper.normalizeDateTime(mySubmit.datetime_submit)
            val c = itemView

            // Show the regraded label for regraded submissions
            if (mySubmit.is_regrade) {
                // The label is shown and its text set only when the submission is regraded.
                c.findViewById<LinearLayout>(ViewIds.layoutRegraded).visibility = View.VISIBLE
                c.findViewById<TextViewCustom>(ViewIds.tvRegraded).text = dataManager.getDict("regraded")
            } else {
                // Hiding the label here clears a label that a recycled row may still show from a
                // regraded submission.
                c.findViewById<LinearLayout>(ViewIds.layoutRegraded).visibility = View.GONE
            }

            // Set the test round number
            c.findViewById<TextViewCustom>(ViewIds.tvTestRound).text = String.format(
                "%s %d",
                dataManager.getDict("test_round"),
                mySubmit.number_submit
            )
            // Applied on every bind, so the color follows dataManager.primaryColor as read at bind
            // time.
            ViewStyler.applyTextColor(c.findViewById<TextViewCustom>(ViewIds.tvTestRound), dataManager.primaryColor)

            // Set the submission time
            c.findViewById<TextViewCustom>(ViewIds.tvSubmissionTime).text = String.format(
                "%s : %s, %s",
                dataManager.getDict("submission_time"),
                DateTimeHelper.formatDayMonthYear(normalizedDateTime),
                DateTimeHelper.getTimeOfDay(normalizedDateTime)
            )

            // Initialize ExamHintHelper with the activity
            val examHintHelper = ExamHintHelper(activity, dataManager)
            // These four views are looked up here only so they can be passed to
            // examHintHelper.bindSubmitResult.
            val layoutResult = c.findViewById<LinearLayout>(ViewIds.layoutResult)
            val tvResult = c.findViewById<TextViewCustom>(ViewIds.tvResult)
            val tvScoreAnnouncement = c.findViewById<TextViewCustom>(ViewIds.tvScoreAnnouncement)
            val tvStatus = c.findViewById<TextViewCustom>(ViewIds.tvStatus)

            // Bind the submit result
            examHintHelper.bindSubmitResult(
                mySubmit,
                layoutResult,
                tvResult,
                tvScoreAnnouncement,
                tvStatus
            )

            // Set the color filter for the score announcement icon
            c.findViewById<ImageView>(ViewIds.ivScoreAnnouncement).setColorFilter(
                ContextCompat.getColor(c.context, R.color.gray)
            )

            // Handle the answer key visibility and click event
            if (mySubmit.content_period_answer_key != null) {
                // The link stays hidden when the answer-key period exists but is_active is false.
                if (!mySubmit.content_period_answer_key!!.is_active!!) {
                    c.findViewById<TextViewCustom>(ViewIds.tvAnswerKey).visibility = View.GONE
                } else {
                    c.findViewById<TextViewCustom>(ViewIds.tvAnswerKey).visibility = View.VISIBLE
                    // The dictionary text is wrapped in an HTML underline tag, so it renders like
                    // a link.
                    c.findViewById<TextViewCustom>(ViewIds.tvAnswerKey).text = Html.fromHtml(
                        "<u>" + dataManager.getDict("answer_key") + "</u>"
                    )
                    // The listener is replaced on every bind and captures this row's mySubmit, so
                    // a recycled row reports its current submission.
                    c.findViewById<TextViewCustom>(ViewIds.tvAnswerKey).setOnClickListener { v ->
                        handleAnswerKeyClick(mySubmit, v)
                    }
                }
            } else {
                c.findViewById<TextViewCustom>(ViewIds.tvAnswerKey).visibility = View.GONE
            }

            // Handle the score announcement click event
            c.findViewById<ImageView>(ViewIds.ivScoreAnnouncement).setOnClickListener { view ->
                handleScoreAnnouncementClick(mySubmit, view)
            }
        }

        // Handle the answer key click event
        private fun handleAnswerKeyClick(mySubmit: Exam.Progress.Submit, v: View) {
            // The listener receives the whole submission.
            clickListener.onAnswerKeyClick(mySubmit)
        }

        // Handle the score announcement click event
        private fun handleScoreAnnouncementClick(mySubmit: Exam.Progress.Submit, view: View) {
            val id = mySubmit.id
            val numberSubmit = mySubmit.number_submit
            val contentPeriodAnnouncement = mySubmit.content_period_announcement
            // A missing announcement period counts as inactive. For example, a null
            // content_period_announcement sends (id, number_submit, false).
            val isActive = contentPeriodAnnouncement?.is_active ?: false
            clickListener.onScoreAnnouncementClick(id, numberSubmit, isActive)
        }
    }

    // SubmitClickListener interface
    interface SubmitClickListener {
        fun onAnswerKeyClick(mySubmit: Exam.Progress.Submit)
        fun onScoreAnnouncementClick(id: Int, number: Int, boolean: Boolean)
        fun onRefresh()
    }

    // Adapter methods

    override fun onBindViewHolder(holder: SubmitViewHolder, position: Int) {
        // Position indexes straight into the list passed to setData.
        holder.bind(submitList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubmitViewHolder {
        // Every row uses the same layout, and viewType is ignored.
        val view = ViewInflater.inflate(parent, R.layout.vh_exam_post_summary_item)
        return SubmitViewHolder(view)
    }

    // Initialize and set the data for the adapter
    fun setData(
        context: Context,
        dataManager: DataManager,
        examProgressSubmitList: List<Exam.Progress.Submit>
    ) {
        this.setContext(context)
        // The cast throws ClassCastException when the context is not an Activity.
        this.activity = context as Activity
        this.dataManager = dataManager
        // The list is stored as given. Any later change to it is seen on the next bind, but no
        // notify call is made.
        this.submitList = examProgressSubmitList
    }

    // Set the click listener
    fun setClickListener(clickListener: SubmitClickListener) {
        this.clickListener = clickListener
    }

    fun setContext(context: Context) {}

    /**
     * Reads the live size of submitList, so the list must already be set.
     */
    override fun getItemCount(): Int = submitList.size

}
