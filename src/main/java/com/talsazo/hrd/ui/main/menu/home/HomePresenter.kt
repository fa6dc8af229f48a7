/*
 * Loads the home screen's data for a HomeView and runs its terms-and-consent check, with each
 * DataManager call subscribed on an IO thread and handled on the main thread. loadNewHome starts a
 * chain. Its success handler either shows the home list at once, or filters the list into
 * mHomeList and calls loadNewsUpdate, whose handler then shows mHomeList with the pinned news.
 * checkTermsAndPrivacy leads to loadDataConsentDetail only when the terms are published, and
 * submitDataConsent sends the user's choices. Response codes in neither ServiceResult.success nor
 * ServiceResult.error lead to no view call.
 */
package com.talsazo.hrd.ui.main.menu.home

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.home.HomeResponse
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateTimeHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import consent.ConsentContent
import consent.TermsAndPrivacyResponse
import app.terms.TermsAcceptRequest
import app.decoration.HeaderLinkResolver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import retrofit2.Response

class HomePresenter(val mDataManager: DataManager) : BasePresenter<HomeView>() {

    /**
     * Home items with progress entries removed. It is assigned only in the stale-news branch of
     * onNewHomeSuccess and read by onNewsUpdateSuccess, so a news response must follow that
     * assignment or reading this lateinit throws.
     */
    private lateinit var mHomeList: List<HomeResponse>

    override fun attachView(mvpView: HomeView) {
        super.attachView(mvpView);
    }

    fun detachView2() {
        view?.onViewDetached()
    }

    fun initView() {
        view?.setDataManager(mDataManager)
    }

    /**
     * Starts the home-and-news chain. The loader shown here is hidden in onNewHomeSuccess on the
     * fresh-news path, and otherwise by the news-update handlers.
     */
    fun loadNewHome() {
        view?.showLoading()
        checkViewAttached()
        mDataManager.callNewHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response-> onNewHomeSuccess(response) }, { onNewHomeError(it) })
            .addTo()

    }

    private fun onNewHomeSuccess(response: Response<List<HomeResponse>>) {
        if (response.code() in ServiceResult.success) {
            // Header handling runs before the branch, so it happens on every successful home
            // response, whichever path follows.
            HeaderLinkResolver.resolve(response.headers(), mDataManager)

            // News is fetched again only when no time is stored or DateTimeHelper finds the stored
            // time older than a day. For example, a time stored two hours ago shows the body as
            // received with an empty news list, and no news request is made.
            if(mDataManager.getNewsUpdateDateTime().isNotEmpty() && !DateTimeHelper.isOlderThanDay(mDataManager.getNewsUpdateDateTime())) {
                view?.hideLoading()
                view?.showHomeData(response.body()!!, ArrayList<NewsUpdate>())
            } else {
                val homeResponse: ArrayList<HomeResponse> = ArrayList()

                // Progress items are left out of the home list
                response.body()!!.forEach {
                    if(it.code!="progress_account" && it.code!="progress_account_content_type"){
                        homeResponse.add(it)
                    }
                }

                mHomeList = homeResponse

                // The loader stays visible here; onNewsUpdateSuccess or onNewsUpdateError hides
                // it.
                loadNewsUpdate()
            }

        } else if (response.code() in ServiceResult.error) {
            view?.hideLoading()
            view?.showErrorCode(response.code())
        }
    }

    private fun onNewHomeError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    fun loadDataConsentDetail() {
        view?.showLoading()
        checkViewAttached()
        mDataManager.callDataConsentDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response-> onDataConsentDetailSuccess(response) }, { onDataConsentDetailError(it) })
            .addTo()

    }

    private fun onDataConsentDetailSuccess(response: Response<ConsentContent>) {
        if (response.code() in ServiceResult.success) {
            view?.hideLoading()
            // The consent content goes to the view through the showError overload that takes a
            // ConsentContent.
            view?.showError(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            view?.hideLoading()
            view?.showErrorCode(response.code())
        }
    }

    private fun onDataConsentDetailError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * This call shows no loading indicator, and neither its success nor its error path touches the
     * loader.
     */
    fun loadCheckpoint() {
        checkViewAttached()

        mDataManager.callIdentificationLoginManagementProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response-> onCheckpointSuccess(response) }, { onCheckpointError(it) })
            .addTo()

    }

    private fun onCheckpointSuccess(response: Response<Checkpoint>) {
        if (response.code() in ServiceResult.success) {
            view?.showCheckpoint(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onCheckpointError(error: Throwable) {
        view?.showError(error)
    }

    fun loadNewsUpdate() {
        checkViewAttached()

        mDataManager.callNewsUpdatePin()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response-> onNewsUpdateSuccess(response) }, { onNewsUpdateError(it) })
            .addTo()

    }

    private fun onNewsUpdateSuccess(response: Response<BaseResponseList>) {
        // The loader is hidden before the code check, so it is also hidden when the code falls in
        // neither range and nothing else is shown.
        view?.hideLoading()

        if (response.code() in ServiceResult.success) {
            val newsUpdateList: ArrayList<NewsUpdate> = ArrayList()
            // The results value is wrapped in a JSONArray and turned back into JSON text, so Gson
            // can parse it into NewsUpdate objects using the TypeToken's generic collection type.
            // An empty array yields an empty list.
            newsUpdateList.addAll(Gson().fromJson(JSONArray(response.body()!!.results).toString(), object : TypeToken<Collection<NewsUpdate>>() {}.type))

            view?.showHomeData(mHomeList, newsUpdateList)

        } else if (response.code() in ServiceResult.error) {
            // The home list is still shown, without news updates
            view?.showHomeData(mHomeList, ArrayList())
        }
    }

    private fun onNewsUpdateError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Only a published result leads on to the consent detail request, which shows its own loader
     * again. Unpublished terms end in showEmpty.
     */
    fun checkTermsAndPrivacy() {
        view?.showLoading()
        mDataManager.checkIsTermAndPrivacyPublish()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response-> onTermsAndPrivacySuccess(response) }, { onTermsAndPrivacyError(it) })
            .addTo()

    }

    private fun onTermsAndPrivacySuccess(response: Response<TermsAndPrivacyResponse>) {
        if (response.code() in ServiceResult.success) {
            view?.hideLoading()
            if(response.body()!!.isPublished){
                loadDataConsentDetail()
            } else {
                view?.showEmpty()
            }

        } else if (response.code() in ServiceResult.error) {
            view?.hideLoading()
            view?.showErrorCode(response.code())
        }
    }

    private fun onTermsAndPrivacyError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Sends the selected subscribe ids and the terms flag with the stored CSRF token. No loader is
     * shown for this request.
     */
    fun submitDataConsent(termsAndPolicies: Boolean, selectedSubscribeIdList: ArrayList<Int>){
        checkViewAttached()

        mDataManager.callCheckDataConsentAccept(
            mDataManager.getCSRFToken(),
            TermsAcceptRequest(selectedSubscribeIdList, termsAndPolicies)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response-> onCheckDataConsentAcceptSuccess(response) }, { onCheckDataConsentAcceptError(it) })
            .addTo()

    }

    private fun onCheckDataConsentAcceptError(error: Throwable) {
        view?.showError(error)
    }

    private fun onCheckDataConsentAcceptSuccess(response: Response<Unit>) {
        // The 404 test sits in the first condition, so a 404 ends in showEmpty even if
        // ServiceResult.error also covers it.
        if (response.code() in ServiceResult.success || response.code() == 404) {
            view?.showEmpty()
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }
}
