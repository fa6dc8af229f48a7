/*
 * Loads an exam for display, either by exam id or through a learning path section. It keeps the
 * returned exam in mExam and, when gamification is enabled, chains a criteria request before
 * handing both to the view. Every load first clears earlier subscriptions held by the base
 * presenter. It then runs the call on the IO scheduler and delivers the response on the Android
 * main thread. The view must be attached through attach before loading, and initView hands it the
 * data manager for its own setup.
 */
package app.exam4

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ExamPresenter(private val mDataManager: DataManager) : BasePresenter<ExamView>() {
    /**
     * Set only by a successful detail response; because it is lateinit, reading it before that
     * assignment throws.
     */
    private lateinit var mExam: Exam

    fun attach(mvpView: ExamView) {
        super.attachView(mvpView)
    }

    fun initView() {
        getView()?.setupView(mDataManager)
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    fun hideProgress() {
        getView()?.hideContent()
    }

    /**
     * Called from the detail loaders once an exam has arrived, so it expects mExam to be assigned
     * already, since a successful response hands it to the view together with the criteria body.
     */
    fun loadExamCriteria(examId: Int) {
        clearDisposables()
        val disposable = mDataManager.callExamCriteria(examId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideLoading()
                // A status code in neither the success nor the error set produces no view update
                // at all.
                if (response.code() in ServiceResult.success) {
                    getView()?.showExamCriteria(mExam, response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    getView()?.showError(response.code())
                }
            }, { e ->
                getView()?.hideLoading()
                getView()?.showError(e)
            })
        addDisposable(disposable)
    }

    fun loadExamDetail(examId: Int) {
        getView()?.showLoading()
        clearDisposables()
        val disposable = mDataManager.callExamDetail(examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() in ServiceResult.success) {
                    mExam = response.body()!!
                    // With gamification off there is no criteria request, so loading is hidden
                    // here and the view gets a null criteria; otherwise loadExamCriteria hides
                    // loading when its own call ends.
                    if (getDataManager().getGamificationIsEnable()) {
                        loadExamCriteria(examId)
                    } else {
                        getView()?.hideLoading()
                        getView()?.showExamCriteria(mExam, null)
                    }
                } else if (response.code() in ServiceResult.error) {
                    getView()?.hideLoading()
                    getView()?.showError(response.code())
                }
            }, { e ->
                getView()?.hideLoading()
                getView()?.showError(e)
            })
        addDisposable(disposable)
    }

    fun loadLearningPathSectionExam(learningPathId: Int, sectionId: Int, learningPathType: Int, stepId: Int, examId: Int) {
        getView()?.showLoading()
        clearDisposables()
        // Type 0 is a plain learning path, any other value a scheduled one
        val observable = if (learningPathType == 0) {
            mDataManager.callLearningPathSectionExamDetail(learningPathId, sectionId, stepId, examId)
        } else {
            mDataManager.callLearningPathScheduleSectionExamDetail(learningPathId, sectionId, stepId, examId)
        }
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() in ServiceResult.success) {
                    // From here the flow matches loadExamDetail; only the endpoint chosen above
                    // differs.
                    mExam = response.body()!!
                    if (getDataManager().getGamificationIsEnable()) {
                        loadExamCriteria(examId)
                    } else {
                        getView()?.hideLoading()
                        getView()?.showExamCriteria(mExam, null)
                    }
                } else if (response.code() in ServiceResult.error) {
                    getView()?.hideLoading()
                    getView()?.showError(response.code())
                }
            }, { e ->
                getView()?.hideLoading()
                getView()?.showError(e)
            })
        addDisposable(disposable)
    }
}
