/*
 * Loads a class's schedule list on the io scheduler and delivers the result to the attached
 * ClassScheduleView on the main thread. Loading is shown before the request and hidden on both the
 * response and error paths. The open methods only forward navigation requests to the view.
 */
package app.schedule.presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ClassSchedulePresenter(private val dataManager: DataManager) :
    BasePresenter<ClassScheduleView>() {

    override fun attachView(mvpView: ClassScheduleView) {
        super.attachView(mvpView)
    }

    fun loadClassSchedule(id: Int) {
        view?.showLoading()
        checkViewAttached()

        dataManager.callClassesScheduleList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onClassesLoaded(it)

            }, {

                onClassesError(it)
            })
    }

    private fun onClassesLoaded(response: Response<ScheduleList>) {
        view?.hideLoading()
        // A code in neither the success nor the error range only hides loading, and the view gets
        // no data or error.
        if (response.code() in ServiceResult.success) {
            view?.showClassSchedule(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onClassesError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    fun openSchedule(){
        view?.showSchedule()
    }

    fun openSearch(){
        view?.showSearch()
    }

    fun openFilter(){
        view?.showFilter()
    }

    fun openHistory(){
        view?.showHistory(dataManager)
    }

}
