package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadFlashcardImageRequest
import com.talsazo.hrd.data.model.request.UploadUgcPatchRequest
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * RequestApprovalActivity's presenter: saves the edited flashcard, video or audio, requests or
 * cancels its approval and reloads it. Each call runs on the IO scheduler and reports on the main
 * thread; a success body goes to the caller's callback, an error code or throwable to the view.
 */
class RequestApprovalPresenter(private val dataManager: DataManager) : BasePresenter<ObviLinPlainView>() {

    fun attach(view: ObviLinPlainView) = attachView(view)

    fun detach() = detachView()

    private fun <T> send(call: Single<Response<T>>, onSuccess: (T) -> Unit = {}) {
        checkViewAttached()
        view?.showEmptyLoading()
        addDisposable(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.onLoadFinished()
                    val code = response.code()
                    if (code in ServiceResult.success.first..ServiceResult.success.last) {
                        response.body()?.let(onSuccess)
                    } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
                        view?.showAlertError(code)
                    }
                }, {
                    view?.onLoadFinished()
                    view?.onError(it)
                })
        )
    }

    fun fetchFlashCardList(id: Int, onSuccess: (UgcMainResponse.FlashCardList) -> Unit) =
        send(dataManager.callCardList(dataManager.csrfToken, id), onSuccess)

    fun uploadFlashcardImage(id: Int, request: UploadFlashcardImageRequest, onSuccess: (UgcMainResponse) -> Unit) =
        send(dataManager.callUpdateFlashCard(dataManager.csrfToken, id, request), onSuccess)

    fun patchVideo(id: Int, request: UploadUgcPatchRequest, onSuccess: (UgcMainResponse) -> Unit) =
        send(dataManager.callUpdateVideoUGC(dataManager.csrfToken, id, request), onSuccess)

    fun patchAudio(id: Int, request: UploadUgcPatchRequest, onSuccess: (UgcMainResponse) -> Unit) =
        send(dataManager.callUpdateAudioUGC(dataManager.csrfToken, id, request), onSuccess)

    fun requestFlashCardApproval(id: Int) = send(dataManager.callFlashCardRequestApproval(dataManager.csrfToken, id))

    fun requestVideoApproval(id: Int) = send(dataManager.callVideoRequestApproval(dataManager.csrfToken, id))

    fun requestAudioApproval(id: Int) = send(dataManager.callAudioRequestApproval(dataManager.csrfToken, id))

    fun cancelFlashCardRequest(id: Int) = send(dataManager.callFlashCardRequestCancel(dataManager.csrfToken, id))

    fun cancelVideoRequest(id: Int) = send(dataManager.callVideoRequestCancel(dataManager.csrfToken, id))

    fun cancelAudioRequest(id: Int) = send(dataManager.callAudioRequestCancel(dataManager.csrfToken, id))

    /** Reloads the flashcard with its current request status. */
    fun approveFlashCard(id: Int, onSuccess: (UgcMainResponse) -> Unit) = send(dataManager.callFlashCardUGC(id), onSuccess)

    /** Reloads the video with its current request status. */
    fun approveVideo(id: Int, onSuccess: (UgcMainResponse) -> Unit) = send(dataManager.callVideoUGC(id), onSuccess)

    /** Reloads the audio with its current request status (the audio branch calls it). */
    fun retryVideoApproval(id: Int, onSuccess: (UgcMainResponse) -> Unit) = send(dataManager.callAudioUGC(id), onSuccess)
}
