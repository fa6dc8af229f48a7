/*
 * Loads everything an activity detail screen needs and delivers it to the view in one
 * showActivityDetail call. Each load method runs three requests strictly in sequence: activity
 * detail, then its checklist, then activity information. Each successful body is stored in a
 * field. When the information response succeeds, the view is either shown the result with null
 * criteria or, if gamification is enabled, loadActivityCriteria fetches criteria first. The three
 * lateinit fields are shared between the load chains and loadActivityCriteria, so criteria loading
 * depends on a chain having filled them. The load methods differ only in which context ids pick
 * the detail and checklist endpoints.
 */
package app.course

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mDataManager is the source of every request made here and is also the instance handed to the
 * view by passDataManagerToView.
 */
class ActivityDetailPresenter (val mDataManager: DataManager) : BasePresenter<ActivityDetailView>()
{
    /**
     * Set by the first step of whichever load chain runs. Because it is lateinit, reading it
     * before that step has succeeded throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    /**
     * Set by the second, checklist step of a load chain, under the same lateinit rule as
     * mActivity.
     */
    private lateinit var mBaseCheckList: BaseCheckList
    /**
     * Set by the third, information step of a load chain, under the same lateinit rule.
     */
    private lateinit var mInformation: Information
    /**
     * Starts null and is only assigned by a successful criteria response, so a later load keeps
     * the previous value until its own criteria call succeeds. The non-gamification branches pass
     * a literal null rather than this field.
     */
    private var criteria: Criteria? = null

    /**
     * Adds nothing beyond the base attachView.
     */
    override fun attachView(mvpView: ActivityDetailView)
    {
        super.attachView(mvpView)
    }

    /**
     * Addresses the activity by its id alone: the detail, checklist and information requests all
     * take just activityId.
     */
    fun loadActivityDetail(activityId: Int)
    {
        // The loader is shown before checkViewAttached runs. The safe call makes it do nothing
        // when no view is attached.
        view?.showLoading()
        checkViewAttached()

        // Each observeOn(mainThread) placed before a flatMap or subscribe makes the field
        // assignments and view calls run on the main thread. Each inner request is subscribed on
        // the io scheduler. The checklist request is issued only after the detail response has
        // arrived.
        val disposable = mDataManager.callActivityDetail(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mActivity = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        // An error on the detail call or on the checklist call below clears the
                        // disposables.
                        clearDisposables()
                    }

                    // Both branches above fall through to returning the checklist request; only
                    // the success branch stores a result.
                    return@flatMap mDataManager.callActivityChecklistList(activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Same pattern as the detail step: success stores the checklist, error codes
                    // go to the view and clearDisposables.
                    if (it.code() in ServiceResult.success) mBaseCheckList = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    // Information is requested by activityId alone in every load method, so this
                    // third step is the same whatever the context.
                    return@flatMap mDataManager.callActivityInformation(activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success)
                    {
                        mInformation = it.body()!! as Information

                        // With gamification on, hiding the loader and showing the detail are left
                        // to loadActivityCriteria, so the loader stays visible through that fourth
                        // request.
                        if (mDataManager.gamificationIsEnable) loadActivityCriteria(activityId)
                        else
                        {
                            view?.hideLoading()
                            // Without gamification, null is passed in the criteria position and
                            // criteria is never requested.
                            view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null)
                        }
                    }

                    else if (it.code() in ServiceResult.error)
                    {
                        // The loader is hidden before the error is shown, so the screen is not
                        // left in a loading state after a failed information call.
                        view?.hideLoading()
                        view?.showServiceError(it.code())
                    }
                }, {
                    // Reached for network failures and thrown exceptions from any step. The loader
                    // is hidden first here as well.
                    view?.hideLoading()
                    view?.showNetworkError(it)
                })

        addDisposable(disposable)
    }

    /**
     * Fourth step, started from a load chain's information success. It reads mActivity,
     * mBaseCheckList and mInformation, so it must run only after a chain has assigned all three.
     */
    fun loadActivityCriteria(activityId: Int)
    {
        // There is no showLoading here; the loader shown by the calling load method is still up
        // and is hidden below.
        checkViewAttached()

        // The second argument is fixed at 1 for every call from this presenter.
        val disposable = mDataManager.callActivityCriteria(activityId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // hideLoading runs before the status check, so the loader is cleared for a
                    // success code, an error code, and a code in neither group alike.
                    view?.hideLoading()

                    if (it.code() in ServiceResult.success)
                    {
                        // Kept in the field as well as passed on, so the last successful criteria
                        // survives into later loads.
                        criteria = it.body()!! as Criteria

                        view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, criteria)
                    }

                    else if (it.code() in ServiceResult.error) { view?.showServiceError(it.code()) }
                }, {
                    view?.hideLoading()
                    view?.showNetworkError(it)
                })

        addDisposable(disposable)
    }

    /**
     * Course-section variant: the course, section and parent ids select the detail and checklist
     * endpoints, while the information and criteria steps still use activityId only.
     */
    fun loadCourseSectionActivityDetail(courseId: Int, sectionId: Int, parentId: Int, activityId: Int)
    {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager.callCourseSectionActivityDetail(courseId, sectionId, parentId, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mActivity = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    // The same four ids used for the detail request are passed to the checklist
                    // request, so both describe the same course-section activity.
                    return@flatMap mDataManager.callCourseSectionActivityChecklistList(courseId, sectionId, parentId, activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mBaseCheckList = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    // Information ignores courseId, sectionId and parentId.
                    return@flatMap mDataManager.callActivityInformation(activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success)
                    {
                        mInformation = it.body()!! as Information

                        if (mDataManager.gamificationIsEnable) loadActivityCriteria(activityId)
                        else
                        {
                            view?.hideLoading()
                            view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null)
                        }
                    }

                    else if (it.code() in ServiceResult.error)
                    {
                        view?.hideLoading()
                        view?.showServiceError(it.code())
                    }
                }, {
                    view?.hideLoading()
                    view?.showNetworkError(it)
                })

        addDisposable(disposable)
    }

    /**
     * Learning-path variant. scheduleType decides which family of endpoints serves the detail and
     * checklist steps.
     */
    fun loadLearningPathSectionActivityDetail(learningPathId: Int, sectionId: Int, scheduleType: Int, courseId: Int, activityId: Int)
    {
        view?.showLoading()
        checkViewAttached()

        // A scheduleType of 0 selects the plain section endpoints, and any other value, for
        // example 1, selects the schedule endpoints.
        val callApi = if (scheduleType == 0)
        {
            mDataManager.callLearningPathSectionActivityDetail(learningPathId, sectionId, courseId, activityId)
        }
        else
        {
            mDataManager.callLearningPathScheduleSectionActivityDetail(learningPathId, sectionId, courseId, activityId)
        }

        // The checklist request is chosen by the same scheduleType test as the detail request, so
        // both steps always come from the same endpoint family.
        val callApiChecklist = if (scheduleType == 0)
        {
            mDataManager.callLearningPathSectionActivityChecklistList(learningPathId, sectionId, courseId, activityId)
        }
        else
        {
            mDataManager.callLearningPathScheduleSectionActivityChecklistList(learningPathId, sectionId, courseId, activityId)
        }

        val disposable = callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mActivity = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    // The checklist request selected above the chain is returned here, so this
                    // step does not branch on scheduleType again.
                    return@flatMap callApiChecklist
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mBaseCheckList = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    return@flatMap mDataManager.callActivityInformation(activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success)
                    {
                        mInformation = it.body()!! as Information

                        if (mDataManager.gamificationIsEnable) loadActivityCriteria(activityId)
                        else
                        {
                            view?.hideLoading()
                            view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null)
                        }
                    }

                    else if (it.code() in ServiceResult.error)
                    {
                        view?.hideLoading()
                        view?.showServiceError(it.code())
                    }
                }, {
                    view?.hideLoading()
                    view?.showNetworkError(it)
                })

        addDisposable(disposable)
    }

    /**
     * Learning-path course-section variant. courseSectionId and unitId are passed only to the
     * detail and checklist requests, and the scheduleType rule matches
     * loadLearningPathSectionActivityDetail.
     */
    fun loadLearningPathCourseSectionActivityDetail(learningPathId: Int, sectionId: Int, scheduleType: Int, courseId: Int, courseSectionId: Int, unitId: Int, activityId: Int)
    {
        view?.showLoading()
        checkViewAttached()

        // For example, a scheduleType of 0 leads to the Section endpoints, while 1 leads to the
        // ScheduleSection endpoints, with all six ids passed in the same order.
        val callApi = if (scheduleType == 0)
        {
            mDataManager.callLearningPathSectionCourseSectionActivityDetail(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId)
        }
        else
        {
            mDataManager.callLearningPathScheduleSectionCourseSectionActivityDetail(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId)
        }

        val callApiChecklist = if (scheduleType == 0)
        {
            mDataManager.callLearningPathSectionCourseSectionActivityChecklistList(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId)
        }
        else
        {
            mDataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistList(learningPathId, sectionId, courseId, courseSectionId, unitId, activityId)
        }

        val disposable = callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mActivity = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    return@flatMap callApiChecklist
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mBaseCheckList = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    // As in the other variants, the information step receives only activityId.
                    return@flatMap mDataManager.callActivityInformation(activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success)
                    {
                        mInformation = it.body()!! as Information

                        if (mDataManager.gamificationIsEnable) loadActivityCriteria(activityId)
                        else
                        {
                            view?.hideLoading()
                            view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null)
                        }
                    }

                    else if (it.code() in ServiceResult.error)
                    {
                        view?.hideLoading()
                        view?.showServiceError(it.code())
                    }
                }, {
                    view?.hideLoading()
                    view?.showNetworkError(it)
                })

        addDisposable(disposable)
    }

    /**
     * Onboard variant: onboardId, sectionId and unitId select the detail and checklist endpoints;
     * the information and criteria steps use activityId.
     */
    fun loadOnboardSectionActivityDetail(onboardId: Int, sectionId: Int, unitId: Int, activityId: Int)
    {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager.callOnboardSectionActivityDetail(onboardId, sectionId, unitId, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mActivity = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    return@flatMap mDataManager.callOnboardSectionActivityChecklistList(onboardId, sectionId, unitId, activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success) mBaseCheckList = it.body()!!
                    else if (it.code() in ServiceResult.error)
                    {
                        view?.showServiceError(it.code())
                        clearDisposables()
                    }

                    return@flatMap mDataManager.callActivityInformation(activityId)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success)
                    {
                        // After this, the chain continues exactly as in the other variants:
                        // criteria are loaded when gamification is enabled, otherwise the detail
                        // is shown immediately.
                        mInformation = it.body()!! as Information

                        if (mDataManager.gamificationIsEnable) loadActivityCriteria(activityId)
                        else
                        {
                            view?.hideLoading()
                            view?.showActivityDetail(mActivity, mBaseCheckList, mInformation, null)
                        }
                    }

                    else if (it.code() in ServiceResult.error)
                    {
                        view?.hideLoading()
                        view?.showServiceError(it.code())
                    }
                }, {
                    view?.hideLoading()
                    view?.showNetworkError(it)
                })

        addDisposable(disposable)
    }

    /**
     * Forwards straight to the view without issuing any request or touching the stored fields.
     */
    fun showLoadingView()
    {
        view?.showLoadingView()
    }

    /**
     * Gives the view the same DataManager instance this presenter issues its requests through.
     */
    fun passDataManagerToView()
    {
        view?.setDataManager(mDataManager)
    }
}
