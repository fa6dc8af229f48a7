/*
 * Shows a fixed information row (title, description and tinted icon) and, on tap, opens a detail
 * screen for whichever optional models were passed to the constructor. The texts and icon are set
 * once in init, so a holder keeps the same content for its whole life. Only the numeric ids set
 * through setItemIds can change afterwards, and onItemClick reads them at tap time.
 */
package app.info

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.information.InformationActivity

class InfoViewHolder(
        private val context: Context,
        itemView: View,
        val dataManager: DataManager,
        val highlighted: Boolean = false,
        val classes: Classes? = null,
        val course: Course? = null,
        val onboard: Onboard? = null,
        val learningPath: LearningPath? = null,
        val publicRequest: PublicRequest? = null,
        val activityItem: Activity? = null,
        val information: Information? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The constructor's context cast to an Activity; a context of any other kind makes
     * construction throw ClassCastException.
     */
    val activity: android.app.Activity

    /**
     * All eight ids stay 0 until setItemIds runs; calling it after construction still reaches the
     * launched screen because the ids are read only when the row is tapped.
     */
    private var activityContentId = 0
    private var activitySectionId = 0
    private var activityExtraId = 0
    private var courseContentId = 0
    private var courseSectionId = 0
    private var classContentId = 0
    private var classSectionId = 0
    private var courseExtraId = 0

    init {
        // Assigned before the bind calls; the view setup itself reads only itemView, dataManager
        // and the constructor models.
        activity = context as android.app.Activity
        bindViews()
        bindClickListener()
    }

    fun setItemIds(activityContentId: Int, activitySectionId: Int, activityExtraId: Int, courseContentId: Int, courseSectionId: Int, classContentId: Int, classSectionId: Int, courseExtraId: Int) {
        this.activityContentId = activityContentId
        this.activitySectionId = activitySectionId
        this.activityExtraId = activityExtraId
        this.courseContentId = courseContentId
        this.courseSectionId = courseSectionId
        this.classContentId = classContentId
        this.classSectionId = classSectionId
        this.courseExtraId = courseExtraId
    }

    fun bindClickListener() {
        itemView.setOnClickListener {
            onItemClick(it)
        }
    }

    /**
     * Every non-null model gets its own block, so several non-null models launch several screens
     * from one tap, and with all of them null a tap does nothing. highlighted is forwarded only
     * for classes.
     */
    private fun onItemClick(view: View) {
        classes?.let {
            InformationActivity.launchForClasses(activity, it, highlighted, classContentId, classSectionId)
        }

        course?.let {
            InformationActivity.launchForCourse(activity, it, courseContentId, courseSectionId, classContentId, classSectionId, courseExtraId)
        }

        onboard?.let {
            InformationActivity.launchForOnboard(activity, it)
        }

        learningPath?.let {
            InformationActivity.launchForLearningPath(activity, it, it.type_learning_path)
        }

        publicRequest?.let {
            ApprovalResultActivity.start(activity, it.id, 1)
        }

        // information is asserted non-null, so whenever activityItem is given information must be
        // given too, or the tap throws NullPointerException.
        activityItem?.let {
            InformationActivity.launchForActivity(activity, it, information!!, activityContentId, activitySectionId, activityExtraId, courseContentId, courseSectionId, classContentId, classSectionId, courseExtraId)
        }
    }

    fun bindViews() {
        with(itemView) {
            findViewById<TextViewCustom>(ViewIds.textTitle).text = dataManager.getDict("information")

            // Only the description depends on the models: a publicRequest switches it to the
            // request-form text, and every other case uses the overview text.
            if (publicRequest != null) {
                findViewById<TextViewCustom>(ViewIds.textDescription).text = dataManager.getDict("request_form_detail")
            } else {
                findViewById<TextViewCustom>(ViewIds.textDescription).text = dataManager.getDict("overview_description_and_other")
            }

            findViewById<ImageView>(ViewIds.imgIcon).apply {
                setImageResource(R.drawable.ic_info)
                // Color.parseColor throws IllegalArgumentException if the stored primary color is
                // not a parseable color string.
                setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
            }
        }
    }
}
