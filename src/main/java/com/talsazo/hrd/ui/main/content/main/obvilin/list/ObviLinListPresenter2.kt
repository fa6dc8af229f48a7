/*
 * Runs the network calls behind the obvilin list screen and reports their progress to an attached
 * OnboardView. Each call method follows the same path. It shows loading and checks the view, then
 * builds a request from DataManager data (the user id and CSRF token where needed). The request
 * runs on the RxJava io scheduler and the result comes back on the Android main thread. There
 * loading is hidden, and the caller's callback gets the response body on a success code, or the
 * view shows the error code or throwable. Each subscription goes through addDisposable, and every
 * view call uses ?. so an absent view is skipped.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import logging.Logger

class ObviLinListPresenter2(mDataManager: DataManager) :
        BasePresenter<OnboardView>()  {

    /**
     * Supplies the remote calls, plus the user id and CSRF token, which are read each time a
     * request is built.
     */
    private val dataManager: DataManager
    private var flashCardList : ArrayList<UgcMainResponse.FlashResponse> = ArrayList()

    init {
        dataManager = mDataManager
    }

    override fun attachView(mvpView: OnboardView) {
        super.attachView(mvpView)
    }

    /**
     * Sends no request body, and the callback receives the body list exactly as parsed.
     */
    fun loadLearningContentCovers(callSuccess : (coverList : ArrayList<UgcMainResponse.LearningContentCover>) -> Unit){
        view?.showLoading()
        checkViewAttached()
        addDisposable(dataManager.callLearningContentCover()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    // A code in neither ServiceResult.success nor ServiceResult.error takes no
                    // branch, so only hideLoading has run and the caller hears nothing.
                    when(response.code()) {
                        in ServiceResult.success -> {
                            // The !! throws NullPointerException if a success response carries no
                            // body.
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> view?.showErrorCode(
                                response.code()
                        )
                    }
                }
                        , { e ->
                    view?.hideLoading()
                    // Reached when the call itself fails rather than returning an HTTP code, and
                    // hideLoading has already run on this path too.
                    view?.showError(e)
                }))
    }


    fun createVideoCard(callSuccess: (videoCardId: UgcMainResponse) -> Unit){
        view?.showLoading()
        checkViewAttached()

        // Uses the same FlashResponseBody shape as createAudioCard and createCard, with the user
        // id taken at call time.
        val flashCardBody = UgcMainResponse.FlashResponseBody("Untitled",null,dataManager.userId,"")

        // The CSRF token is read from DataManager at call time and sent with each create request.
        addDisposable(dataManager.callVideoCardId(dataManager.csrfToken, flashCardBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    when(response.code()) {
                        in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> view?.showErrorCode(
                                response.code()
                        )
                    }
                }
                        , { e ->
                    view?.hideLoading()
                    view?.showError(e)
                }))
    }


    fun showEmptyView()
    {
        // These two only forward to the view, and showContent passes the data manager along for
        // the view to use.
        view?.showEmpty()
    }

    fun showDataManagerView()
    {
        // Does nothing if no view is attached, since the call uses ?.
        view?.showContent(dataManager)
    }


    fun createAudioCard(callSuccess: (audioCardId: UgcMainResponse) -> Unit){
        view?.showLoading()
        checkViewAttached()

        val flashCardBody = UgcMainResponse.FlashResponseBody("Untitled",null,dataManager.userId,"")

        // Differs from createVideoCard only in the DataManager call, so the response handling is
        // identical.
        addDisposable(dataManager.callCreateAudioCardId(dataManager.csrfToken, flashCardBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    when(response.code()) {
                        in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> view?.showErrorCode(
                                response.code()
                        )
                    }
                }
                        , { e ->
                    view?.hideLoading()
                    view?.showError(e)
                }))
    }


    /**
     * Adds content inside the existing card given by cardId, rather than creating a new top-level
     * card.
     */
    fun createCardInCard(cardId : Int,callSuccess: (audioCardId: UgcMainResponse) -> Unit){
        view?.showLoading()
        checkViewAttached()


        val listCardComponent : ArrayList<UgcMainResponse.FlashCardComponent> = ArrayList()

        val background : UgcMainResponse.BackgroundColor = UgcMainResponse.BackgroundColor("","");
        val flashCardData : UgcMainResponse.FlashCardData = UgcMainResponse.FlashCardData(listCardComponent,background)
        // The new content starts with no components and a background built from two empty strings.
        val flashCardBody = UgcMainResponse.FlashResponseCardIdBody(null, flashCardData,0)

        addDisposable(dataManager.callCreateCardCardId(dataManager.csrfToken,cardId,flashCardBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    when(response.code()) {
                        // when takes the first matching branch, so 201 always lands here whatever
                        // ServiceResult.success contains; both branches do the same thing.
                        201 ->{
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> view?.showErrorCode(
                                response.code()
                        )
                    }
                }
                        , { e ->
                    Logger.log("response.oode"+e)
                    // The throwable is logged before the loading state is cleared and the error
                    // shown.
                    view?.hideLoading()
                    view?.showError(e)
                }))
    }



    /**
     * Creates a plain card through callCreateCardId, with the same body and response handling as
     * the video and audio variants.
     */
    fun createCard(callSuccess: (cardId: UgcMainResponse) -> Unit){
        view?.showLoading()
        checkViewAttached()

        val flashCardBody = UgcMainResponse.FlashResponseBody("Untitled",null,dataManager.userId,"")

        addDisposable(dataManager.callCreateCardId(dataManager.csrfToken, flashCardBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideLoading()
                    when(response.code()) {
                        in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> view?.showErrorCode(
                                response.code()
                        )
                    }
                }
                        , { e ->
                    view?.hideLoading()
                    view?.showError(e)
                }))
    }





}
