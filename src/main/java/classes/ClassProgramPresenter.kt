/*
 * Loads class program data for a ClassesView and moves the screen between loading, list, empty and
 * error states. Each loader shows loading, runs its DataManager call on the io scheduler, delivers
 * the response on the main thread and registers the subscription with addDisposable. Every view
 * call goes through view?, so with a null view it does nothing.
 */
package classes

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for class program screens. Both loaders hide the loading state on a success or error
 * code and on failure, and show the classes only on a success code.
 */
class ClassProgramPresenter (private val dataManager: DataManager) : BasePresenter<ClassesView>(){
    override fun attachView(mvpView: ClassesView) {
        super.attachView(mvpView)
    }

    fun loadClassProgramDetail(programId: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callClassesProgramDetail(programId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        view?.hideLoading()
                        // A success code requires a body; the !! throws if it is null.
                        view?.showClasses(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showErrorCode(response.code())
                    }
                }
            }, { error ->
                view?.hideLoading()
                view?.showThrowable(error)
            })
        addDisposable(disposable)
    }

    /**
     * Handles results the same way as loadClassProgramDetail. Both calls take the ids in the order
     * learningPathId, programId, classId, not in parameter order.
     */
    fun loadLearningPathClasses(classId: Int, learningPathId: Int, programId: Int, scheduleMode: Int) {
        view?.showLoading()
        checkViewAttached()
        // scheduleMode 0 loads the regular learning-path classes, any other value the scheduled ones
        val callApi =
            if (scheduleMode ==0){
                dataManager.callLearningPathClassesProgramDetail(learningPathId, programId, classId)
            }else{

                dataManager.callLearningPathScheduleClassesProgramDetail(learningPathId, programId, classId)
            }
        val disposable = callApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        view?.hideLoading()
                        view?.showClasses(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        view?.hideLoading()
                        view?.showErrorCode(response.code())
                    }
                }
            }, { error ->
                view?.hideLoading()
                view?.showThrowable(error)
            })
        addDisposable(disposable)
    }

    fun showEmptyState() {
        view?.showEmpty()
    }

    fun showErrorState() {
        view?.showError()
    }

    fun showClassesList() {
        // Unlike the other state methods, this one passes the DataManager to the view.
        view?.showList(dataManager)
    }
}
