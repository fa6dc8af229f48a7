package app.decoration

import android.content.Context
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.StartLearningListener

/**
 * The enrol confirmation of a content detail screen (course, activity, live). It opens as soon as
 * it is built: the content name is asked to be confirmed, and the confirm button reports option 1
 * to the screen's ConfirmClickListener, which starts the enrolment.
 */
class ActivityEnrollDialog(
    context: Context,
    dataManager: DataManager,
    contentName: String?,
    val contentId: Int,
    val contentType: String,
    val enrollCondition: BaseEnrollCondition?,
    val learningPathId: Int,
    val learningPathSectionId: Int,
    val learningPathType: Int,
    val learningDateIndex: Int,
    val schedulePaths: ArrayList<SchedulePath>,
    enrollClickListener: EnrollClickListener? = null,
    listener: ConfirmDialog2.ConfirmClickListener? = null,
    val startLearningListener: StartLearningListener? = null
) {
    init {
        // A screen that passes only its enroll listener gets the confirmation through it when it
        // also takes confirm clicks.
        val confirmListener = listener ?: enrollClickListener as? ConfirmDialog2.ConfirmClickListener
        if (confirmListener != null) {
            ConfirmDialog2(context, dataManager, contentName ?: "").show(1, confirmListener)
        }
    }
}
