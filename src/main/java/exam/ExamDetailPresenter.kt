/*
 * Loads an exam's details for an exam view from one of several server endpoints, chosen by where
 * the exam was opened: a class event, a course, a learning path, an onboard section, or the exam
 * on its own. It also submits a passcode for the exam through a matching set of endpoints. Every
 * request runs on the io scheduler, delivers results on the Android main thread, and is handed to
 * addDisposable. A successful detail load stores the exam in myExam. If gamification is enabled,
 * requestExamCriteria then makes a second request and shows the exam with its criteria; otherwise
 * the exam is shown with null criteria. Passcode calls only report their outcome through
 * setRefreshing.
 */
package exam

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The DataManager is a public constructor property: it serves every request here, and
 * loadDataManager also passes it to the view.
 */
class ExamDetailPresenter(val dataManager: DataManager) :
    BasePresenter<ExamView>() {
    /**
     * Set only in the success branch of the detail loads and read by requestExamCriteria. Calling
     * requestExamCriteria before any detail load has succeeded reads an uninitialised lateinit and
     * throws. If detail loads overlap, the latest success wins, and the criteria callback shows
     * whatever is stored when its response arrives.
     */
    private lateinit var myExam: Exam

    /**
     * Stays null until a criteria request succeeds and keeps that last value afterwards. The
     * non-gamification path passes a literal null to showExam instead of reading this field.
     */
    private var criteria: Criteria? = null

    /**
     * Submits a passcode for an exam inside a learning-path module, passing the five arguments to
     * the data manager in the order received.
     */
    fun getExamDetailPasscodeFromLearningPath(
        learnPathId: Int, clazzId: Int, moduleId: Int,
        examId: Int, passcode: String
    ) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeLearningPathExam(
            learnPathId,
            clazzId,
            moduleId,
            examId,
            passcode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The passcode methods never call showLoading themselves, so this hides whatever
                // indicator the caller showed, for any response status.
                view?.hideLoading()
                // The status is matched against the ServiceResult.success and ServiceResult.error
                // groups. A code in neither group matches no branch, so only hideLoading has run
                // and setRefreshing is not called.
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                // Failures that produce no response, such as I/O errors, arrive here as a
                // Throwable instead of a status code.
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Submits a passcode for an exam in a unit of an onboard module under a learning path. All
     * seven arguments are forwarded in the same order.
     */
    fun getExamDetailPasscodeFromCourseAndOnboard(
        learnPathId: Int, clazzId: Int, onboardId: Int, moduleId: Int, unitId: Int,
        examId: Int, passcode: String
    ) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeLearningPathOnboardExam(
            learnPathId,
            clazzId,
            onboardId,
            moduleId,
            unitId,
            examId,
            passcode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Submits a passcode for an exam in an onboard module, forwarding onboardModuleId where the
     * other variants pass moduleId.
     */
    fun getExamDetailPasscodeFromOnboard(
        onboardId: Int, clazzId: Int, onboardModuleId: Int,
        examId: Int, passcode: String
    ) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeOnboardExam(
            onboardId,
            clazzId,
            onboardModuleId,
            examId,
            passcode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Makes no request; it only tells the view to hide its progress indicator.
     */
    fun getSession() {
        view?.hideProgress()
    }

    /**
     * Lets the view use the same DataManager instance this presenter uses.
     */
    fun loadDataManager() {
        view?.setDataManager(dataManager)
    }

    /**
     * Only delegates to the base presenter and adds no behaviour.
     */
    override fun attachView(mvpView: ExamView) {
        super.attachView(mvpView)
    }

    /**
     * Loads an exam opened from a class event. The flag and the two ids decide which endpoint is
     * used.
     */
    fun getExamDetailFromEvent(
        clazzId: Int,
        moduleId: Int,
        id: Int,
        learningPathEnable: Boolean,
        learnPathId: Int,
        onboardId: Int
    ) {
        // showLoading is a safe call, so it is skipped without error when no view is attached. It
        // runs before checkViewAttached.
        view?.showLoading()
        checkViewAttached()
        // The schedule-section endpoint is used only when all three hold: learningPathEnable is
        // true, learnPathId is non-zero and onboardId is non-zero. For example, enabled with
        // learnPathId 5 but onboardId 0 falls back to the classes endpoint, which takes no
        // learning-path ids.
        val disposable = if (!learningPathEnable || learnPathId == 0 || onboardId == 0) {
            dataManager.callClassesExamDetail(clazzId, moduleId, id)
        } else {
            dataManager.callLearningPathScheduleSectionClassesExamDetail(
                learnPathId,
                onboardId,
                clazzId,
                moduleId,
                id
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Unlike the passcode methods, loading is not hidden up front. Each branch hides
                // it, or leaves it to requestExamCriteria so the indicator covers both requests.
                when (it.code()) {
                    in ServiceResult.success -> {
                        // The non-null assertion throws if a success status arrives with a null
                        // body.
                        myExam = it.body()!!
                        if (dataManager.gamificationIsEnable) {
                            // The criteria request uses the same exam id. Its callback hides the
                            // loading indicator and calls showExam, so neither happens in this
                            // branch.
                            requestExamCriteria(id)
                        } else {
                            view?.hideLoading()
                            view?.showExam(myExam, null)
                        }
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        // The raw status code is passed on so the view can decide how to present
                        // it.
                        view?.showApiError(it.code())
                    }
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Loads an exam inside a course section through a single endpoint. There is no branching on
     * ids here.
     */
    fun getExamDetailFromCourse(clazzId: Int, courseId: Int, moduleId: Int, id: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callCourseExamDetail(clazzId, courseId, moduleId, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code()) {
                    in ServiceResult.success -> {
                        myExam = it.body()!!
                        if (dataManager.gamificationIsEnable) {
                            requestExamCriteria(id)
                        } else {
                            view?.hideLoading()
                            view?.showExam(myExam, null)
                        }
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showApiError(it.code())
                    }
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Fetches criteria for the exam id, with the second argument always 1. It requires myExam to
     * be set already, because both success paths of the detail loads call this only after
     * assigning it.
     */
    fun requestExamCriteria(id: Int) {
        checkViewAttached()
        val disposable = dataManager.callExamCriteria(id, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This ends the loading indicator started by the detail load, whatever the
                // criteria response turns out to be.
                view?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> {
                        // The body is not asserted non-null, so showExam can receive null criteria
                        // even on a success status.
                        criteria = it.body()
                        view?.showExam(myExam, criteria)
                    }
                    in ServiceResult.error -> {
                        // On an error status only the API error is shown. The exam already stored
                        // in myExam is not passed to showExam.
                        view?.showApiError(it.code())
                    }
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })

        addDisposable(disposable)
    }

    /**
     * Loads an exam by its own id alone. The same id is reused for the criteria request.
     */
    fun getExamDetailFromExam(id: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callExamDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code()) {
                    in ServiceResult.success -> {
                        myExam = it.body()!!
                        if (dataManager.gamificationIsEnable) {
                            requestExamCriteria(id)
                        } else {
                            view?.hideLoading()
                            view?.showExam(myExam, null)
                        }
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showApiError(it.code())
                    }
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Submits a passcode for a preassessment or evaluation exam in a learning-path class. The
     * arguments are forwarded in the order received.
     */
    fun getExamDetailPasscodeFromPreassessmentEvaluation(
        learnPathId: Int,
        clazzId: Int,
        moduleId: Int,
        onboardId: Int,
        id: Int,
        passcode: String
    ) {
        checkViewAttached()
        val disposable = dataManager.callLearningPathClassExam(
            learnPathId,
            clazzId,
            moduleId,
            onboardId,
            id,
            passcode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Loads an exam in a course unit inside a learning path.
     */
    fun getExamDetailFromCourseAndLearningPath(
        learningPathId: Int, clazzId: Int, onboardId: Int,
        moduleId: Int, courseId: Int, unitId: Int, id: Int
    ) {
        view?.showLoading()
        checkViewAttached()
        // onboardId only selects the endpoint and is forwarded to neither call. For example, 0
        // selects the section endpoint, while 3 selects the schedule-section endpoint with the
        // same six ids.
        val disposable = if (onboardId == 0) {
            dataManager.callLearningPathSectionCourseSectionExamDetail(
                learningPathId,
                clazzId,
                moduleId,
                courseId,
                unitId,
                id
            )
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionExamDetail(
                learningPathId,
                clazzId,
                moduleId,
                courseId,
                unitId,
                id
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code()) {
                    in ServiceResult.success -> {
                        myExam = it.body()!!
                        if (dataManager.gamificationIsEnable) {
                            requestExamCriteria(id)
                        } else {
                            view?.hideLoading()
                            view?.showExam(myExam, null)
                        }
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showApiError(it.code())
                    }
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Submits a passcode for an exam in a course unit of a learning path. It takes no course id,
     * but forwards onboardId and unitId.
     */
    fun getExamDetailPasscodeFromCourseAndLearningPath(
        learnPathId: Int,
        clazzId: Int,
        moduleId: Int,
        onboardId: Int,
        unitId: Int,
        id: Int,
        passcode: String
    ) {
        // checkViewAttached runs before the request is built, as in every passcode method. Unlike
        // the detail loads, showLoading is not called here.
        checkViewAttached()
        val disposable = dataManager.callLearningPathCourseSectionExam(
            learnPathId,
            clazzId,
            moduleId,
            onboardId,
            unitId,
            id,
            passcode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Loads an exam in a learning-path module. As in the course variant, onboardId == 0 picks the
     * section endpoint and any other value picks the schedule-section one. Neither endpoint
     * receives onboardId.
     */
    fun getExamDetailFromLearningPath(
        learningPathId: Int, clazzId: Int, onboardId: Int,
        moduleId: Int, id: Int
    ) {
        view?.showLoading()
        checkViewAttached()
        val disposable = if (onboardId == 0) {
            dataManager.callLearningPathSectionExamDetail(
                learningPathId,
                clazzId,
                moduleId,
                id
            )
        } else {
            dataManager.callLearningPathScheduleSectionExamDetail(
                learningPathId,
                clazzId,
                moduleId,
                id
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Same result handling as the other detail loads: store the exam, then either
                // chain the criteria request or show the exam with null criteria.
                when (it.code()) {
                    in ServiceResult.success -> {
                        myExam = it.body()!!
                        if (dataManager.gamificationIsEnable) {
                            requestExamCriteria(id)
                        } else {
                            view?.hideLoading()
                            view?.showExam(myExam, null)
                        }
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showApiError(it.code())
                    }
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Loads an exam in a course unit within an onboard module. onboardModuleId fills the module
     * position of the call.
     */
    fun getExamDetailFromCourseAndOnboard(
        onboardId: Int, clazzId: Int,
        onboardModuleId: Int, courseId: Int, unitId: Int, id: Int
    ) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callOnboardSectionCourseSectionExamDetail(
            onboardId,
            clazzId,
            onboardModuleId,
            courseId,
            unitId,
            id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code()) {
                    in ServiceResult.success -> {
                        myExam = it.body()!!
                        if (dataManager.gamificationIsEnable) {
                            requestExamCriteria(id)
                        } else {
                            view?.hideLoading()
                            view?.showExam(myExam, null)
                        }
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showApiError(it.code())
                    }
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Loads an exam directly in an onboard module through one endpoint, with no id-based
     * branching.
     */
    fun getExamDetailFromOnboard(
        onboardId: Int, clazzId: Int,
        onboardModuleId: Int, id: Int
    ) {
        view?.showLoading()
        checkViewAttached()
        val disposable =
            dataManager.callOnboardSectionExamDetail(onboardId, clazzId, onboardModuleId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it.code()) {
                        in ServiceResult.success -> {
                            // Overwrites any exam stored by an earlier load, so the next criteria
                            // callback shows this one.
                            myExam = it.body()!!
                            if (dataManager.gamificationIsEnable) {
                                requestExamCriteria(id)
                            } else {
                                view?.hideLoading()
                                view?.showExam(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showApiError(it.code())
                        }
                    }
                }, {
                    view?.hideLoading()
                    view?.showError(it)
                })
        addDisposable(disposable)
    }

    /**
     * Submits a passcode for a standalone exam using only the exam id and the passcode.
     */
    fun getExamDetailPasscodeFromExam(id: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callPasscode(id, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                // setRefreshing(true) signals an accepted passcode and false a rejected one. Codes
                // outside both groups leave the view unchanged apart from the hidden loading
                // indicator.
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Submits a passcode for an exam from a class event. Unlike getExamDetailFromEvent, it has no
     * learning-path branch and always uses the classes endpoint.
     */
    fun getExamDetailPasscodeFromEvent(
        clazzId: Int,
        moduleId: Int,
        id: Int,
        passcode: String
    ) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeClasses(clazzId, moduleId, id, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }

    /**
     * Submits a passcode for an exam in a course section. The four ids and the passcode are
     * forwarded in the order received.
     */
    fun getExamDetailPasscodeFromCourse(
        clazzId: Int,
        moduleId: Int,
        courseId: Int,
        id: Int,
        passcode: String
    ) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeCourseSectionSlot(
            clazzId,
            moduleId,
            courseId,
            id,
            passcode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.hideLoading()
                when (it.code()) {
                    in ServiceResult.success -> view?.setRefreshing(
                        true
                    )
                    in ServiceResult.error -> view?.setRefreshing(
                        false
                    )
                }
            }, {
                // As elsewhere, a thrown failure hides loading and goes to showError without
                // calling setRefreshing.
                view?.hideLoading()
                view?.showError(it)
            })
        addDisposable(disposable)
    }
}
