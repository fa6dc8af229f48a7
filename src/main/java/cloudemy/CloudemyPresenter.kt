package cloudemy

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

/**
 * Takes the workspace host built from the user's input. The splash started next loads the config
 * from it, which is where a wrong host shows.
 */
class CloudemyPresenter(val dataManager: DataManager) : BasePresenter<CloudemyView>() {

    fun checkDomain(domain: String) {
        checkViewAttached()
        view?.openSplashWithDomain(domain)
    }
}
