/*
 * Forwards profile actions to the attached view and passes the DataManager to its loadProfile;
 * while no view is attached, both calls do nothing.
 */
package presenter2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class ProfilePresenter(private val mDataManager: DataManager) : BasePresenter<ProfileView>() {
    
    override fun attachView(mvpView: ProfileView) {
        super.attachView(mvpView)
    }
    
    fun showProfileForm() {
        view?.showProfileForm()
    }
    
    fun loadProfile() {
        view?.loadProfile(mDataManager)
    }
    
}
