/*
 * Loads an onboard's data through DataManager with RxJava, fetching on the io scheduler and
 * delivering results on the Android main thread to an attached OnboardView. loadOnboardDetail
 * starts a chain: it stores the onboard, then calls loadEcertification when the onboard is a
 * certificate one. Either of those steps calls loadCriteria when gamification is enabled, and the
 * last step of the chain calls showOnboard. The onboard and obsaren fields carry results between
 * these steps. Each subscription is registered with addDisposable, and loadMessenger is a separate
 * request.
 */
package app.onboard

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadScheduler
import io.reactivex.schedulers.Schedulers as IoScheduler

class OnboardPresenter(private val mDataManager: DataManager) :
    BasePresenter<OnboardView>(){

    private lateinit var onboard: Onboard
    private var obsaren: Obsaren? = null

    /**
     * Adds nothing to the base behaviour; it only delegates.
     */
    override fun attachView(mvpView: OnboardView) {
        super.attachView(mvpView)
    }

    fun getDataManager(): DataManager {

        return mDataManager
    }

    fun dismissDialog() {

        view?.hideProgress()
    }

    fun showDialog() {

        view?.showProgress()
    }

    /**
     * Passes the data manager to the view before asking it to set up its toolbar.
     */
    fun onDataReady() {

        view?.setDataManager(mDataManager)
        view?.setupToolbar()
    }

    /**
     * Hides the loading indicator but never shows it, relying on loadOnboardDetail having shown it
     * at the start of the chain. A response code in neither the success nor the error set leads to
     * no further view call after hideLoading.
     */
    fun loadCriteria(onboardId: Int) {

        checkViewAttached()
        addDisposable(
            mDataManager
                .callOnboardCriteria(onboardId, 1)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({ response ->

                    view?.hideLoading()

                    when {
                        // onboard is lateinit and set only by loadOnboardDetail. Calling
                        // loadCriteria first throws UninitializedPropertyAccessException.
                        // obsaren stays null unless loadEcertification succeeded.
                        response.code() in ServiceResult.success -> view?.showOnboard(
                            onboard,
                            obsaren,
                            response.body()
                        )

                        response.code() in ServiceResult.error -> view?.showResponseError(
                            response.code()
                        )
                    }
                }, { e ->
                    view?.hideLoading()
                    view?.showThrowableError(e)
                })
        )
    }

    fun loadOnboardDetail(onboardId: Int) {

        view?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager
                .callOnboardDetail(onboardId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({ response ->
                    when {
                        response.code() in ServiceResult.success -> {
                            // Stored before branching because loadEcertification and loadCriteria
                            // read this field when they finish. A null body makes the assertion
                            // throw.
                            onboard = response.body()!!

                            // For example, is_certificate true goes to loadEcertification. False
                            // with gamification enabled goes straight to loadCriteria and leaves
                            // obsaren null. False with gamification off shows the onboard at once
                            // with no obsaren or criteria. A null is_certificate throws at the
                            // assertion.
                            if (onboard.is_certificate!!) {

                                loadEcertification(onboardId)
                            } else {

                                if (mDataManager.getGamificationIsEnable()) {

                                    loadCriteria(onboardId)
                                } else {

                                    view?.hideLoading()
                                    view?.showOnboard(onboard, null, null)
                                }
                            }
                        }

                        response.code() in ServiceResult.error -> {

                            view?.hideLoading()
                            view?.showResponseError(response.code())
                        }
                    }
                }, { e ->
                    view?.hideLoading()
                    view?.showThrowableError(e)
                })
        )
    }

    fun loadEcertification(onboardId: Int) {

        checkViewAttached()
        addDisposable(
            mDataManager
                .callOnboardEcertification(onboardId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({ response ->

                    when {
                        response.code() in ServiceResult.success -> {
                            // Kept in the field so loadCriteria can pass it to showOnboard later.
                            obsaren = response.body()!!

                            if (mDataManager.getGamificationIsEnable()) {

                                loadCriteria(onboardId)
                            } else {

                                view?.hideLoading()
                                view?.showOnboard(onboard, obsaren, null)
                            }
                        }

                        response.code() in ServiceResult.error -> {

                            view?.hideLoading()
                            view?.showResponseError(response.code())
                        }
                    }
                }, { e ->
                    view?.hideLoading()
                    view?.showThrowableError(e)
                })
        )
    }

    /**
     * Independent of the detail chain, and it reads no stored field. onRetry is called on every
     * callback, whether success, error code or throwable, right after the loading indicator is
     * hidden.
     */
    fun loadMessenger(onboardId: Int) {

        view?.showLoading()
        checkViewAttached()
        addDisposable(
            mDataManager
                .callOnboardMessenger(onboardId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({ response ->

                    view?.hideLoading()
                    view?.onRetry()
                    when {
                        // The body is asserted non-null, so a successful response with a null body
                        // throws here.
                        response.code() in ServiceResult.success -> view?.showMessenger(
                            response.body()!!
                        )

                        response.code() in ServiceResult.error -> view?.showResponseError(
                            response.code()
                        )
                    }
                }, { e ->
                    view?.hideLoading()
                    view?.onRetry()
                    view?.showThrowableError(e)
                })
        )
    }
}
