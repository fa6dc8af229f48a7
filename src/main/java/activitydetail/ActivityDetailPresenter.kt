/*
 * Drives an activity detail screen: each public load method starts a request from DataManager on
 * the io scheduler, observes the result on the Android main thread and passes the outcome to the
 * attached ActivityView. The detail loaders chain three requests with flatMap: activity, then
 * checklist, then information. Each successful body is stored in a shared field, and the last
 * handler may start a content request load, a criteria load or both before calling
 * showActivityDetail with everything gathered. The QR code loaders and cancelContent make a single
 * request each; their handlers hide the indicator and then show either the result or the status
 * error. Every subscription is handed to addDisposable.
 */
package activitydetail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Keeps one DataManager for all requests and holds the pieces of the activity being loaded in
 * fields, so that separate handlers of one chain, and the follow-up content request and criteria
 * loads, can combine them when the screen is shown.
 */
class ActivityDetailPresenter(val mDataManager: DataManager) : BasePresenter<ActivityView>() {
    /**
     * Set by whichever first-step handler saw a success code, then read by the information
     * handlers for enroll_condition and passed to showActivityDetail. As a lateinit property,
     * reading it before any assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    /**
     * Checklist body from the second step of a detail chain, assigned only on a success code and
     * passed unchanged to showActivityDetail.
     */
    private lateinit var mBaseCheckList: BaseCheckList
    /**
     * Information body from the third step, assigned only on a success code.
     */
    private lateinit var mInformation: Information
    /**
     * Body of the content request, filled only when the activity has an enroll_condition
     * content_request_id. The paths that show the detail straight from an information handler pass
     * null instead. The field is never reset, so the criteria path passes whatever value is
     * stored, which can come from an earlier load.
     */
    private var publicRequest: PublicRequest? = null
    /**
     * Criteria body, assigned only in onCriteriaLoaded just before it is shown.
     */
    private var criteria: Criteria? = null

    /**
     * Adds nothing to BasePresenter.attachView.
     */
    override fun attachView(mvpView: ActivityView) {
        super.attachView(mvpView)
    }

    /**
     * Loads a standalone activity: detail, then checklist, then information for activityId, with
     * each next request built inside the previous flatMap. The observeOn(mainThread) before every
     * flatMap runs the handlers on the main thread so they can touch the view, while each returned
     * Single subscribes on io for its own request. Any thrown error ends the chain in
     * onActivityDetailError, including a null body hitting !! inside a flatMap handler.
     */
    fun loadActivityDetail(activityId: Int) {
        // Progress stays up across all three requests and any follow-up content request or
        // criteria load; the last handler reached hides it.
        view?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callActivityDetail(activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onActivityDetailResponse(activityId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onActivityChecklistLoaded(activityId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs on the main thread with the information response and decides whether more
                // loads follow.
                onActivityInformationLoaded(activityId, it)
            }, {
                // Receives a network failure or exception from any of the three steps, once for
                // the whole chain.
                onActivityDetailError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Same three-step chain as loadActivityDetail, for an activity inside a course section. The
     * checklist request uses all four ids, while the information request and the follow-ups use
     * only activityContentId.
     */
    fun loadCourseSectionActivityDetail(courseId: Int, sectionId: Int, activityId: Int, activityContentId: Int) {
        view?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callCourseSectionActivityDetail(courseId, sectionId, activityId, activityContentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onCourseDetailResponse(courseId, sectionId, activityId, activityContentId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onCourseChecklistLoaded(activityContentId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onCourseInformationLoaded(activityContentId, it)
            }, {
                onCourseDetailError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Single QR request for a course-section checklist. It uses showLoading and hideLoading rather
     * than the progress pair used by the detail chains. The values reach DataManager with userId
     * ahead of activityContentId, an order different from this method's parameters.
     */
    fun loadCourseSectionActivityChecklistQrCode(sectionId: Int, activityId: Int, activityContentId: Int, userId: Int, checklistId: Int) {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager.callCourseSectionActivityChecklistQrCode(
            sectionId,
            activityId,
            userId,
            activityContentId,
            checklistId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onCourseQrCodeResponse(it)
            }, {
                onCourseQrCodeError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Onboarding variant of the detail chain, scoped by batchId, courseId and sectionId. The
     * checklist request uses all four ids; the information request and the follow-ups use only
     * activityId.
     */
    fun loadOnboardSectionActivityDetail(batchId: Int, courseId: Int, sectionId: Int, activityId: Int) {
        view?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callOnboardSectionActivityDetail(batchId, courseId, sectionId, activityId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onOnboardActivityDetailResponse(batchId, courseId, sectionId, activityId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onOnboardChecklistLoaded(activityId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onOnboardInformationLoaded(activityId, it)
            }, {
                onOnboardInformationError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Onboarding course-section variant. All six ids reach the detail and checklist requests,
     * while the information request, the content request and the criteria follow-ups are keyed by
     * activityContentId.
     */
    fun loadOnboardSectionCourseSectionActivityDetail(batchId: Int, courseId: Int, sectionId: Int, activityId: Int, courseSectionId: Int, activityContentId: Int) {
        view?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callOnboardSectionCourseSectionActivityDetail(batchId, courseId, sectionId, activityId, courseSectionId, activityContentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onOnboardCourseActivityDetailResponse(batchId, courseId, sectionId, activityId, courseSectionId, activityContentId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onOnboardCourseChecklistLoaded(activityContentId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onOnboardCourseInformationLoaded(activityContentId, it)
            }, {
                onOnboardCourseInformationError(it)
            })
        addDisposable(disposable)
    }

    /**
     * QR request for an onboarding section checklist. Its response handler hides the loading
     * indicator before branching on the code.
     */
    fun loadOnboardSectionActivityChecklistQrCode(batchId: Int, courseId: Int, sectionId: Int, activityId: Int, checklistId: Int) {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager.callOnboardSectionActivityChecklistQrcode(batchId, courseId, sectionId, activityId, checklistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onOnboardQrCodeResponse(it)
            }, {
                onOnboardQrCodeError(it)
            })
        addDisposable(disposable)
    }

    /**
     * QR request for a checklist of a course-section activity inside an onboarding section. All
     * seven ids go to DataManager in this method's parameter order.
     */
    fun loadOnboardSectionCourseSectionActivityChecklistQrCode(batchId: Int, courseId: Int, sectionId: Int, activityId: Int, activityContentId: Int, userId: Int, checklistId: Int) {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager.callOnboardSectionCourseSectionActivityChecklistQrcode(batchId, courseId, sectionId, activityId, activityContentId, userId, checklistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onOnboardCourseQrCodeResponse(it)
            }, {
                onOnboardCourseQrCodeError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Fetches the content request behind an activity's enroll condition, using contentRequestId
     * for the request. The view can call it directly, and each information handler also starts it
     * when mActivity has a content_request_id; in that case the showProgress here repeats one
     * already visible. activityId is only carried through to the criteria load.
     */
    fun loadContentRequestDetail(contentRequestId: Int, activityId: Int) {
        view?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callContentRequestDetail(contentRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onContentRequestLoaded(activityId, it)
            }, {
                onContentRequestError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Sends the cancel request with the CSRF token read from DataManager at call time. Both
     * handlers call hideProgress. A success code changes nothing else on screen.
     */
    fun cancelContent(contentRequestId: Int, cancelContentRequest: CancelContentRequest) {
        checkViewAttached()
        val disposable = mDataManager.callActivityCancelContent(mDataManager.getCSRFToken(), contentRequestId, cancelContentRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onCancelContentResponse(it)
            }, {
                onCancelContentError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Only forwards the lifecycle event to the view.
     */
    fun onViewResumed() {
        view?.onResumed()
    }

    fun onViewPaused() {
        view?.onPaused()
    }

    /**
     * Loads gamification criteria for activityId, with the constant 1 passed through as
     * DataManager's second argument. It shows no progress of its own: when reached from a detail
     * chain, progress is still up, and onCriteriaLoaded hides it.
     */
    fun loadActivityCriteria(activityId: Int) {
        checkViewAttached()
        val disposable = mDataManager.callActivityCriteria(activityId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onCriteriaLoaded(it)
            }, {
                onCriteriaError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Gives the view the same DataManager instance this presenter uses.
     */
    fun passDataManagerToView() {
        view?.setDataManager(mDataManager)
    }

    /**
     * QR request for a standalone activity checklist, paired with showLoading and hideLoading.
     */
    fun loadActivityChecklistQrCode(activityId: Int, checklistId: Int) {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager.callActivityChecklistQrcode(activityId, checklistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onActivityQrCodeResponse(it)
            }, {
                onActivityQrCodeError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Learning-path detail chain. activityType picks the endpoint pair: 0 uses the section detail
     * and checklist calls, and any other value (1, 2 or -1, say) uses the schedule-section pair.
     * The information request and the follow-ups are keyed by scheduleSectionId.
     */
    fun loadLearningPathSectionActivityDetail(learningPathId: Int, courseId: Int, activityType: Int, sectionId: Int, scheduleSectionId: Int) {
        view?.showProgress()
        checkViewAttached()

        // Declared without initialisers, so the if/else below has to assign both on every branch
        // before they are used.
        val activityDetail: Single<Response<Activity>>
        val activityChecklist: Single<Response<BaseCheckList>>

        if (activityType == 0) {
            activityDetail = mDataManager.callLearningPathSectionActivityDetail(learningPathId, courseId, sectionId, scheduleSectionId)
            activityChecklist = mDataManager.callLearningPathSectionActivityChecklistList(learningPathId, courseId, sectionId, scheduleSectionId)
        } else {
            activityDetail = mDataManager.callLearningPathScheduleSectionActivityDetail(learningPathId, courseId, sectionId, scheduleSectionId)
            activityChecklist = mDataManager.callLearningPathScheduleSectionActivityChecklistList(learningPathId, courseId, sectionId, scheduleSectionId)
        }

        // The checklist Single built above joins the chain only when onLearningPathDetailResponse
        // returns it into this flatMap, after the detail response has arrived.
        val disposable = activityDetail
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onLearningPathDetailResponse(activityChecklist, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onLearningPathChecklistLoaded(scheduleSectionId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLearningPathInformationLoaded(scheduleSectionId, it)
            }, {
                onLearningPathDetailError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Same activityType rule as the detail loader: 0 selects the section QR endpoint and anything
     * else the schedule-section one, both with identical arguments.
     */
    fun loadLearningPathActivityChecklistQrCode(learningPathId: Int, courseId: Int, activityType: Int, sectionId: Int, scheduleSectionId: Int, checklistId: Int) {
        view?.showLoading()
        checkViewAttached()

        // Despite its name this holds the Single, not a Disposable; the Disposable from subscribe
        // is registered through apply below.
        val disposable: Single<Response<BaseQrCode>> = if (activityType == 0) {
            mDataManager.callLearningPathSectionActivityChecklistQrCode(
                learningPathId,
                courseId,
                sectionId,
                scheduleSectionId,
                checklistId
            )
        } else {
            mDataManager.callLearningPathScheduleSectionActivityChecklistQrCode(
                learningPathId,
                courseId,
                sectionId,
                scheduleSectionId,
                checklistId
            )
        }

        disposable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLearningPathQrCodeResponse(it)
            }, {
                onLearningPathQrCodeError(it)
            })
            .apply { addDisposable(this) }
    }

    /**
     * Learning-path course-section detail chain. activityType 0 selects the section endpoints and
     * any other value the schedule-section ones, each called with the same six ids. The
     * information request and the follow-ups use courseSectionActivityId; the handlers are
     * onActivityDetailLoaded, onChecklistLoaded and onInformationLoaded.
     */
    fun loadLearningPathCourseSectionActivityDetail(learningPathId: Int, courseId: Int, activityType: Int, scheduleSectionId: Int, courseSectionId: Int, activityId: Int, courseSectionActivityId: Int) {
        view?.showProgress()
        checkViewAttached()

        val activityDetail: Single<Response<Activity>>
        val activityChecklist: Single<Response<BaseCheckList>>

        if (activityType == 0) {
            activityDetail = mDataManager.callLearningPathSectionCourseSectionActivityDetail(learningPathId, courseId, scheduleSectionId, courseSectionId, activityId, courseSectionActivityId)
            activityChecklist = mDataManager.callLearningPathSectionCourseSectionActivityChecklistList(learningPathId, courseId, scheduleSectionId, courseSectionId, activityId, courseSectionActivityId)
        } else {
            activityDetail = mDataManager.callLearningPathScheduleSectionCourseSectionActivityDetail(learningPathId, courseId, scheduleSectionId, courseSectionId, activityId, courseSectionActivityId)
            activityChecklist = mDataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistList(learningPathId, courseId, scheduleSectionId, courseSectionId, activityId, courseSectionActivityId)
        }

        val disposable = activityDetail
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onActivityDetailLoaded(activityChecklist, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { onChecklistLoaded(courseSectionActivityId, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onInformationLoaded(courseSectionActivityId, it)
            }, {
                onInformationError(it)
            })

        addDisposable(disposable)
    }

    /**
     * QR request for a learning-path course-section checklist. activityType picks the endpoint as
     * in the other learning-path loaders, and checklistId and userId are passed last, in that
     * order.
     */
    fun loadLearningPathCourseSectionActivityChecklistQrCode(
        learningPathId: Int,
        courseId: Int,
        activityType: Int,
        scheduleSectionId: Int,
        courseSectionId: Int,
        courseSectionActivityId: Int,
        checklistId: Int,
        userId: Int
    ) {
        view?.showLoading()
        checkViewAttached()

        // Both branches give the Single from DataManager, so the one subscription below serves
        // either endpoint.
        val disposable = if (activityType == 0) {
            mDataManager.callLearningPathSectionCourseSectionActivityChecklistQrCode(learningPathId, courseId, scheduleSectionId, courseSectionId, courseSectionActivityId, checklistId, userId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(learningPathId, courseId, scheduleSectionId, courseSectionId, courseSectionActivityId, checklistId, userId)
        }

        disposable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onCourseSectionQrCodeResponse(it)
            }, {
                onCourseSectionQrCodeError(it)
            }).apply { addDisposable(this) }
    }

    /**
     * First flatMap step of loadActivityDetail. On a success code the body is stored in mActivity;
     * a null body makes !! throw, and the chain routes that to onActivityDetailError. On an error
     * code the view gets the status and clearDisposables is called. A code in neither
     * ServiceResult set assigns nothing. In every case the checklist request for activityId is
     * returned as the next step.
     */
    private fun onActivityDetailResponse(activityId: Int, it: Response<Activity>): SingleSource<Response<BaseCheckList>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mActivity = it.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
                clearDisposables()
            }
        }
        // subscribeOn(io) runs the inner request off the main thread, although this handler itself
        // runs on the main thread.
        return mDataManager.callActivityChecklistList(activityId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Second step: stores the checklist on a success code and hides progress and reports on an
     * error code. It then returns the information request for activityId whatever the code.
     */
    private fun onActivityChecklistLoaded(activityId: Int, it: Response<BaseCheckList>): SingleSource<Response<Information>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseCheckList = it.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
        return mDataManager.callActivityInformation(activityId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Last step of loadActivityDetail. With a success code it stores the information and picks
     * what comes next. A non-null content_request_id on mActivity's enroll_condition starts
     * loadContentRequestDetail. Otherwise, if gamification is enabled, it starts
     * loadActivityCriteria; if not, it hides progress and shows the detail with null public
     * request and criteria. For example, content_request_id 42 with gamification on runs detail,
     * checklist, information, content request 42, then criteria, before anything is shown.
     */
    private fun onActivityInformationLoaded(activityId: Int, it: Response<Information>) {
        when (it.code()) {
            in ServiceResult.success -> {
                mInformation = it.body()!!
                if (mActivity.enroll_condition?.content_request_id != null) {
                    loadContentRequestDetail(mActivity.enroll_condition?.content_request_id!!, activityId)
                } else {
                    if (mDataManager.getGamificationIsEnable()) {
                        loadActivityCriteria(activityId)
                    } else {
                        view?.hideProgress()
                        view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null, null)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Hides progress and shows the error once for a failure at any step of the chain.
     */
    private fun onActivityDetailError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * With a success code it keeps the public request. It then loads criteria when gamification is
     * on, or otherwise hides progress and shows the detail with this public request and null
     * criteria. activityId is the id the information handler passed in.
     */
    private fun onContentRequestLoaded(activityId: Int, it: Response<PublicRequest>) {
        when (it.code()) {
            in ServiceResult.success -> {
                publicRequest = it.body()!!
                if (mDataManager.getGamificationIsEnable()) {
                    loadActivityCriteria(activityId)
                } else {
                    view?.hideProgress()
                    view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, publicRequest, null)
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * A failed content request ends the load with progress hidden, and no detail is shown.
     */
    private fun onContentRequestError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * Accepts any body type because only the status code is inspected.
     */
    private fun onCancelContentResponse(it: Response<*>) {
        view?.hideProgress()
        when (it.code()) {
            in ServiceResult.success -> {
                // nothing to show on success
            }
            in ServiceResult.error -> {
                view?.showStatusError(it.code())
            }
        }
    }

    private fun onCancelContentError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * A failed criteria load hides progress and shows the error; the detail gathered so far is not
     * shown.
     */
    private fun onCriteriaError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * Final stop of a gamification path. Progress is hidden first, whatever the code. On success
     * the detail is shown with every stored piece, including publicRequest.
     */
    private fun onCriteriaLoaded(it: Response<Criteria>) {
        view?.hideProgress()
        when (it.code()) {
            in ServiceResult.success -> {
                criteria = it.body()!!
                view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, publicRequest, criteria)
            }
            in ServiceResult.error -> {
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Hides the loading indicator before branching, so it is hidden whatever the code; a success
     * body goes to showQrCode.
     */
    private fun onActivityQrCodeResponse(it: Response<BaseQrCode>) {
        view?.hideLoading()
        when (it.code()) {
            in ServiceResult.success -> {
                view?.showQrCode(it.body()!!)
            }
            in ServiceResult.error -> {
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Network failure or exception of the standalone QR request.
     */
    private fun onActivityQrCodeError(it: Throwable) {
        view?.hideLoading()
        view?.showError(it)
    }

    /**
     * First step of the course-section chain. It is handled like onActivityDetailResponse, but the
     * checklist request is keyed by all four ids.
     */
    private fun onCourseDetailResponse(courseId: Int, sectionId: Int, activityId: Int, activityContentId: Int, responseContent: Response<Activity>): SingleSource<Response<BaseCheckList>> {
        when (responseContent.code()) {
            in ServiceResult.success -> {
                mActivity = responseContent.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(responseContent.code())
                clearDisposables()
            }
        }
        return mDataManager.callCourseSectionActivityChecklistList(courseId, sectionId, activityId, activityContentId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike the first step, an error code here only reports the status and leaves progress
     * visible. The information request for activityContentId follows regardless.
     */
    private fun onCourseChecklistLoaded(activityContentId: Int, responseChecklist: Response<BaseCheckList>): SingleSource<Response<Information>> {
        when (responseChecklist.code()) {
            in ServiceResult.success -> {
                mBaseCheckList = responseChecklist.body()!!
            }
            in ServiceResult.error -> {
                view?.showStatusError(responseChecklist.code())
            }
        }
        return mDataManager.callActivityInformation(activityContentId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same three-way decision as onActivityInformationLoaded, with activityContentId as the key
     * for both the content request and the criteria follow-ups.
     */
    private fun onCourseInformationLoaded(activityContentId: Int, it: Response<Information>) {
        when (it.code()) {
            in ServiceResult.success -> {
                mInformation = it.body()!!
                if (mActivity.enroll_condition?.content_request_id != null) {
                    loadContentRequestDetail(mActivity.enroll_condition?.content_request_id!!, activityContentId)
                } else {
                    if (mDataManager.getGamificationIsEnable()) {
                        loadActivityCriteria(activityContentId)
                    } else {
                        view?.hideProgress()
                        view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null, null)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Reached by a failure at any step of the course-section chain.
     */
    private fun onCourseDetailError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * Same handling as onActivityQrCodeResponse, for the course-section QR request.
     */
    private fun onCourseQrCodeResponse(it: Response<BaseQrCode>) {
        view?.hideLoading()
        when (it.code()) {
            in ServiceResult.success -> {
                view?.showQrCode(it.body()!!)
            }
            in ServiceResult.error -> {
                view?.showStatusError(it.code())
            }
        }
    }

    private fun onCourseQrCodeError(it: Throwable) {
        view?.hideLoading()
        view?.showError(it)
    }

    /**
     * First step of the onboarding chain. It stores mActivity on success, or reports the code and
     * calls clearDisposables on an error code. It then returns the onboarding checklist request
     * with the same four ids.
     */
    private fun onOnboardActivityDetailResponse(batchId: Int, courseId: Int, sectionId: Int, activityId: Int, it: Response<Activity>): SingleSource<Response<BaseCheckList>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mActivity = it.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
                clearDisposables()
            }
        }
        return mDataManager.callOnboardSectionActivityChecklistList(batchId, courseId, sectionId, activityId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * An error code only reports the status; the information request for activityId still follows.
     */
    private fun onOnboardChecklistLoaded(activityId: Int, it: Response<BaseCheckList>): SingleSource<Response<Information>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseCheckList = it.body()!!
            }
            in ServiceResult.error -> view?.showStatusError(it.code())
        }
        return mDataManager.callActivityInformation(activityId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same three-way decision as the other information handlers, keyed by activityId.
     */
    private fun onOnboardInformationLoaded(activityId: Int, it: Response<Information>) {
        when (it.code()) {
            in ServiceResult.success -> {
                mInformation = it.body()!!
                if (mActivity.enroll_condition?.content_request_id != null) {
                    loadContentRequestDetail(mActivity.enroll_condition?.content_request_id!!, activityId)
                } else {
                    if (mDataManager.getGamificationIsEnable()) {
                        loadActivityCriteria(activityId)
                    } else {
                        view?.hideProgress()
                        view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null, null)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Reached by a failure at any step of the onboarding chain.
     */
    private fun onOnboardInformationError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * Hides loading first, then shows the QR body or the status error.
     */
    private fun onOnboardQrCodeResponse(it: Response<BaseQrCode>) {
        view?.hideLoading()
        when (it.code()) {
            in ServiceResult.success -> view?.showQrCode(it.body()!!)
            in ServiceResult.error -> view?.showStatusError(it.code())
        }
    }

    private fun onOnboardQrCodeError(it: Throwable) {
        view?.hideLoading()
        view?.showError(it)
    }

    /**
     * First step of the onboarding course-section chain; the checklist request repeats all six ids
     * from the original call.
     */
    private fun onOnboardCourseActivityDetailResponse(
        batchId: Int,
        courseId: Int,
        sectionId: Int,
        activityId: Int,
        courseSectionId: Int,
        activityContentId: Int,
        responseContent: Response<Activity>
    ): SingleSource<Response<BaseCheckList>> {
        when (responseContent.code()) {
            in ServiceResult.success -> {
                mActivity = responseContent.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(responseContent.code())
                clearDisposables()
            }
        }
        return mDataManager.callOnboardSectionCourseSectionActivityChecklistList(batchId, courseId, sectionId, activityId, courseSectionId, activityContentId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Stores the checklist on success and passes on the information request keyed by
     * activityContentId whatever the code.
     */
    private fun onOnboardCourseChecklistLoaded(activityContentId: Int, responseChecklist: Response<BaseCheckList>): SingleSource<Response<Information>> {
        when (responseChecklist.code()) {
            in ServiceResult.success -> {
                mBaseCheckList = responseChecklist.body()!!
            }
            in ServiceResult.error -> {
                view?.showStatusError(responseChecklist.code())
            }
        }
        return mDataManager.callActivityInformation(activityContentId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same three-way decision as the other information handlers, with activityContentId as the
     * key.
     */
    private fun onOnboardCourseInformationLoaded(activityContentId: Int, it: Response<Information>) {
        when (it.code()) {
            in ServiceResult.success -> {
                mInformation = it.body()!!
                if (mActivity.enroll_condition?.content_request_id != null) {
                    loadContentRequestDetail(mActivity.enroll_condition?.content_request_id!!, activityContentId)
                } else {
                    if (mDataManager.getGamificationIsEnable()) {
                        loadActivityCriteria(activityContentId)
                    } else {
                        view?.hideProgress()
                        view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null, null)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Reached by a failure at any step of the onboarding course-section chain.
     */
    private fun onOnboardCourseInformationError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * Hides loading first, then shows the QR body or the status error.
     */
    private fun onOnboardCourseQrCodeResponse(it: Response<BaseQrCode>) {
        view?.hideLoading()
        when (it.code()) {
            in ServiceResult.success -> {
                view?.showQrCode(it.body()!!)
            }
            in ServiceResult.error -> {
                view?.showStatusError(it.code())
            }
        }
    }

    private fun onOnboardCourseQrCodeError(it: Throwable) {
        view?.hideLoading()
        view?.showError(it)
    }

    /**
     * First step of the learning-path chain. Instead of building the next request, it returns the
     * checklist Single chosen by activityType in loadLearningPathSectionActivityDetail and
     * subscribes it on io.
     */
    private fun onLearningPathDetailResponse(activityChecklist: Single<Response<BaseCheckList>>, it: Response<Activity>): SingleSource<Response<BaseCheckList>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mActivity = it.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
                clearDisposables()
            }
        }
        return activityChecklist.subscribeOn(Schedulers.io())
    }

    /**
     * The information request is keyed by scheduleSectionId, the same id later used for the
     * content request and the criteria follow-ups.
     */
    private fun onLearningPathChecklistLoaded(scheduleSectionId: Int, it: Response<BaseCheckList>): SingleSource<Response<Information>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseCheckList = it.body()!!
            }
            in ServiceResult.error -> {
                view?.showStatusError(it.code())
            }
        }
        return mDataManager.callActivityInformation(scheduleSectionId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same three-way decision as the other information handlers, with scheduleSectionId as the
     * key.
     */
    private fun onLearningPathInformationLoaded(scheduleSectionId: Int, it: Response<Information>) {
        when (it.code()) {
            in ServiceResult.success -> {
                mInformation = it.body()!!
                if (mActivity.enroll_condition?.content_request_id != null) {
                    loadContentRequestDetail(mActivity.enroll_condition?.content_request_id!!, scheduleSectionId)
                } else {
                    if (mDataManager.getGamificationIsEnable()) {
                        loadActivityCriteria(scheduleSectionId)
                    } else {
                        view?.hideProgress()
                        view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null, null)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Reached by a failure at any step of the learning-path chain.
     */
    private fun onLearningPathDetailError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * Hides loading first, whatever the code, then shows the QR body or the status error.
     */
    private fun onLearningPathQrCodeResponse(it: Response<BaseQrCode>) {
        view?.hideLoading()
        when (it.code()) {
            in ServiceResult.success -> view?.showQrCode(it.body()!!)
            in ServiceResult.error -> view?.showStatusError(it.code())
        }
    }

    private fun onLearningPathQrCodeError(it: Throwable) {
        view?.hideLoading()
        view?.showError(it)
    }

    /**
     * First step of loadLearningPathCourseSectionActivityDetail. Like
     * onLearningPathDetailResponse, it returns the checklist Single picked earlier by
     * activityType.
     */
    private fun onActivityDetailLoaded(activityChecklist: Single<Response<BaseCheckList>>, it: Response<Activity>): SingleSource<Response<BaseCheckList>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mActivity = it.body()!!
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
                clearDisposables()
            }
        }
        return activityChecklist.subscribeOn(Schedulers.io())
    }

    /**
     * activityId receives courseSectionActivityId from the caller, so the information request is
     * keyed by that id.
     */
    private fun onChecklistLoaded(activityId: Int, it: Response<BaseCheckList>): SingleSource<Response<Information>> {
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseCheckList = it.body()!!
            }
            in ServiceResult.error -> {
                view?.showStatusError(it.code())
            }
        }
        return mDataManager.callActivityInformation(activityId)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Final step of the learning-path course-section chain. activityId here is
     * courseSectionActivityId, used for the content request and criteria follow-ups.
     */
    private fun onInformationLoaded(activityId: Int, it: Response<Information>) {
        when (it.code()) {
            in ServiceResult.success -> {
                mInformation = it.body()!!
                if (mActivity.enroll_condition?.content_request_id != null) {
                    loadContentRequestDetail(mActivity.enroll_condition?.content_request_id!!, activityId)
                } else {
                    if (mDataManager.getGamificationIsEnable()) {
                        loadActivityCriteria(activityId)
                    } else {
                        view?.hideProgress()
                        view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null, null)
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideProgress()
                view?.showStatusError(it.code())
            }
        }
    }

    /**
     * Reached by a failure at any step of the learning-path course-section chain.
     */
    private fun onInformationError(it: Throwable) {
        view?.hideProgress()
        view?.showError(it)
    }

    /**
     * Hides loading first, then shows the QR body or the status error.
     */
    private fun onCourseSectionQrCodeResponse(it: Response<BaseQrCode>) {
        view?.hideLoading()
        when (it.code()) {
            in ServiceResult.success -> view?.showQrCode(it.body()!!)
            in ServiceResult.error -> view?.showStatusError(it.code())
        }
    }

    /**
     * Network failure or exception of the learning-path course-section QR request.
     */
    private fun onCourseSectionQrCodeError(it: Throwable) {
        view?.hideLoading()
        view?.showError(it)
    }

}
