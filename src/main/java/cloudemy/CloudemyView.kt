package cloudemy

import com.talsazo.hrd.base.mvp.MvpView

/** Workspace chooser of the lite flavour. */
interface CloudemyView : MvpView {

    fun initViews()

    fun showDomainError(show: Boolean, error: String? = null)

    fun openSplashWithDomain(domain: String)
}
