package examdetail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the exam detail screen. It loads the exam in the context it was opened from
 * (standalone, onboard, course, learning path or class event) and hands it to the screen as the
 * info, contents or result page. Every request hides the page loader in both callbacks and is
 * registered with addDisposable.
 */
class ExamDetailPresenter(val dataManager: DataManager) : BasePresenter<ExamDetailView>() {

    /** The screen keeps the DataManager first, since the toolbar and the loaders read it. */
    fun loadExamInfo() {
        view?.onDataManagerLoaded(dataManager)
    }

    fun loadExamContents() {
        view?.setupToolbar()
    }

    fun loadExamSchedule() {
        view?.initProgressDialog()
    }

    fun loadExamById(examId: Int) {
        view?.showEmptyView()
        checkViewAttached()
        val disposable = dataManager.callExamDetail(examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExamResponse(response) }, { throwable -> onExamError(throwable) })
        addDisposable(disposable)
    }

    fun loadOnboard(onboardId: Int, onboardSectionId: Int, slotId: Int, examId: Int) {
        view?.showEmptyView()
        checkViewAttached()
        val disposable = dataManager.callOnboardSectionExamDetail(onboardId, onboardSectionId, slotId, examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExamResponse(response) }, { throwable -> onExamError(throwable) })
        addDisposable(disposable)
    }

    fun loadCourse(courseId: Int, courseSectionId: Int, slotId: Int, examId: Int) {
        view?.showEmptyView()
        checkViewAttached()
        val disposable = dataManager.callCourseExamDetail(courseId, courseSectionId, slotId, examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExamResponse(response) }, { throwable -> onExamError(throwable) })
        addDisposable(disposable)
    }

    fun loadCourseInOnboard(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, slotId: Int, examId: Int) {
        view?.showEmptyView()
        checkViewAttached()
        val disposable = dataManager.callOnboardSectionCourseSectionExamDetail(onboardId, onboardSectionId, courseId, courseSectionId, slotId, examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExamResponse(response) }, { throwable -> onExamError(throwable) })
        addDisposable(disposable)
    }

    /**
     * learningPathType only selects the endpoint, as in the other learning path loaders: 0 picks
     * the section call, anything else the schedule-section call.
     */
    fun loadCourseInLearningPath(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int, examId: Int) {
        view?.showEmptyView()
        checkViewAttached()
        val disposable = if (learningPathType == 0) {
            dataManager.callLearningPathSectionCourseSectionExamDetail(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, examId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionExamDetail(learningPathId, learningPathSectionId, courseId, courseSectionId, slotId, examId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExamResponse(response) }, { throwable -> onExamError(throwable) })
        addDisposable(disposable)
    }

    fun loadLearningPath(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, slotId: Int, examId: Int) {
        view?.showEmptyView()
        checkViewAttached()
        val disposable = if (learningPathType == 0) {
            dataManager.callLearningPathSectionExamDetail(learningPathId, learningPathSectionId, slotId, examId)
        } else {
            dataManager.callLearningPathScheduleSectionExamDetail(learningPathId, learningPathSectionId, slotId, examId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExamResponse(response) }, { throwable -> onExamError(throwable) })
        addDisposable(disposable)
    }

    /**
     * A class event opened from a learning path schedule uses the schedule-section call; every
     * other event uses the class call.
     */
    fun loadEvent(classesId: Int, slotId: Int, examId: Int, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
        view?.showEmptyView()
        checkViewAttached()
        val disposable = if (!isFromSchedule || learningPathId == 0 || learningPathSectionId == 0) {
            dataManager.callClassesExamDetail(classesId, slotId, examId)
        } else {
            dataManager.callLearningPathScheduleSectionClassesExamDetail(learningPathId, learningPathSectionId, classesId, slotId, examId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExamResponse(response) }, { throwable -> onExamError(throwable) })
        addDisposable(disposable)
    }

    /** A successful enrolment reloads the exam in its context. */
    fun enroll(exam: Exam) {
        view?.showProgress()
        checkViewAttached()
        val disposable = dataManager.callExamEnroll(exam.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideProgress()
                when (response.code()) {
                    in ServiceResult.success -> view?.startContentLoad()
                    in ServiceResult.error -> view?.showAlertError(response.code())
                }
            }, { throwable ->
                view?.hideProgress()
                view?.onLoadError(throwable)
            })
        addDisposable(disposable)
    }

    fun dispose() {
        detachView()
    }

    /**
     * Uses the status table of the course detail: a finished exam (progress 30) or one with a
     * submitted attempt shows its contents, whose summary holds its result and submissions; an
     * exam without a transaction or with a status that is not an enrolment shows the result page
     * with its Enroll bar; an enrolled exam shows the info page, which starts the test.
     */
    private fun onExamResponse(response: Response<Exam>) {
        view?.hideEmptyView()
        when (response.code()) {
            in ServiceResult.success -> {
                val exam = response.body()!!
                when {
                    exam.progress.status == 30 || exam.progress.count_submit > 0 -> view?.showExamContents(exam)
                    exam.transaction == null || exam.transaction.status in listOf(-6, -4, -3, 1, 2, 5) -> view?.showExamResult(exam)
                    else -> view?.showExamInfo(exam)
                }
            }
            in ServiceResult.error -> view?.showAlertError(response.code())
        }
    }

    private fun onExamError(throwable: Throwable) {
        view?.hideEmptyView()
        view?.onLoadError(throwable)
    }
}
