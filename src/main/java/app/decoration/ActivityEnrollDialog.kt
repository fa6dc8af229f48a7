package app.decoration

import android.app.Activity
import android.content.Context
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.WaitingDialog2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.StartLearningListener

/**
 * The enrol confirmation of a content detail screen (course, activity, live, material). It opens as
 * soon as it is built. As on the article screen, the condition's case picks it: 3, 19 and 20 open
 * the approval flow at levels 0, 1 and 2 (waiting modes 2, 5 and 4 without a request), 4 the
 * waiting queue and 6 the enrol waiting dialog. Otherwise the content name is asked to be confirmed,
 * and the confirm button reports option 1 to the screen's ConfirmClickListener, which starts the
 * enrolment.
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
        val case = enrollCondition?.case
        val requestId = enrollCondition?.content_request_id
        when (case) {
            3, 19, 20 -> {
                val level = listOf(3, 19, 20).indexOf(case)
                requestId?.also { ApproveFlowActivity.start(context as Activity, it, level) }
                    ?: WaitingDialog2(context, dataManager).show(listOf(2, 5, 4)[level])
            }
            4 -> WaitingDialog2(context, dataManager).show(1, enrollCondition?.waiting_no ?: 0)
            6 -> WaitingDialog2(context, dataManager).show(3)
            else -> {
                // A screen that passes only its enroll listener gets the confirmation through it
                // when it also takes confirm clicks.
                val confirmListener = listener ?: enrollClickListener as? ConfirmDialog2.ConfirmClickListener
                if (confirmListener != null) {
                    ConfirmDialog2(context, dataManager, contentName ?: "").show(1, confirmListener)
                }
            }
        }
    }
}
