/*
 * Funnels all five requests through request, which pairs a DataManager call with the caller's
 * callback and registers the subscription with addDisposable. Four of them send the CSRF token
 * read from DataManager at call time; getCardComponent sends none. A response whose code lies in
 * neither ServiceResult range reaches neither callSuccess nor the view, and if the view is gone
 * when an answer arrives the error paths do nothing. The two load methods make no request and only
 * hand work to the view.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.BackgroundColor
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardData
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdBody
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Presenter of the card list of one flash card: list, add, duplicate and delete cards and read a
 * card's components. Every request runs on the io scheduler and answers on the main thread;
 * callSuccess runs for success codes, error codes and errors go to the view.
 */
class FlashCardListPresenter(private val mDataManager: DataManager) : BasePresenter<FlashCardListView>() {

    fun loadHeaderColor() {
        view?.applyHeaderColor(mDataManager)
    }

    fun loadToolbar() {
        view?.setupToolbar()
    }

    /**
     * cardId is sent with the CSRF token, and callSuccess receives the returned FlashCardList.
     */
    fun getCardList(cardId: Int, callSuccess: (response: FlashCardList) -> Unit) {
        request(mDataManager.callCardList(mDataManager.getCSRFToken(), cardId), callSuccess)
    }

    /** A new card starts with no components on white, as FlashCardPresenter.createCard makes it. */
    fun addCard(cardId: Int, position: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        // position is sent in the request body beside the empty card data.
        request(mDataManager.callCreateCardCardId(mDataManager.getCSRFToken(), cardId,
                FlashResponseCardIdBody(null, FlashCardData(arrayListOf(), BackgroundColor("#FFFFFF", "#FFFFFF")), position)), callSuccess)
    }

    /**
     * The ids to copy travel in a DuplicateResponse body; deleteCards reuses the same body type
     * for its ids.
     */
    fun duplicateCards(cardId: Int, cardIds: ArrayList<Int>, callSuccess: (response: FlashCardList) -> Unit) {
        request(mDataManager.callCardDuplicate(mDataManager.getCSRFToken(), cardId, DuplicateResponse(cardIds)), callSuccess)
    }

    fun deleteCards(cardId: Int, cardIds: ArrayList<Int>, callSuccess: (response: FlashCardList) -> Unit) {
        request(mDataManager.callCardDelete(mDataManager.getCSRFToken(), cardId, DuplicateResponse(cardIds)), callSuccess)
    }

    /**
     * The only call here without a CSRF token.
     */
    fun getCardComponent(cardId: Int, componentId: Int, callSuccess: (response: FlashCardComponentResponse) -> Unit) {
        request(mDataManager.callFlashCardComponent(cardId, componentId), callSuccess)
    }

    /**
     * Generic over the response body, so every public method passes its own body type to its own
     * callback.
     */
    private fun <T> request(call: Single<Response<T>>, callSuccess: (response: T) -> Unit) {
        // Runs before the call is subscribed, so its check comes before any network work.
        checkViewAttached()
        addDisposable(call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> callSuccess(response.body()!!)
                        in ServiceResult.error -> view?.showErrorCode(response.code())
                    }
                }, { e -> view?.showError(e) })
        )
    }
}
