/*
 * Binds one summary row counting the surveys of whichever optional source it was given (classes,
 * course, onboard, learning path or public request), and opens SurveyActivity for that source on
 * tap. Construction runs three steps in order: it collapses an empty row, fills the title, count,
 * badge and icon, and then attaches the click handler. The handler reads the count fields when the
 * tap happens, so counts set later through setSurveyCounts still steer course navigation.
 */
package app.survey5

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity
import app.decoration.PluralFormatter

// region Survey ViewHolder
class SurveyEntryViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val surveyList: SurveyList?,
    val classes: Classes?,
    val course: Course?,
    val onboard: Onboard?,
    val learningPath: LearningPath?,
    val publicRequest: PublicRequest?,
    val learningResult: LearningResult?,
    val flagged: Boolean = false
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs at construction, so the context must be an Activity or creating the holder
     * throws ClassCastException.
     */
    val activity = context as Activity

    /**
     * These counts start at 0 and change only through setSurveyCounts, so while all are 0 a course
     * tap takes the course.course branch with zeros.
     */
    private var primaryCount = 0;
    private var secondaryCount = 0;
    private var tertiaryCount = 0;
    private var learningPathCount = 0;
    private var extraCount = 0;

    init {
        hideEmptyCounts()
        bindCounts()
        bindClickListener()
    }

    /**
     * A matching check sets the root height to 0, which hides the row but keeps it in the list. A
     * null source never matches, because null == 0 is false. The public request case tests
     * learningResult's count.
     */
    fun hideEmptyCounts() {
        if (classes?.count_additional == 0) this.itemView.rootView.layoutParams.height = 0
        if (course?.count_survey == 0) this.itemView.rootView.layoutParams.height = 0
        if (onboard?.count_survey == 0) this.itemView.rootView.layoutParams.height = 0
        if (learningPath?.count_survey == 0) this.itemView.rootView.layoutParams.height = 0
        if (publicRequest != null && learningResult?.count_survey == 0) this.itemView.rootView.layoutParams.height = 0
    }

    /**
     * A positive count shows the badge with that number, for example 2 shows "2". Zero or less
     * hides the badge with GONE, so it takes no space.
     */
    fun showBadgeCount(count: Int) {
        if (count > 0) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutBadge).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvBadgeCount).text = count.toString()
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutBadge).visibility = View.GONE
        }
    }

    /**
     * Only stores the counts and redraws nothing; the values apply on the next tap.
     */
    fun setSurveyCounts(primary: Int, secondary: Int, tertiary: Int, learningPath: Int, extra: Int) {
        primaryCount = primary
        secondaryCount = secondary
        tertiaryCount = tertiary
        learningPathCount = learningPath
        extraCount = extra
    }


    /**
     * Each non-null source starts its own SurveyActivity, so a row given several sources launches
     * several on one tap.
     */
    fun bindClickListener() {
        itemView.setOnClickListener {
            classes?.let { SurveyActivity.startWithClasses(activity, it, tertiaryCount, learningPathCount, flagged) }
            // If primary and tertiary are both 0, zeros are sent with course.course. Otherwise a
            // non-zero primary sends primary and secondary with onboard.onboard. Otherwise the
            // tertiary, learning-path and extra counts go with learning_path.learningpath; for
            // example primary 0 and tertiary 3 take this last call.
            course?.let { if (primaryCount == 0 && tertiaryCount == 0)
                SurveyActivity.startWithCourse(activity, it, 0, 0, 0, 0, 0,"course.course") else
                if (primaryCount != 0)
                    SurveyActivity.startWithCourse(activity, it, primaryCount, secondaryCount, 0, 0, 0,"onboard.onboard") else
                SurveyActivity.startWithCourse(activity, it, 0, 0, tertiaryCount, learningPathCount, extraCount,"learning_path.learningpath")

            }
            onboard?.let { SurveyActivity.startWithOnboard(activity, it) }
            learningPath?.let { SurveyActivity.startWithLearningPath(activity, it) }
            publicRequest?.let { SurveyActivity.startWithPublicRequest(activity, it) }
        }
    }

    /**
     * Each non-null source overwrites tvCount, so the last matching block wins; only a public
     * request replaces the title.
     */
    fun bindCounts() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("additional")
        classes?.let {
            // surveyList's count is preferred; the badge falls back to 0 if any link in the
            // progress chain is null.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).text =  PluralFormatter.formatChoice(dataManager.getDict("surveys"), surveyList?.count_survey ?: it.count_survey)
            showBadgeCount(it.transaction?.progress?.count_unsubmit_survey_required ?: 0)
        }
        course?.let {
            // For a course the count is the size of survey_list rather than count_survey.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).text =
                PluralFormatter.formatChoice(dataManager.getDict("surveys"),  surveyList?.survey_list?.size ?: it.count_survey)
        }
        onboard?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).text =  PluralFormatter.formatChoice(dataManager.getDict("surveys"), surveyList?.count_survey ?: it.count_survey)
        }
        learningPath?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).text =  PluralFormatter.formatChoice(dataManager.getDict("surveys"), surveyList?.count_survey ?: it.count_survey)
        }
        publicRequest?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =  dataManager.getDict("survey")
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).text =  PluralFormatter.formatChoice(dataManager.getDict("surveys"), learningResult?.count_survey)
            // learningResult must be non-null whenever publicRequest is set, or the !! throws
            // here.
            showBadgeCount(learningResult!!.count_unsubmit_survey_required ?: 0)
        }

        itemView.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_pen)
        // Color.parseColor throws IllegalArgumentException if the primary color string cannot be
        // parsed.
        itemView.findViewById<ImageView>(ViewIds.imgIcon)
            .setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))

    }

}


// endregion
