/*
 * Fills a list of "continue learning" cards, each showing the content's image, name and
 * status-coloured progress. A click opens the detail screen that matches the item's content-type
 * code. setup stores the context, activity, list and a cached item count, and must run before the
 * adapter is attached. Binding passes the progress figures to ProgressStyleHelper and then sets
 * the card's margins by position.
 */
package home.continuelearning

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardPreviewActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ThemeUtils
import com.talsazo.hrd.util.ViewDimens
import contenttype.ContentTypeRegistry
import logging.Logger
import numbers.PercentUtils
import extensions.ImageLoader
import extensions.ViewInflater

class ContinueLearningAdapter : RecyclerView.Adapter<ContinueLearningAdapter.ContinueLearningViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mContinueLearningList: ArrayList<ContinueLearning>
    lateinit var mDataManager: DataManager
    /**
     * Copied from the list size in setup, so items added or removed later are not counted until
     * setup runs again.
     */
    private var itemCount: Int = 0

    override fun onBindViewHolder(holder: ContinueLearningViewHolder, position: Int) {
        holder.bindItem(mContinueLearningList[position])
        // Margins are set after binding, per position, by ViewDimens. The cast throws
        // ClassCastException unless the item's layout params are RecyclerView.LayoutParams.
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        ViewDimens.applyMarginsForState(context, layoutParams, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContinueLearningViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_home_continue_learning)
        return ContinueLearningViewHolder(view)
    }

    fun setup(context: Context, mDataManager: DataManager, mContinueLearningList: ArrayList<ContinueLearning>) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity. Every click handler starts
        // its screen from this activity.
        activity = context as Activity
        this.mContinueLearningList = mContinueLearningList
        this.mDataManager = mDataManager
        itemCount = mContinueLearningList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    inner class ContinueLearningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(mContinueLearning: ContinueLearning) {
            val adapter = this@ContinueLearningAdapter

            // The same image value fills both the foreground and the background image views.
            ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgItem), mContinueLearning.content.image)
            ImageLoader.loadBackgroundImage(itemView.findViewById<ImageView>(ViewIds.imgItemBackground), mContinueLearning.content.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mContinueLearning.content.name
            // The colour comes from ThemeUtils with a null status treated as 0. The percent comes
            // from toPercent with a null percent treated as 0. The label text comes from getDict,
            // keyed by the status label.
            ProgressStyleHelper.updateProgressWithStatusColor(
                itemView.findViewById<ProgressBar>(ViewIds.progressLearning),
                adapter.mDataManager,
                itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                ThemeUtils.getProgressColor(adapter.mDataManager, mContinueLearning.progress.status ?: 0),
                PercentUtils.toPercent(mContinueLearning.progress.percent ?: 0f),
                adapter.mDataManager.getDict(mContinueLearning.progress.status_label ?: "")
            )

            itemView.setOnClickListener { view ->
                Logger.log("click :: ${mContinueLearning.content_type.code}")
                val contentTypeCode = mContinueLearning.content_type.code
                // Exact codes are matched first, top to bottom, so a code listed here wins over
                // the registry check at the end. A code that matches no branch only logs the
                // click.
                when (contentTypeCode) {
                    "course.course" -> {
                        CourseDetailActivity.start(
                            adapter.activity,
                            mContinueLearning.content.id
                        )
                    }

                    "event.event" -> {
                        ClassesDetailActivity.start(
                            adapter.activity,
                            mContinueLearning.content.id
                        )
                    }

                    "learning_path.learningpath" -> {
                        // A missing learning-path type is passed as 0.
                        LearningPathScheduleDetailActivity.launch(
                            adapter.activity,
                            mContinueLearning.content.id,
                            mContinueLearning.type_learning_path ?: 0
                        )
                    }

                    "activity.activity" -> {
                        ActivityDetailActivity.startWithFragment(
                            adapter.activity,
                            mContinueLearning.content.id
                        )
                    }

                    "survey.survey" -> {
                        // The survey and exam screens also receive their own content-type code as
                        // a literal.
                        SurveyDetailActivity.launchForSurvey(
                            adapter.activity,
                            mContinueLearning.content.id,
                            "survey.survey"
                        )
                    }

                    "exam.exam" -> {
                        ExamDetailActivity.startExamDetail(
                            adapter.activity,
                            mContinueLearning.content.id,
                            "exam.exam"
                        )
                    }

                    "onboard.onboard" -> {
                        OnboardActivity.start(
                            adapter.activity,
                            mContinueLearning.content.id
                        )
                    }

                    "live.live" -> {
                        LiveDetailActivity.launcher.startLive(
                            adapter.activity,
                            mContinueLearning.content.id
                        )
                    }

                    "material.article" -> {
                        ObviLinArticleDetailActivity.startMaterial(
                            adapter.activity,
                            mContinueLearning.content.id
                        )
                    }

                    "flashcard.flashcard" -> {
                        ObviLinFlashCardPreviewActivity.start(
                            adapter.activity,
                            mContinueLearning.content.id
                        )
                    }

                    in ContentTypeRegistry.getMaterialCodes() -> {
                        // Any other code returned by ContentTypeRegistry opens the generic
                        // material detail screen. It passes the code, or an empty string if the
                        // code is null, and the fixed value 1.
                        ObviLinDetailActivity.start(
                            adapter.activity,
                            mContinueLearning.content.id,
                            mContinueLearning.content_type.code ?: "",
                            1
                        )
                    }
                }
            }
        }
    }
}
