/*
 * Forwards the profile screen's set-up steps to the view and loads one instructor's profile
 * through the DataManager. The request runs on the io scheduler and answers on the main thread,
 * and the subscription is added to the presenter's disposables.
 */
package profile

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Profile page of one instructor (InstructorProfileActivity). Every view call uses a safe call, so
 * nothing happens while no view is attached.
 */
class InstructorProfilePresenter(private val mDataManager: DataManager) : BasePresenter<InstructorProfileView>() {

    /**
     * Returns the DataManager itself, the same one initView passes to the view.
     */
    fun getAlertListener(): DataManager = mDataManager

    fun initView() {
        getView()?.initView(mDataManager)
    }

    fun setupTitle() {
        getView()?.showProfileTitle()
    }

    fun setupToolbar() {
        getView()?.setupToolbar()
    }

    fun loadProfile(instructorId: Int) {
        getView()?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callInstructorProfile(instructorId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideLoading()
                // A code in neither range only hides the loading indicator; a failure also passes
                // the throwable to showThrowableError.
                if (response.code() in ServiceResult.success) {
                    getView()?.showInstructorProfile(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    getView()?.showServiceError(response.code())
                }
            }, { error ->
                getView()?.hideLoading()
                getView()?.showThrowableError(error)
            })
        addDisposable(disposable)
    }
}
