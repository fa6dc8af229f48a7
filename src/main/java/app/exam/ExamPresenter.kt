/*
 * Runs the network calls behind an exam screen and reports their results through ExamView. Each
 * request or load method asks DataManager for a call, subscribes to it on the RxJava io scheduler,
 * receives the result on the Android main thread and maps the response code to view calls. Detail
 * loaders store the returned Exam in myExam. When gamification is on, they chain into
 * loadExamCriteria, which shows myExam together with the criteria body, so a detail load must
 * succeed before criteria can be shown. Passcode requests only report true or false. Every
 * subscription is registered through addDisposable, and stream errors go to showError.
 */
package app.exam

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The one DataManager instance is used for every call here and is also handed out to the view
 * through notifyViewReady and getDataManager.
 */
class ExamPresenter(private val dataManager: DataManager) : BasePresenter<ExamView>() {

    /**
     * Holds the body of the last successful detail load. Each detail callback writes it before any
     * view call, and loadExamCriteria reads it. Because it is lateinit, reading it before any
     * detail load has succeeded throws UninitializedPropertyAccessException.
     */
    private lateinit var myExam: Exam

    /**
     * Adds nothing to BasePresenter's attach and only delegates to it.
     */
    override fun attachView(mvpView: ExamView) {
        super.attachView(mvpView)
    }

    fun notifyViewReady() {
        // With no view attached the safe call skips this, and the view never receives the
        // DataManager.
        view?.setDataManager(dataManager)
    }

    /**
     * Returns the same instance the presenter uses for its own calls, not a new one.
     */
    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * Passcode check at class level. The method does not call showProgress itself, yet both
     * callbacks hide progress, so the caller shows it before calling. A code inside
     * ServiceResult.success gives showPasscodeResult(true) and one inside ServiceResult.error
     * gives false. A code in neither range only hides progress and reports nothing.
     */
    fun requestPasscodeClasses(classId: Int, courseId: Int, sectionId: Int, passcode: String) {
        checkViewAttached()
        // subscribeOn puts the call on an io thread and observeOn brings the callbacks back to the
        // main thread, so the view methods below run on the UI thread.
        addDisposable(dataManager.callPasscodeClasses(classId, courseId, sectionId, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    // ServiceResult.success and ServiceResult.error are tested with `in`, so each
                    // is a set of status codes rather than a single value.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    // Stream failures, as opposed to error status codes, reach the view as the
                    // Throwable itself.
                    view?.showError(e)
                })
        )
    }

    /**
     * Same flow as requestPasscodeClasses, with slotId added to the call.
     */
    fun requestPasscodeCourseSectionSlot(classId: Int, courseId: Int, sectionId: Int, slotId: Int, passcode: String) {
        checkViewAttached()
        addDisposable(dataManager.callPasscodeCourseSectionSlot(classId, courseId, sectionId, slotId,passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Same flow, sending examId in place of a slot.
     */
    fun requestPasscodeLearningPathExam(classId: Int, courseId: Int, sectionId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        addDisposable(dataManager.callPasscodeLearningPathExam(classId, courseId, sectionId, examId, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Same flow with the longest key of these checks: examId, slotId and stepId are all sent along
     * with the class, course and section ids.
     */
    fun requestPasscodeLearningPathOnboardExam(classId: Int, courseId: Int, sectionId: Int, examId: Int, slotId: Int, stepId: Int, passcode: String) {
        checkViewAttached()
        addDisposable(dataManager.callPasscodeLearningPathOnboardExam(classId, courseId, sectionId, examId, slotId, stepId, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Same flow as requestPasscodeLearningPathExam, but it goes through the onboard exam call.
     */
    fun requestPasscodeOnboardExam(classId: Int, courseId: Int, sectionId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        addDisposable(dataManager.callPasscodeOnboardExam(classId, courseId, sectionId, examId, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Picks the schedule variant only when isLearningPathSchedule is true and both schedule ids
     * are non-zero. For example, true with classIdSectionSchedule 5 and sectionIdSectionSchedule 0
     * falls back to callClassesExamDetail(classId, courseId, sectionId), and the schedule ids are
     * ignored.
     */
    fun loadClassesExamDetail(classId: Int, courseId: Int, sectionId: Int,
                              isLearningPathSchedule: Boolean, classIdSectionSchedule: Int, sectionIdSectionSchedule: Int) {
        // showProgress runs before checkViewAttached, and with no view the safe call simply skips
        // it.
        view?.showProgress()
        checkViewAttached()

        val classExamDetail =
                if (isLearningPathSchedule && classIdSectionSchedule != 0
                        && sectionIdSectionSchedule != 0) {
                    // The schedule ids go first, followed by the regular class, course and section
                    // ids.
                    dataManager.callLearningPathScheduleSectionClassesExamDetail(
                            classIdSectionSchedule, sectionIdSectionSchedule, classId, courseId, sectionId)
                } else {
                    dataManager.callClassesExamDetail(classId, courseId, sectionId)
                }

        addDisposable(classExamDetail
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Stored before the branch so that the chained loadExamCriteria can
                            // pair it with the criteria response.
                            myExam = response.body()!!
                            // The gamification flag is read when the response arrives, not when
                            // the request is made.
                            if (dataManager.getGamificationIsEnable()) {
                                // This method passes sectionId as the criteria id; progress stays
                                // visible until loadExamCriteria hides it.
                                loadExamCriteria(sectionId)
                            } else {
                                view?.hideProgress()
                                // Without gamification the exam is shown with null as the criteria
                                // argument.
                                view?.showExamDetail(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                            // Error status codes go to showErrorCode as the raw code; myExam is
                            // left as it was.
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    // Same failure handling as in the passcode methods.
                    view?.showError(e)
                })
        )
    }

    /**
     * Same flow as loadClassesExamDetail but with a single detail call, keyed by class, course,
     * section and exam.
     */
    fun loadCourseExamDetail(classId: Int, courseId: Int, sectionId: Int, examId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(dataManager.callCourseExamDetail(classId, courseId, sectionId, examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            myExam = response.body()!!
                            if (dataManager.getGamificationIsEnable()) {
                                // Here examId is the id handed to the criteria request.
                                loadExamCriteria(examId)
                            } else {
                                view?.hideProgress()
                                view?.showExamDetail(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Requests criteria for the given id, with a fixed second argument of 1, and shows them
     * together with myExam. Both callbacks hide progress first, which ends the spinner a detail
     * loader left running. On an error code only showErrorCode runs, so the exam already fetched
     * is not shown. The method is public, and calling it directly requires that myExam has been
     * set.
     */
    fun loadExamCriteria(examId: Int) {
        checkViewAttached()
        addDisposable(dataManager.callExamCriteria(examId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The body goes to the view as is, with no null assertion, unlike the
                            // detail loaders.
                            view?.showExamDetail(myExam, response.body())
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * The simplest detail loader, keyed only by exam id. Its result handling is the same as in the
     * others.
     */
    fun loadExamDetail(examId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(dataManager.callExamDetail(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The !! assertion turns a successful response with no body into a
                            // NullPointerException inside the subscriber.
                            myExam = response.body()!!
                            if (dataManager.getGamificationIsEnable()) {
                                loadExamCriteria(examId)
                            } else {
                                view?.hideProgress()
                                view?.showExamDetail(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Passcode check on the learning-path class exam call, sending slotId and stepId. Its result
     * handling is the same as in the other passcode methods.
     */
    fun requestLearningPathClassExam(classId: Int, courseId: Int, sectionId: Int, slotId: Int, stepId: Int, passcode: String) {
        checkViewAttached()
        addDisposable(dataManager.callLearningPathClassExam(classId, courseId, sectionId, slotId, stepId, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * sectionId only selects the call and is never sent. For example, 0 uses
     * callLearningPathSectionCourseSectionExamDetail and 7 uses the schedule variant, both with
     * the same six arguments.
     */
    fun loadLearningPathSectionCourseSectionExamDetail(classId: Int, courseId: Int, sectionId: Int, slotId: Int,
                                                       stepId: Int, scheduleFlag: Int, examId: Int) {
        view?.showProgress()
        checkViewAttached()

        // The choice rests only on sectionId being zero, with no schedule flag check as in
        // loadClassesExamDetail.
        val examDetail = if (sectionId == 0) {
            dataManager.callLearningPathSectionCourseSectionExamDetail(
                    classId, courseId, slotId, stepId, scheduleFlag, examId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionExamDetail(
                    classId, courseId, slotId, stepId, scheduleFlag, examId)
        }
        addDisposable(examDetail
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            myExam = response.body()!!
                            if (dataManager.getGamificationIsEnable()) {
                                // examId is what the criteria request receives, not scheduleFlag.
                                loadExamCriteria(examId)
                            } else {
                                view?.hideProgress()
                                view?.showExamDetail(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * The passcode check here sends the fullest key of any method: class, course, section, slot,
     * step and exam ids.
     */
    fun requestLearningPathCourseSectionExam(classId: Int, courseId: Int, sectionId: Int, slotId: Int,
                                             stepId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        addDisposable(dataManager.callLearningPathCourseSectionExam(
                classId, courseId, sectionId, slotId, stepId, examId, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Like loadLearningPathSectionCourseSectionExamDetail, sectionId only chooses between the
     * plain and schedule calls. Each call receives classId, courseId, slotId and scheduleFlag.
     */
    fun loadLearningPathSectionExamDetail(classId: Int, courseId: Int, sectionId: Int, slotId: Int, scheduleFlag: Int) {
        view?.showProgress()
        checkViewAttached()

        // For example, sectionId 0 calls callLearningPathSectionExamDetail and any other value
        // calls callLearningPathScheduleSectionExamDetail.
        val examDetail = if (sectionId == 0) {
            dataManager.callLearningPathSectionExamDetail(
                    classId, courseId, slotId, scheduleFlag)
        } else {
            dataManager.callLearningPathScheduleSectionExamDetail(
                    classId, courseId, slotId, scheduleFlag)
        }
        addDisposable(examDetail
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            myExam = response.body()!!
                            if (dataManager.getGamificationIsEnable()) {
                                // On this path the caller hands the exam id in as scheduleFlag.
                                loadExamCriteria(scheduleFlag)
                            } else {
                                view?.hideProgress()
                                view?.showExamDetail(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Onboard detail loader; unlike the learning-path loaders, it sends sectionId in the call
     * itself.
     */
    fun loadOnboardSectionCourseSectionExamDetail(classId: Int, courseId: Int, sectionId: Int, slotId: Int, stepId: Int, examId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(dataManager.callOnboardSectionCourseSectionExamDetail(classId, courseId, sectionId, slotId, stepId, examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            myExam = response.body()!!
                            if (dataManager.getGamificationIsEnable()) {
                                // The criteria id is examId, as in most of the loaders.
                                loadExamCriteria(examId)
                            } else {
                                view?.hideProgress()
                                view?.showExamDetail(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Onboard variant without slot or step ids; otherwise it has the same flow as the other detail
     * loaders.
     */
    fun loadOnboardSectionExamDetail(classId: Int, courseId: Int, sectionId: Int, examId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(dataManager.callOnboardSectionExamDetail(classId, courseId, sectionId, examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            myExam = response.body()!!
                            if (dataManager.getGamificationIsEnable()) {
                                loadExamCriteria(examId)
                            } else {
                                view?.hideProgress()
                                view?.showExamDetail(myExam, null)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Only classId and courseId are sent. examId and isPassed are not used in the request and go
     * to showPassScoreStatus unchanged, together with the body. No progress is shown here, but
     * both callbacks hide it.
     */
    fun loadPassScoreStatus(classId: Int, courseId: Int, examId: Int, isPassed: Boolean) {
        checkViewAttached()
        addDisposable(dataManager.callPassScoreStatus(classId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The body may be null and is passed on without a check.
                            view?.showPassScoreStatus(response.body(), examId, isPassed)
                        }
                        in ServiceResult.error -> {
                            // Unlike the passcode methods, an error code here goes to
                            // showErrorCode instead of a false result.
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Shortest passcode check, keyed only by exam id. It handles responses the same way as the
     * other passcode methods.
     */
    fun requestPasscode(examId: Int, passcode: String) {
        checkViewAttached()
        addDisposable(dataManager.callPasscode(examId, passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showPasscodeResult(true)
                        }
                        in ServiceResult.error -> {
                            view?.showPasscodeResult(false)
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Makes no request itself; the view's reload decides which loader runs again.
     */
    fun onRetry() {
        view?.reload()
    }

    /**
     * Only shows the view's bottom bar; no call or state change happens here.
     */
    fun onTestAllowed() {
        view?.showBottomBar()
    }

}
