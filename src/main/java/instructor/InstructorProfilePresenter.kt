/*
 * Loads an instructor profile through two chained network calls and passes the result to the
 * attached view. loadInstructorProfile shows loading and fetches the profile. On a success status
 * it calls loadContentTypes, which fetches the content type list, hides loading and shows the
 * profile and list together. Error statuses go to showErrorCode, and thrown errors hide loading
 * and go to showNetworkError. Each subscription is registered through addDisposable.
 */
package instructor

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class InstructorProfilePresenter(val mDataManager: DataManager): BasePresenter<InstructorView>() {

    /*---------------------------------------------------------------------------
    * LIFECYCLE METHODS
    *---------------------------------------------------------------------------*/

    override fun attachView(mvpView: InstructorView) {
        super.attachView(mvpView)
    }

    /*---------------------------------------------------------------------------
     * LOAD DATA METHODS
     *---------------------------------------------------------------------------*/

    fun loadContentTypes(id: Int, mInstructorProfile: InstructorProfile) {
        this.checkViewAttached()
        // Work runs on an IO thread, and results come back on the Android main thread because they
        // update the view.
        val d = mDataManager.callInstructorContentTypeList(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ r ->
            val statusCode = r.code()
            // A status code in neither ServiceResult set is ignored.
            if(statusCode in ServiceResult.success) {
                getView()?.hideLoading()
                // r.body()!! throws if a success response has no body.
                getView()?.showInstructorProfile(mInstructorProfile, r.body()!!)
            } else if(statusCode in ServiceResult.error) {
                getView()?.showErrorCode(r.code())
            }
        }, { t ->
            getView()?.hideLoading()
            getView()?.showNetworkError(t)
        })
        addDisposable(d)
    }

    fun loadInstructorProfile(id: Int) {
        // showLoading runs before the attach check, and the safe call makes it do nothing when no
        // view is attached.
        this.getView()?.showLoading()
        this.checkViewAttached()
        val d = mDataManager.callInstructorProfile(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ r ->
            val statusCode = r.code()
            if (statusCode in ServiceResult.success) {
                // The profile is passed forward, so the view gets it only once the content types
                // have loaded too.
                loadContentTypes(id, r.body()!!)
            } else if (statusCode in ServiceResult.error) {
                getView()?.showErrorCode(r.code())
            }
        }, { t ->
            getView()?.hideLoading()
            getView()?.showNetworkError(t)
        })
        addDisposable(d)
    }

    /*---------------------------------------------------------------------------
     * LOADING VIEW
     *---------------------------------------------------------------------------*/

    fun showEmptyView() {
        getView()?.showEmptyView()
    }

    fun showProfileView() {
        getView()?.showProfileView(mDataManager)
    }
}
