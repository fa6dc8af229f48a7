/*
 * Shows one public request row that leads to the learning result of a completed request. The
 * constructor decides at once whether to show the row. It calls bindView only when the status
 * equals 30, the user is a learner and the content type is not flashcard, audio or video;
 * otherwise it sets the height to 0. Tapping the download area goes through openContent to a
 * detail screen chosen by the content type code.
 */
package app.request.holder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity
import extensions.ViewStyler

/**
 * The context must be an Activity, since the constructor casts it and openContent starts screens
 * from it.
 */
class PublicRequestViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager, mPublicRequest: PublicRequest
) : RecyclerView.ViewHolder(itemView) {
    private val context: Context
    val activity: Activity
    val dataManager: DataManager
    val publicRequest: PublicRequest
    init {
        this.context = context
        this.dataManager = mDataManager
        this.publicRequest = mPublicRequest
        this.activity = context as Activity
        val statusCompleted = mPublicRequest.status == 30
        val isLearner = mPublicRequest.is_learner
        // A null content or content_type gives a null code, which differs from all three strings,
        // so such a request still passes this check.
        val isContentType = mPublicRequest.content?.content_type?.code != "flashcard.flashcard" && mPublicRequest.content?.content_type?.code != "audio.audio" && mPublicRequest.content?.content_type?.code != "video.video"
        if (statusCompleted && isLearner && isContentType) {
            bindView()
        } else {
            // A hidden row stays in the list without taking space; bindView is not called, so no
            // click listener is set.
            itemView.rootView.layoutParams.height = 0
        }
    }

    private fun openContent(v: View) {
        val content = publicRequest.content
        // A missing content id falls back to 0. A null content, or any code not listed, matches no
        // branch and the tap does nothing.
        when (content?.content_type?.code) {
            "event.event" -> {
                ClassesDetailActivity.launcher.startWithContentType(
                    activity,
                    content?.id ?: 0
                )
            }
            "course.course" -> {
                CourseDetailActivity.start(activity, content?.id ?: 0)
            }
            "learning_path.learningpath" -> {
                LearningPathScheduleDetailActivity.launcher.launch(
                    activity,
                    content?.id ?: 0,
                    0
                )
            }
            "public_learning.solvofen" -> {
                PublicRequestActivity.start(activity,publicRequest.id,content?.id ?: 0)
            }
        }
    }

    /**
     * The label text is looked up in the DataManager dictionary, and the download area is tinted
     * with the primary color before the click handler is attached.
     */
    fun bindView() {
        itemView.findViewById<TextViewCustom>(ViewIds.txt_goto_learning_result).text = dataManager.getDict("goto_learning_result")
        ViewStyler.applyPrimaryColor(
            itemView.findViewById<LinearLayout>(ViewIds.layoutDownload),
            dataManager.getPrimaryColor()
        )
        itemView.findViewById<ImageView>(ViewIds.img_arrow).visibility =
            View.GONE // hide arrow
        itemView.findViewById<LinearLayout>(ViewIds.layoutDownload).setOnClickListener {
            openContent(it)
        }
    }

}
