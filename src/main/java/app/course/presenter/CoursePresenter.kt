/*
 * Drives a course screen: enrolling in a course, loading its detail in plain, learning-path and
 * onboarding contexts, loading its messenger, and checking sync progress before showing detail.
 * Each public call shows a loading indicator on the view and checks that a view is attached. It
 * then runs a DataManager request on the io scheduler and handles the Response on the Android main
 * thread. The HTTP code is checked first, then the course's transaction status, to choose one view
 * method. Each sync-progress loader either shows a sync-progress screen or falls through to the
 * matching detail loader. Every subscription is handed to addDisposable.
 */
package app.course.presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Every request and the sync-progress setting come from dataManager; the presenter keeps no other
 * state of its own.
 */
class CoursePresenter constructor(val dataManager: DataManager) : BasePresenter<CourseView>(){

    override fun attachView(mvpView : CourseView){
        super.attachView(mvpView)
    }

    fun hideLoadingState (){
        view?.hideLoadingState()
    }


    /**
     * Hands the same DataManager to the view, so the view can read from the data layer that the
     * presenter uses.
     */
    fun initView() {
        view?.initView(dataManager)
    }


    /**
     * skipSyncProgress only matters when enrolling succeeds with a status outside the listed ones.
     * With true, the enroll screen is shown directly. With false, the sync-progress check may run
     * first.
     */
    fun enrollCourse(mCourse: Course, skipSyncProgress: Boolean) {
        view?.showEnrollLoading()
        checkViewAttached()
        val disposable = dataManager.callCourseEnroll(mCourse.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideEnrollLoading()
                // `when` takes the first matching branch. A success code is handled before
                // 400/402/412, and those three are parsed for a message before the generic error
                // range is tried. A code in none of these branches only hides the enroll loading.
                when {
                    //Success
                    response.code() in ServiceResult.success -> {
                        when {
                            // Statuses -6, -4, -3, 1, 2 and 5 all lead to course detail. Status 3
                            // leads to a form. Any other status, for example 0, goes on to the
                            // enroll or sync-progress path. A null body makes `!!` throw inside
                            // the success lambda, and RxJava's lambda subscriber then passes that
                            // exception to the error consumer below.
                            response.body()!!.status == -6 ||
                                    response.body()!!.status == -4 ||
                                    response.body()!!.status == -3 ||
                                    response.body()!!.status == 1 ||
                                    response.body()!!.status == 2 ||
                                    response.body()!!.status == 5 -> {
                                view?.showCourseDetail(mCourse)
                            }

                            response.body()!!.status == 3 -> {
                                // For status 3, the response's form must be present, because `!!`
                                // requires its id.
                                view?.showForm(mCourse.id, response.body()!!.form!!.id)
                            }

                            else -> {
                                // Example: status 0, skipSyncProgress false and sync progress
                                // enabled leads to loadCourseSyncProgress(mCourse.id). With the
                                // setting disabled, the result is showEnrollCourse(mCourse).
                                if (skipSyncProgress) {
                                    view?.showEnrollCourse(mCourse)
                                } else {
                                    if (dataManager.getSyncProgressIsEnabled()) {
                                        // The enroll loading has already been hidden at this
                                        // point. loadCourseSyncProgress shows the general loading
                                        // indicator for its own request.
                                        loadCourseSyncProgress(mCourse.id)
                                    } else {
                                        view?.showEnrollCourse(mCourse)
                                    }

                                }
                            }

                        }

                    }
                    response.code() == 400 ||
                            response.code() == 402 ||
                            response.code() == 412 -> {
                        // For these three codes, the user sees the message that
                        // ErrorResponseParser extracts from the response, not just the numeric
                        // code.
                        val error = ErrorResponseParser.parseErrorDetail(response)
                        view?.showErrorMessage(error)
                    }
                    response.code() in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { throwable ->
                view?.hideEnrollLoading()
                // Transport failures and exceptions thrown in the success lambda end here, after
                // the enroll loading is hidden.
                view?.showError(throwable)
            })
        addDisposable(disposable)
    }

    fun loadLearningPathCourse(courseId: Int, scheduleId: Int, sectionId: Int, lpId: Int) {
        view?.showLoading()
        checkViewAttached()
        // sectionId is not sent to either endpoint; it only picks one. A value of 0 selects the
        // section course-detail call, and any other value selects the schedule-section call. Both
        // calls receive courseId, scheduleId and lpId.
        val disposable = if (sectionId == 0) {
            dataManager.callLearningPathSectionCourseDetail(courseId, scheduleId, lpId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseDetail(courseId, scheduleId, lpId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()
                when {

                    //Success
                    response.code() in ServiceResult.success -> {
                        val course = response.body()!!
                        // A course without a transaction always shows detail. With a transaction,
                        // the same status sets as in enrollCourse apply, but any other status goes
                        // straight to showEnrollCourse, with no sync-progress step. For example,
                        // status 0 shows the enroll screen.
                        when {
                            course.transaction != null -> {
                                when (course.transaction?.status) {
                                    -6, -4, -3, 1, 2, 5 -> {
                                        view?.showCourseDetail(course)
                                    }
                                    3 -> {
                                        // For status 3, transaction.form must be non-null, because
                                        // `!!` requires its id.
                                        view?.showForm(course.id, course.transaction?.form!!.id)
                                    }
                                    else -> {
                                        view?.showEnrollCourse(course)
                                    }
                                }
                            }
                            else -> {
                                view?.showCourseDetail(course)
                            }
                        }
                    }


                    //Error
                    response.code() in ServiceResult.error -> {
                        // This loader has no 400/402/412 message parsing. A code outside both
                        // ranges only hides the loading.
                        view?.showErrorCode(response.code())
                    }
                }
            }, { throwable ->

                view?.hideLoading()

                view?.showError(throwable)

            })
        addDisposable(disposable)
    }


    /**
     * Uses the enroll loading indicator rather than the general one. On success the whole response
     * body goes to showMessenger.
     */
    fun loadCourseMessenger(courseId: Int) {
        view?.showEnrollLoading()
        checkViewAttached()
        val disposable = dataManager.callCourseMessenger(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideEnrollLoading()
                when {
                    response.code() in ServiceResult.success -> {
                        view?.showMessenger(response.body()!!)
                    }
                    response.code() in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { throwable ->
                view?.hideEnrollLoading()
                view?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Unlike the learning-path loader, all three ids are passed to a single endpoint. Status
     * handling after the response matches loadCourseDetail.
     */
    fun loadOnboardCourse(courseId: Int, onboardId: Int, sectionId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callOnboardSectionCourseDetail(courseId, onboardId, sectionId)

            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when {

                    //Success
                    response.code() in ServiceResult.success -> {

                        val course = response.body()!!
                        when {
                            course.transaction != null -> {
                                when (course.transaction?.status) {
                                    -6, -4, -3, 1, 2, 5 -> {
                                        view?.showCourseDetail(course)
                                    }
                                    3 -> {
                                        view?.showForm(course.id, course.transaction?.form!!.id)
                                    }
                                    else -> {
                                        view?.showEnrollCourse(course)
                                    }
                                }
                            }
                            else -> {
                                view?.showCourseDetail(course)
                            }
                        }
                    }


                    response.code() in ServiceResult.error -> {
                        view?.showErrorCode(response.code())

                    }
                }
            }, { throwable ->
                view?.hideLoading()
                view?.showError(throwable)

            })
        addDisposable(disposable)
    }


    /**
     * The loading indicator is not hidden when the response arrives. On the fallback paths it
     * stays visible while loadCourseDetail starts and shows it again, and that call hides it when
     * it finishes.
     */
    fun loadCourseSyncProgress(courseId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callCourseSyncProgress(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->

                when {

                    //Success
                    response.code() in ServiceResult.success -> {
                        // The sync-progress screen appears only for transaction status 0 with more
                        // than one progress entry while the setting is enabled. Example: status 0
                        // with progress_list of size 1 falls back to loadCourseDetail. A null
                        // transaction or any other status also falls back. With status 0,
                        // progress_list must be non-null because of `!!`.
                        if (response.body()!!.transaction?.status == 0){

                            val progress = response.body()!!.progress_list!!.size
                            // The setting is read again here, because this method can also be
                            // called without going through enrollCourse's check.
                            if (progress > 1 && dataManager.getSyncProgressIsEnabled()){
                                view?.hideLoading()
                                view?.showSyncProgress(response.body()!!)
                            }else{
                                loadCourseDetail(courseId)
                            }

                        }else{
                            loadCourseDetail(courseId)
                        }

                    }


                    // A 400 is not shown as an error. It leads to the plain detail load, and this
                    // branch precedes the error-range branch, so it wins even if the range
                    // contains 400.
                    response.code() == 400 -> {
                        loadCourseDetail(courseId)

                    }

                    response.code() in ServiceResult.error -> {
                        // This branch must hide the loading explicitly, because the success lambda
                        // never hides it on entry.
                        view?.hideLoading()

                        view?.showErrorCode(response.code())
                    }
                }
            }, { throwable ->
                view?.hideLoading()
                view?.showError(throwable)
            })
        addDisposable(disposable)
    }


    /**
     * Same decision rules as loadCourseSyncProgress, applied to a learning-path course. Every
     * fallback calls loadLearningPathCourse with the same four ids, so sectionId there picks the
     * detail endpoint by the same zero test.
     */
    fun loadLearningPathSyncProgress(
        courseId: Int,
        scheduleId: Int,
        sectionId: Int,
        lpId: Int
    ) {
        view?.showLoading()
        checkViewAttached()
        // A sectionId of 0 selects the section sync-progress call, and any other value selects the
        // schedule-section call. sectionId itself is not sent.
        val disposable = if (sectionId == 0) {
            dataManager.callLearningPathSectionCourseSyncProgress(courseId, scheduleId, lpId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSyncProgress(
                courseId,
                scheduleId,
                lpId
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->

                when {

                    //Success
                    response.code() in ServiceResult.success -> {

                        if (response.body()!!.transaction?.status == 0){

                            val progress = response.body()!!.progress_list!!.size
                            if (progress > 1 && dataManager.getSyncProgressIsEnabled()){
                                view?.hideLoading()
                                view?.showSyncProgress(response.body()!!)
                            }else{
                                loadLearningPathCourse(
                                    courseId,
                                    scheduleId,
                                    sectionId,
                                    lpId
                                )
                            }

                        }else{
                            loadLearningPathCourse(
                                courseId,
                                scheduleId,
                                sectionId,
                                lpId
                            )
                        }


                    }

                    // A 400 falls back to loading the learning-path course detail instead of
                    // reporting an error.
                    response.code() == 400 -> {
                        loadLearningPathCourse(
                            courseId,
                            scheduleId,
                            sectionId,
                            lpId
                        )
                    }

                    response.code() in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showErrorCode(response.code())
                    }
                }
            }, { throwable ->
                view?.hideLoading()
                view?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Onboarding version of the sync-progress check. Its fallback is loadOnboardCourse with the
     * same three ids, and the debug logs record which branch was taken.
     */
    fun loadOnboardSyncProgress(
        courseId: Int,
        onboardId: Int,
        sectionId: Int
    ) {
        view?.showLoading()
        checkViewAttached()
        val disposable =
            dataManager.callOnboardSectionCourseSyncProgress(courseId, onboardId, sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    when {

                        //Success
                        response.code() in ServiceResult.success -> {

                            // Status 0 with more than one progress entry and the setting enabled
                            // shows sync progress. Anything else loads the onboard course detail.
                            if (response.body()!!.transaction?.status == 0){

                                val progress = response.body()!!.progress_list!!.size
                                if (progress > 1 && dataManager.getSyncProgressIsEnabled()){
                                    Timber.d("show sync progress")
                                    view?.hideLoading()
                                    view?.showSyncProgress(response.body()!!)
                                }else{
                                    Timber.d(" mai show sync progress")
                                    loadOnboardCourse(
                                        courseId,
                                        onboardId,
                                        sectionId
                                    )
                                }

                            }else{
                                Timber.d(" mai show sync progress")
                                loadOnboardCourse(
                                    courseId,
                                    onboardId,
                                    sectionId
                                )
                            }



                        }

                        // A 400 leads to the onboard detail load, not an error.
                        response.code() == 400 -> {
                            loadOnboardCourse(
                                courseId,
                                onboardId,
                                sectionId
                            )
                        }

                        response.code() in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { throwable ->
                    view?.hideLoading()
                    view?.showError(throwable)
                })
        addDisposable(disposable)
    }

    /**
     * The plain detail load, and the fallback target of loadCourseSyncProgress. It hides the
     * loading when the response arrives and applies the same transaction-status mapping as the
     * other detail loaders.
     */
    fun loadCourseDetail(courseId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callCourseDetail(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when {

                    //Success
                    response.code() in ServiceResult.success -> {

                        val course = response.body()!!
                        when {
                            // Example: a transaction with status 2 shows detail, status 3 opens
                            // its form, and status 0 shows the enroll screen. With no transaction,
                            // the course detail is shown.
                            course.transaction != null -> {
                                when (course.transaction?.status) {
                                    -6, -4, -3, 1, 2, 5 -> {
                                        view?.showCourseDetail(course)
                                    }
                                    3 -> {
                                        view?.showForm(course.id, course.transaction?.form!!.id)
                                    }
                                    else -> {
                                        view?.showEnrollCourse(course)
                                    }
                                }
                            }
                            else -> {
                                view?.showCourseDetail(course)
                            }
                        }
                    }


                    //Error
                    response.code() in ServiceResult.error -> {
                        // Only codes in ServiceResult.error reach the view here. Other non-success
                        // codes end with just the loading hidden.
                        view?.showErrorCode(response.code())
                    }
                }
            }, { throwable ->
                view?.hideLoading()
                // Transport failures and exceptions from the success lambda are reported after the
                // loading is hidden.
                view?.showError(throwable)
            })
        addDisposable(disposable)
    }


}
