/*
 * Sends a forgot-password request for an email and routes the outcome to the attached view. The
 * call runs on the IO scheduler and its result is handled on the main thread. A success status
 * opens a dialog, and other outcomes show a status, a toast or an error. The remaining methods
 * each forward to a single view call.
 */
package forgotpassword2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ForgotPasswordRequest
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ForgotPasswordPresenter(val mDataManager: DataManager) : BasePresenter<ForgotPasswordView>() {

    public override fun attachView(mvpView: ForgotPasswordView) {
        super.attachView(mvpView)
    }

    fun requestPasswordReset(email :String) {
        // A view must be attached before the request starts; the handlers still use mvpView?, so a
        // view detached meanwhile receives nothing.
        checkViewAttached()
        mDataManager.callForgotPassword(ForgotPasswordRequest(email)).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()).subscribe({ onForgotPasswordResponse(it) }, { onForgotPasswordError(it) })
    }

    private fun onForgotPasswordResponse(response : Response<ForgotPassword>){
        // Both bounds are inclusive; if the range were 200..299, a 204 would enter here and a 500
        // would fall to the next branch. Codes outside the range other than 500 cause no view
        // call.
        if(response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last){
            if(response.body()!!.status == "success"){
                mvpView?.showPasswordDialog()
            }else{
                // A null status is shown as an empty string.
                mvpView?.showStatus(response.body()!!.status ?: "")
            }
        }else if (response.code() == 500){
            mvpView?.showToastError(response.code())
        }
    }

    /**
     * Errors raised by the request stream come here instead of going through the response-code
     * checks above.
     */
    private fun onForgotPasswordError(th :Throwable){
        mvpView?.handleError(th)
    }

    fun navigateToLogin(){
        mvpView?.bindReturnToLogin()
    }

    /**
     * Like the methods around it, this only forwards to the view and does nothing when no view is
     * attached.
     */
    fun showRegisterScreen(){
        mvpView?.applyBackground()
    }

    fun showSuccessScreen(){
        mvpView?.updateNextButton()
    }

    fun showHomeScreen() {
        mvpView?.showLoading()
    }

    fun showTermsScreen() {
        mvpView?.bindTexts()
    }

    fun showContactScreen() {
        mvpView?.showIcon()
    }

    fun showHelpScreen() {
        mvpView?.bindNextButton()
    }

    fun showSettingsScreen() {
        mvpView?.bindEmailWatcher()
    }

    fun showPasswordReset(){
        mvpView?.applyLoginTheme(mDataManager)
    }
}
