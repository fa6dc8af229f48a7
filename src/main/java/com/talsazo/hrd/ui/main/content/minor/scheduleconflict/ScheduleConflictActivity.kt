/*
 * Shows a schedule conflict for one content item and lets the user cancel, confirm or back out of
 * it. start puts a ContentConflictResponse and the caller's flags into the intent. onCreate
 * injects the presenter, reads those extras, shows the conflict fragment and sets up the bottom
 * buttons. A confirm click then branches on is_override and is_cancelable: it either asks the
 * presenter for cancel reasons, which come back through onCancelReasonsLoaded and swap in the
 * cancel fragment, or it opens ConfirmDialog2. onOptionSelected and onNetworkRetry both go through
 * finishAfterDelay, which returns RESULT_OK to the caller.
 */
package com.talsazo.hrd.ui.main.content.minor.scheduleconflict

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.schduleconflict.ChoiceCancelContent
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ConflictLogListener
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.MultiContentListener
import app.schedule2.CancelConflictPresenter
import app.schedule2.ConflictView
import schedule.conflict.ScheduleConflictCancelFragment
import schedule.conflict.ScheduleConflictFragment
import extensions.ViewStyler
import extensions.visible
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ScheduleConflictActivity : BaseMvpActivity(), ConfirmDialog2.ConfirmClickListener,
    MultiContentListener, ConflictView, ConflictLogListener {

    companion object {
        private val EXTRAS_CONFLICT_CONTENT = "EXTRAS_CONFLICT_CONTENT"
        private val EXTRAS_IS_FORM_SESSION = "EXTRAS_IS_FORM_SESSION"
        private val EXTRAS_IS_FROM_SCHEDULE = "EXTRAS_IS_FROM_SCHEDULE"
        private val EXTRAS_LEARNING_PATH_ID = "EXTRAS_LEARNING_PATH_ID"
        private val EXTRAS_LEARNING_PATH_SECTION_ID = "EXTRAS_LEARNING_PATH_SECTION_ID"

        /**
         * Launches the screen with startActivityForResult. When the arguments are left out, both
         * flags default to false and both ids default to 0. These same values are read back in
         * readExtras.
         */
        fun start(
            activity: Activity,
            contentConflictResponse: ContentConflictResponse,
            isFromForm:Boolean = false,
            isFromSchedule:Boolean = false,
            learningPathId:Int =0,
            learningPathSectionId:Int = 0
            ) {
            val intent = Intent(activity, ScheduleConflictActivity::class.java)
                    .putExtra(EXTRAS_CONFLICT_CONTENT, contentConflictResponse)
                    .putExtra(EXTRAS_IS_FORM_SESSION, isFromForm)
                    .putExtra(EXTRAS_IS_FROM_SCHEDULE, isFromSchedule)
                    .putExtra(EXTRAS_LEARNING_PATH_ID, learningPathId)
                    .putExtra(EXTRAS_LEARNING_PATH_SECTION_ID, learningPathSectionId)

            // The caller gets RESULT_OK under request code 101 once finishWithResult runs.
            activity.startActivityForResult(intent, 101)
        }
    }

    override fun getLayoutId() = R.layout.view_framelayout_toolbar_full_bottom_click

    private var isFormSession: Boolean = false
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var isFromSchedule: Boolean = false

    /**
     * These lateinit fields are set only in onCreate and readExtras. If the intent carries no
     * extras, contentConflictResponse stays unset, and the first later read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentConflictResponse: ContentConflictResponse
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: CustomProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because presenter is an @Inject lateinit field.
        activityComponent.inject(this)
        presenter.attachView(this)
        // mDataManager must be set before showContentView, which reads dictionary strings and
        // colors from it.
        mDataManager = dataManagerUtils.getDataManager()

        mDialogProgressCustom = CustomProgressDialog(this)

        // readExtras has to run first, because both fragments and the button setup read
        // contentConflictResponse.
        readExtras()
        showContentView()
    }

    private fun readExtras() {
        intent.extras?.apply {
            // If the extras bundle exists but has no parcel under this key, the !! throws
            // NullPointerException.
            contentConflictResponse = getParcelable(EXTRAS_CONFLICT_CONTENT)!!
            isFormSession = getBoolean(EXTRAS_IS_FORM_SESSION)
            isFromSchedule = getBoolean(EXTRAS_IS_FROM_SCHEDULE)
            // A missing int extra reads as 0, the same value start uses by default.
            learningPathId = getInt(EXTRAS_LEARNING_PATH_ID)
            learningPathSectionId = getInt(EXTRAS_LEARNING_PATH_SECTION_ID)
        }
    }

    private fun onCancelClick(v: View) {
        onBackPressed()
    }

    /**
     * There are three cases. Not override and cancelable loads cancel reasons. Not override and
     * not cancelable just goes back. Override opens ConfirmDialog2 with the content name, or an
     * empty string when the name is null, and passes this activity as its ConfirmClickListener.
     */
    private fun onConfirmClick(v: View) {
        if (!contentConflictResponse.is_override) {
            if (contentConflictResponse.is_cancelable) {
                // The dialog shown here is dismissed in showFragmentContent(false) after the
                // reasons arrive.
                showProgressDialog()

                // request cancel content
                presenter.loadCancelReasons()
            } else {
                onBackPressed()
            }

        } else {
            ConfirmDialog2(this,
                    mDataManager,
                    contentConflictResponse.content.name ?: "").show(1, this)
        }
    }

    /***
     * Shows either the conflict details or the cancel reason list
     */
    private fun showFragmentContent(showConflict: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right)
        // Only the cancel-reason fragment is added to the back stack. Back from it pops to the
        // conflict fragment, and back from the conflict fragment leaves the activity.
        if (!showConflict) transaction.addToBackStack("conflict")
        if (showConflict) {
            setupToolbar(findViewById<Toolbar>(ViewIds.toolBar),
                    mDataManager.getDict("schedule_conflict"),
                    mDataManager)
            ViewStyler.setBackgroundColor(findViewById<Toolbar>(ViewIds.toolBar), mDataManager.getHeaderBackgroundColor())
            transaction.replace(R.id.frameLayout, ScheduleConflictFragment.newInstance(contentConflictResponse))
        } else {
            findViewById<LinearLayout>(ViewIds.layoutBottom).visible()
            // Dismisses the progress dialog that onConfirmClick opened before loading reasons.
            hideProgressDialog()
            setupToolbar(findViewById<Toolbar>(ViewIds.toolBar),
                    mDataManager.getDict("cancel_content"),
                    mDataManager)
            transaction.replace(R.id.frameLayout, ScheduleConflictCancelFragment.newInstance(contentConflictResponse))
        }

        transaction.commit()
    }

    /**
     * Button labels follow the same flags as onConfirmClick. For example, is_override=false,
     * is_cancelable=true and isFormSession=false shows Cancel and labels the bottom button with
     * dict "confirm_to_enroll". With is_override=true and isFormSession=true, Cancel is hidden and
     * the bottom button reads "ok".
     */
    private fun setupBottomButton() {

        findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE

        (findViewById<TextViewCustom>(ViewIds.btnCancel)).isAllCaps = false

        (findViewById<TextView>(ViewIds.btnCancel)).text =
                mDataManager.getDict("cancel")
        (findViewById<TextViewCustom>(ViewIds.btnCancel)).setOnClickListener { onCancelClick(it) }

        if(!contentConflictResponse.is_override) {
            if (contentConflictResponse.is_cancelable) {

                (findViewById<TextViewCustom>(ViewIds.btnCancel)).visibility = View.VISIBLE
                if(isFormSession)
                    (findViewById<TextView>(ViewIds.btnBottom)).text =
                            mDataManager.getDict("confirm")
                else
                    (findViewById<TextView>(ViewIds.btnBottom)).text =
                            mDataManager.getDict("confirm_to_enroll")

            }else{
                (findViewById<TextViewCustom>(ViewIds.btnCancel)).visibility = View.GONE

                (findViewById<TextView>(ViewIds.btnBottom)).text =
                        mDataManager.getDict("ok")
            }
        }else{
            if(isFormSession){

                (findViewById<TextViewCustom>(ViewIds.btnCancel)).visibility = View.GONE

                (findViewById<TextView>(ViewIds.btnBottom)).text =
                        mDataManager.getDict("ok")

            }else {

                (findViewById<TextViewCustom>(ViewIds.btnCancel)).visibility = View.VISIBLE

                (findViewById<TextView>(ViewIds.btnBottom)).text =
                        mDataManager.getDict("confirm_to_enroll")
            }
        }

        // The bottom button gets the same styling and click handler in every branch; only its
        // label and the visibility of Cancel differ.
        ViewStyler.setTextColorRes(findViewById<TextViewCustom>(ViewIds.btnBottom), R.color.white)
        (findViewById<TextViewCustom>(ViewIds.btnBottom)).isAllCaps = false
        ViewStyler.setBackgroundTint(
                findViewById<TextViewCustom>(ViewIds.btnBottom),
                mDataManager.getPrimaryColor()
        )
        (findViewById<TextViewCustom>(ViewIds.btnBottom)).setOnClickListener { onConfirmClick(it) }
    }

    override fun onConfirm2() {}

    /**
     * Every option type is handled alike, by finishing after the delay.
     */
    override fun onOptionSelected(type: Int) {
        finishAfterDelay()
    }

    @Inject lateinit var presenter: CancelConflictPresenter
    /**
     * Stores the reasons on the shared response before showFragmentContent(false), so the cancel
     * fragment built from that response sees them.
     */
    override fun onCancelReasonsLoaded(cancelReasons: ArrayList<ChoiceCancelContent>) {
        contentConflictResponse.cancelReasonList = cancelReasons
        showFragmentContent(false)
    }

    /**
     * The error is logged, shown as a toast and then passed to ServiceResult, in that order.
     */
    override fun onError(error: Throwable) {
        Timber.e(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgressDialog() {
        mDialogProgressCustom.show()
    }

    override fun hideProgressDialog() {
        mDialogProgressCustom.dismissIfShowing()
    }

    fun showContentView() {

        showFragmentContent(true)

        setupBottomButton()
        findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE
    }

    override fun onNetworkRetry() {
        finishAfterDelay()
    }

    override fun openContentType(contentId: Int, contentType: ContentTypeLite, force: Boolean, sectionId: Int) {
        ContentUtils.openContentDetail(this, false, contentType.code, contentId, force, sectionId)
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    /**
     * Forwards a request built by a fragment to the presenter. isFromSchedule becomes viaSLP,
     * learningPathId becomes previousClassID and learningPathSectionId becomes previousScheduleID.
     * A null content type code is sent as an empty string.
     */
    override fun logConflict(forceContentRequest: ContentConflictLogRequest) {
        presenter.validateConflict(
                ID = contentConflictResponse.content.id,
                contentTypeCode = contentConflictResponse.content.content_type.code ?: "",
                contentConflictLogRequest = forceContentRequest,
                viaSLP = isFromSchedule,
                previousClassID = learningPathId,
                previousScheduleID = learningPathSectionId
        )
    }

    /**
     * The timer emits 0L once, after 3 seconds, on the io scheduler. observeOn moves the map onto
     * the main thread, so finishWithResult touches the dialog and finishes the activity on the UI
     * thread. The progress dialog stays up for the whole wait.
     */
    private fun finishAfterDelay(){
        showProgressDialog()
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { finishWithResult(it) }
                .subscribe()
    }

    private fun finishWithResult(result: Long?) {
        hideProgressDialog()
        // The result must be set before finish so the caller of start receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
