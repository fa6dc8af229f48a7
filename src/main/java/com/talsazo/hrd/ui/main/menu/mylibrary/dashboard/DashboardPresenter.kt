/*
 * Loads a learning dashboard for the signed-in account or for a team by issuing a fixed sequence
 * of DataManager requests, then passes the collected results to a MyLibraryDashboardView.
 * loadCompetency and loadTeamCompetency chain their requests with flatMap. Each chain method
 * stores the response it receives in a presenter field and returns the next request, so the fields
 * are shared state filled in call order and finally handed together to showDashboardData. In the
 * account flow, completion may start loadGamificationPoint, which shows the dashboard again with
 * the point total. Separate single-request methods load UGC items, the profile and sessions for a
 * date range, and upload a profile image, giving results to the view or to a callback supplied by
 * the caller.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadProfileImageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateTimeHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds dashboard results between chained requests. Chain steps write the fields on the main
 * thread and the show step reads them, so a field keeps its value from an earlier load until a
 * later step overwrites it.
 */
class DashboardPresenter constructor(mDataManager: DataManager) : BasePresenter<MyLibraryDashboardView>() {

    /**
     * Public so that showAccountData can give the view this same DataManager instance.
     */
    val dataManager: DataManager = mDataManager
    private var transactions: BaseResponseList? = null
    private var sessions: BaseResponseList? = null
    private var continueLearning: BaseResponseList? = null
    /**
     * Raw list from a progress step. The team chain sets it to null on an error code, while the
     * account chain keeps the previous value.
     */
    private var progress: ArrayList<Any>? = null
    private var contentDuration: ContentDuration? = null
    /**
     * Starts empty and is replaced only by the account chain, so the team dashboard shows the list
     * from the last account load, or an empty list.
     */
    private var continueLearningList = ArrayList<ContinueLearning>()
    private var gamificationChallenge: BaseResponseList? = null
    private var myContent: BaseResponseList? = null
    /**
     * Last total_point from a successful gamification point call. A null total becomes 0, and a
     * call that is not a success keeps the old value.
     */
    private var totalPoint: Int = 0
    /**
     * Parsed from the final response of the account chain. The team dashboard passes null in its
     * place.
     */
    private var ugcList = ArrayList<UgcMainResponse>()

    /**
     * Only forwards to the view's showProgress; nothing happens while no view is attached.
     */
    fun showCompetencyEmpty() {
        view?.showProgress()
    }

    /**
     * Only forwards to the view's showLoading.
     */
    fun hideCompetencyEmpty() {
        view?.showLoading()
    }

    /**
     * Gives the view direct access to the presenter's DataManager.
     */
    fun showAccountData() {
        view?.setDataManager(dataManager)
    }

    override fun attachView(mvpView: MyLibraryDashboardView) {
        super.attachView(mvpView)
    }

    /**
     * Starts the account dashboard load: nine requests run one after another, from callCompetency
     * to callMyContent, and onCompetencyComplete receives the last response. Each
     * observeOn(mainThread) before a flatMap makes the chain step update fields and the view on
     * the main thread, while the request it returns subscribes on the io scheduler. An exception
     * thrown in a step, such as a null success body at !! or a failed cast, ends the chain in
     * onCompetencyError.
     */
    fun loadCompetency() {
        view?.showProgressIndicator()
        checkViewAttached()
        // Each step keeps the previous response and requests the next dashboard section.
        val disposable = dataManager.callCompetency()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseTransaction ->
                    chainAccountTransaction(responseTransaction)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseSession ->
                    chainAccountSession(responseSession)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseProgress ->
                    chainAccountProgress(responseProgress)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseContinueLearning ->
                    chainAccountContinueLearning(responseContinueLearning)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseContinueLearningList ->
                    chainContinueLearningList(responseContinueLearningList)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseContentDuration ->
                    chainAccountContentDuration(responseContentDuration)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseGamificationChallenge ->
                    chainGamificationChallenge(responseGamificationChallenge)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { responseMyContent ->
                    chainMyContent(responseMyContent)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onCompetencyComplete(it) },
                        { onCompetencyError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Fetches one video UGC item by id. The body goes to callSuccess only for a success code;
     * error codes go to showError and the callback is not called. hideLoading runs at the start
     * and hideProgress runs on completion.
     */
    fun loadVideoUgc(id: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        view?.hideLoading()
        checkViewAttached()
        val disposable = dataManager.callVideoUGC(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onVideoUgcSuccess(callSuccess, it) },
                        { onVideoUgcError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Same shape as loadVideoUgc, but wraps callAudioUGC in the showProgressIndicator and
     * hideProgressIndicator pair.
     */
    fun loadAudioUgc(id: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        view?.showProgressIndicator()
        checkViewAttached()
        val disposable = dataManager.callAudioUGC(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onAudioUgcSuccess(callSuccess, it) },
                        { onAudioUgcError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Flash card form of loadVideoUgc, with the same hideLoading at the start and hideProgress in
     * both outcomes.
     */
    fun loadFlashCardUgc(id: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        view?.hideLoading()
        checkViewAttached()
        val disposable = dataManager.callFlashCardUGC(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onFlashCardUgcSuccess(callSuccess, it) },
                        { onFlashCardUgcError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Refreshes the stored profile image. Unlike the other loaders it does not call
     * checkViewAttached and shows no progress, and its success handler does not touch the view for
     * success codes.
     */
    fun loadProfile() {
        val disposable = dataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onProfileSuccess(it) },
                        { onProfileError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * The CSRF token is read from DataManager when this method is called and sent with the upload
     * request.
     */
    fun uploadProfileImage(uploadProfileImageRequest: UploadProfileImageRequest) {
        view?.hideLoading()
        checkViewAttached()
        val disposable = dataManager.callUploadProfileImage(dataManager.getCSRFToken(), uploadProfileImageRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onUploadProfileImageSuccess(it) },
                        { onUploadProfileImageError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Called from onCompetencyComplete when gamification is enabled; in that case its success
     * handler is the one that shows the account dashboard.
     */
    fun loadGamificationPoint() {
        checkViewAttached()
        val disposable = dataManager.callGamificationPoint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onGamificationPointSuccess(it) },
                        { onGamificationPointError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Loads sessions for the given range and passes them to showCategories. Both an error code and
     * a thrown error lead to showCategories(null).
     */
    fun loadAccountSession(dateStart: String, dateEnd: String) {
        checkViewAttached()
        val disposable = dataManager.callAccountSession(dateStart, dateEnd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onAccountSessionSuccess(it) },
                        { onAccountSessionError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Team form of loadCompetency with seven chained requests. Every request takes teamId except
     * the one that chainAccountGamificationChallengeTeam returns. onTeamCompetencySuccess receives
     * the team content provider response.
     */
    fun loadTeamCompetency(teamId: Int) {
        view?.showProgressIndicator()
        checkViewAttached()
        val disposable = dataManager.callTeamDashBoardAccountCompetency(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    chainTeamTransaction(teamId, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    chainTeamSession(teamId, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    chainTeamProgress(teamId, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    chainAccountGamificationChallengeTeam(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    chainTeamContentDuration(teamId, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    chainTeamContentProvider(teamId, it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onTeamCompetencySuccess(it) },
                        { onTeamCompetencyError(it) }
                )
        addDisposable(disposable)
    }

    /**
     * Shows the dashboard for any code, using the last stored totalPoint when this response is not
     * a success. A success code with a null body fails at !!.
     */
    private fun onGamificationPointSuccess(response: Response<BaseResponseList>) {
        view?.hideProgressIndicator()
        if (response.code() in ServiceResult.success) {
            totalPoint = response.body()!!.total_point ?: 0
        }
        view?.showDashboardData(
                transactions,
                sessions,
                continueLearning,
                progress,
                contentDuration,
                continueLearningList,
                gamificationChallenge,
                totalPoint,
                ugcList,
                myContent
        )
    }

    /**
     * Last team chain step: stores the team content duration response and requests the team
     * content provider list with the fixed arguments 1 and null. On an error code it reports to
     * the view and calls clearDisposables, but it still returns the next request.
     */
    private fun chainTeamContentProvider(teamId: Int, response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                contentDuration = response.body()!! as ContentDuration
            }
            in ServiceResult.error -> {
                view?.hideProgressIndicator()
                view?.showError(response.code())
                clearDisposables()
            }
        }
        return dataManager.callTeamDashBoardAccountContentProvider(teamId, 1, null)
                .subscribeOn(Schedulers.io())
    }

    /**
     * First team step: the team competency response goes into transactions, then the team
     * transaction request is issued. Codes in neither ServiceResult range leave the field
     * unchanged.
     */
    private fun chainTeamTransaction(teamId: Int, response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                transactions = response.body()!! as BaseResponseList
            }
            in ServiceResult.error -> {
                view?.hideProgressIndicator()
                view?.showError(response.code())
                clearDisposables()
            }
        }
        return dataManager.callTeamDashBoardAccountTransaction(teamId)
                .subscribeOn(Schedulers.io())
    }

    private fun chainTeamSession(teamId: Int, response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                sessions = response.body()!! as BaseResponseList
            }
            in ServiceResult.error -> {
                view?.hideProgressIndicator()
                view?.showError(response.code())
                clearDisposables()
            }
        }

        // Both bounds end in -01: the yyyy-MM month of the date returned for -1 months, and of the
        // date returned for +1 month, gets the first day appended, so a month written yyyy-MM
        // becomes yyyy-MM-01.
        val dateStart = String.format("%s-01", DateTimeHelper.createDateFormat("yyyy-MM").format(DateTimeHelper.getDateAfterMonths(-1)))
        val dateEnd = String.format("%s-01", DateTimeHelper.createDateFormat("yyyy-MM").format(DateTimeHelper.getDateAfterMonths(1)))

        return dataManager.callTeamDashBoardAccountSession(teamId, dateStart, dateEnd)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Unlike the other team steps, an error code here only clears progress and shows no error, so
     * the chain goes on with nothing reported.
     */
    private fun chainTeamProgress(teamId: Int, response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                progress = response.body()!! as ArrayList<Any>
            }
            in ServiceResult.error -> {
                progress = null
            }
        }
        return dataManager.callTeamDashBoardAccountProgress(teamId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Stores the team progress response in continueLearning, then requests the account
     * gamification challenge, which takes no teamId.
     */
    private fun chainAccountGamificationChallengeTeam(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                continueLearning = response.body()!! as BaseResponseList
            }
            in ServiceResult.error -> {
                view?.hideProgressIndicator()
                view?.showError(response.code())
                clearDisposables()
            }
        }
        return dataManager.callAccountGamificationChallenge()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Stores the gamification challenge response in myContent. The cast has no !!, so a null body
     * gives a null myContent, and error codes are ignored.
     */
    private fun chainTeamContentDuration(teamId: Int, response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                myContent = response.body() as BaseResponseList?
            }
        }
        return dataManager.callTeamDashBoardAccountContentDuration(teamId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Final team step: the content provider response becomes gamificationChallenge, and the
     * dashboard is shown with 0 points and no UGC list. Only a success code shows anything; other
     * codes leave the progress indicator visible.
     */
    private fun onTeamCompetencySuccess(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                gamificationChallenge = response.body() as BaseResponseList?
                view?.hideProgressIndicator()
                view?.showDashboardData(
                        transactions,
                        sessions,
                        continueLearning,
                        progress,
                        contentDuration,
                        continueLearningList,
                        gamificationChallenge,
                        0,
                        null,
                        myContent
                )
            }
        }
    }

    private fun onAccountSessionSuccess(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // The cast is nullable, so a success with no body reaches the view as null, the
                // same as an error code.
                view?.showCategories(response.body() as ArrayList<Any>?)
            }
            in ServiceResult.error -> {
                view?.showCategories(null)
            }
        }
    }

    private fun onGamificationPointError(e: Throwable) {
        view?.hideProgressIndicator()
        view?.showError(e)
    }

    private fun onAccountSessionError(e: Throwable) {
        view?.showCategories(null)
        view?.showError(e)
    }

    /**
     * Thrown errors from any team step end here; error codes are handled inside the steps.
     */
    private fun onTeamCompetencyError(e: Throwable) {
        view?.hideProgressIndicator()
        view?.showError(e)
    }

    /**
     * First account step: stores the callCompetency response in transactions. No account step
     * reports error codes, so the chain goes on to the next request whatever the code.
     */
    private fun chainAccountTransaction(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                transactions = response.body()!! as BaseResponseList
            }
        }
        return dataManager.callAccountTransaction()
                .subscribeOn(Schedulers.io())
    }

    private fun chainAccountSession(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                sessions = response.body()!! as BaseResponseList
            }
        }

        // Same month-start range as the team session step.
        val dateStart = String.format("%s-01", DateTimeHelper.createDateFormat("yyyy-MM").format(DateTimeHelper.getDateAfterMonths(-1)))
        val dateEnd = String.format("%s-01", DateTimeHelper.createDateFormat("yyyy-MM").format(DateTimeHelper.getDateAfterMonths(1)))

        return dataManager.callAccountSession(dateStart, dateEnd)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Casts the session response to a raw list. A success body of another type throws
     * ClassCastException, which ends the chain in onCompetencyError.
     */
    private fun chainAccountProgress(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                progress = response.body()!! as ArrayList<Any>
            }
        }
        return dataManager.callAccountProgress()
                .subscribeOn(Schedulers.io())
    }

    private fun chainAccountContinueLearning(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                continueLearning = response.body()!! as BaseResponseList
            }
        }
        return dataManager.callAccountContinueLearning()
                .subscribeOn(Schedulers.io())
    }

    private fun chainContinueLearningList(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                val listType = object : TypeToken<java.util.ArrayList<ContinueLearning>>() {}.type
                // The response results are written to JSON text through JSONArray and parsed by
                // Gson into ContinueLearning objects, using the list type from the TypeToken.
                continueLearningList = Gson().fromJson(JSONArray((response.body()!! as BaseResponseList).results).toString(), listType)
            }
        }
        return dataManager.callAccountContentDuration()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Stores the content duration and requests the account content provider list with the fixed
     * arguments 1 and null.
     */
    private fun chainAccountContentDuration(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                contentDuration = response.body()!! as ContentDuration
            }
        }

        return dataManager.callAccountContentProvider(1, null)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Keeps the content provider response as gamificationChallenge; the nullable cast lets a null
     * body through.
     */
    private fun chainGamificationChallenge(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                gamificationChallenge = response.body() as BaseResponseList?
            }
        }
        return dataManager.callAccountGamificationChallenge()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Keeps the gamification challenge response as myContent and issues the last request,
     * callMyContent.
     */
    private fun chainMyContent(response: Response<*>): SingleSource<out Response<*>> {
        when (response.code()) {
            in ServiceResult.success -> {
                myContent = response.body() as BaseResponseList?
            }
        }
        return dataManager.callMyContent()
                .subscribeOn(Schedulers.io())
    }

    /**
     * Parses the my-content response into ugcList in the same way as the continue learning list.
     * When gamification is enabled, the view update waits for loadGamificationPoint, whose
     * handlers hide the indicator. Otherwise the data is shown now with 0 points.
     */
    private fun onCompetencyComplete(response: Response<*>) {
        if (response.code() in ServiceResult.success) {
            val listType = object : TypeToken<java.util.ArrayList<UgcMainResponse>>() {}.type
            ugcList = Gson().fromJson(JSONArray((response.body()!! as BaseResponseList).results).toString(), listType)
        }

        if (dataManager.gamificationIsEnable) {
            loadGamificationPoint()
        } else {
            view?.hideProgressIndicator()
            view?.showDashboardData(
                    transactions,
                    sessions,
                    continueLearning,
                    progress,
                    contentDuration,
                    continueLearningList,
                    gamificationChallenge,
                    0,
                    ugcList,
                    myContent
            )
        }
    }

    /**
     * Covers exceptions from any step of the account chain, including casts and !! inside the
     * flatMap steps.
     */
    private fun onCompetencyError(e: Throwable) {
        view?.hideProgressIndicator()
        view?.showError(e)
    }

    /**
     * hideProgress runs first, so the indicator goes away for every code. The callback runs only
     * for success codes.
     */
    private fun onFlashCardUgcSuccess(callSuccess: (response: UgcMainResponse) -> Unit, response: Response<UgcMainResponse>) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess(response.body()!!)
            }
            in ServiceResult.error -> {
                view?.showError(response.code())
            }
        }
    }


    private fun onFlashCardUgcError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }

    /**
     * Same handling as the video and flash card handlers, but it hides the progress indicator
     * instead.
     */
    private fun onAudioUgcSuccess(callSuccess: (response: UgcMainResponse) -> Unit, response: Response<UgcMainResponse>) {
        view?.hideProgressIndicator()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess(response.body()!!)
            }
            in ServiceResult.error -> {
                view?.showError(response.code())
            }
        }
    }

    private fun onAudioUgcError(e: Throwable) {
        view?.hideProgressIndicator()
        view?.showError(e)
    }

    private fun onVideoUgcSuccess(callSuccess: (response: UgcMainResponse) -> Unit, response: Response<UgcMainResponse>) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess(response.body()!!)
            }
            in ServiceResult.error -> {
                view?.showError(response.code())
            }
        }
    }

    private fun onVideoUgcError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }

    /**
     * Saves the profile image, using an empty string when the image is null, so saveImageProfile
     * always gets a non-null value.
     */
    private fun onProfileSuccess(response: Response<Profile>) {
        when (response.code()) {
            in ServiceResult.success -> {
                if (response.body()!!.image == null) {
                    val imageProfile = ""
                    dataManager.saveImageProfile(imageProfile)
                } else {
                    dataManager.saveImageProfile(response.body()!!.image!!)
                }
            }
            in ServiceResult.error -> {
                view?.showError(response.code())
            }
        }
    }

    /**
     * Hides the progress indicator even though loadProfile never shows one.
     */
    private fun onProfileError(e: Throwable) {
        view?.hideProgressIndicator()
        view?.showError(e)
    }

    /**
     * Saves the returned image if there is one, then reloads the profile and asks the view to
     * refresh. refreshDashboard runs at once, before the asynchronous loadProfile has finished.
     */
    private fun onUploadProfileImageSuccess(response: Response<Profile>) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                val image = response.body()!!.image
                if (image != null) {
                    dataManager.saveImageProfile(image)
                }
                loadProfile()
                view?.refreshDashboard()
            }
            in ServiceResult.error -> {
                view?.showError(response.code())
            }
        }
    }

    /**
     * hideProgress pairs with the same call in the success handler, so both outcomes clear the
     * same indicator.
     */
    private fun onUploadProfileImageError(e: Throwable) {
        view?.hideProgress()
        view?.showError(e)
    }
}
