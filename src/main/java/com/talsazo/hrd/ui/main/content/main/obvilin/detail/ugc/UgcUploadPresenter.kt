/*
 * Drives the screen that fetches and uploads user-generated audio, video and image content,
 * turning view requests into reactive network calls through the data manager and routing each
 * result back to the view. Every public request shows loading, runs the call on the IO scheduler,
 * delivers on the Android main thread and registers the subscription through addDisposable. Audio
 * and video files go up as an ordered chain of chunks, each one sent only after the previous one
 * succeeds. After the final chunk, the status endpoint is polled again and again until the server
 * reports upload_status 3.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers as IoScheduler
import files.FileDigest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import logging.Logger
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import kotlin.math.ceil

/**
 * The data manager supplies every network call and the CSRF token sent with each write request;
 * showDetail also hands it to the view.
 */
class UgcUploadPresenter(private val dataManager: DataManager) : BasePresenter<UgcMainView>() {
    /**
     * Only delegates to the base presenter; no extra setup happens on attach.
     */
    override fun attachView(mvpView: UgcMainView) {
        super.attachView(mvpView)
    }



    /**
     * Hides loading before looking at the code, so the indicator clears whatever the outcome. A
     * code in neither the success nor the error range does nothing else, and neither callback
     * runs.
     */
    private fun onCallbackSuccess(
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>,
    ) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // Requires a success response to carry a body; the !! turns a missing body into a
            // NullPointerException inside the subscriber.
            callSuccess.invoke(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private
    fun onCallbackError(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)

    }


    /**
     * One step of the audio status poll. A success response whose upload_status is not 3
     * immediately starts another fetchAudioUgcStatus, with no delay between requests, so loading
     * is shown and hidden again on every round until status 3 arrives.
     */
    private fun onAudioUgcResponse(
        id: Int,
        response: Response<UgcMainResponse>,
    ) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            response.body()!!.let {
                // Keep polling until the upload has finished processing
                if (it.upload_status != 3) {
                    fetchAudioUgcStatus(id)
                } else {
                    val response = it
                    // Only the final, fully processed response reaches the view; the intermediate
                    // polling responses are never shown.
                    view?.showUgcMain(response)
                }
            }
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }

    }

    /**
     * Ends the polling loop, because no further fetch is started after a failed request.
     */
    private
    fun onAudioUgcError(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)
    }


    private
    /**
     * Same code routing as onCallbackSuccess, used for the image-select request.
     */
    fun onImageSelectSuccess(
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>,
    ) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            callSuccess.invoke(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private
    fun onImageSelectError(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)
    }

    private
    /**
     * Same routing as onCallbackSuccess, used for the image-select-audio request.
     */
    fun onImageSelectAudioSuccess(
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>,
    ) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            callSuccess.invoke(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private
    fun onImageSelectAudioError(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)
    }


    private
    /**
     * Same routing as onCallbackSuccess, used for the image-upload request.
     */
    fun onImageUploadSuccess(
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>,
    ) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            callSuccess.invoke(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private
    fun onImageUploadError(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)
    }

    private
    /**
     * Same routing as onCallbackSuccess, used for the image-upload-audio request.
     */
    fun onImageUploadAudioSuccess(
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>,
    ) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            callSuccess.invoke(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private
    fun onImageUploadAudioError(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)
    }


    private
    /**
     * Reached in two cases: for the last chunk whatever its code, or for a non-success code on any
     * earlier chunk. Unlike the other handlers, loading is hidden only inside the two branches, so
     * a code in neither range leaves the indicator showing.
     */
    fun onAudioChunkResponse(
        id: Int,
        response: Response<*>,
    ) {
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // A successful response for the last chunk moves the view to 100 and starts status
            // polling for this id.
            view?.showCount(100)
            fetchAudioUgcStatus(id)
            view?.hideLoading()
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.hideLoading()
            view?.showErrorCode(response.code())
        }
    }

    /**
     * The progress it receives was computed for the chunk that failed, so the count shown is the
     * percentage that would have been reached had that chunk succeeded. For example, a failure on
     * index 1 of 4 chunks shows 50.
     */
    private fun onAudioChunkError(
        progress: Float,
        chunkIndex: Int,
        bufferArray: ArrayList<ByteArray>,
        id: Int,
        file: File,
        e: Throwable,
    ) {
        // Rounds up, so 1 of 3 chunks gives 33.33 and is shown as 34.
        view?.showCount(ceil(progress).toInt())
        view?.hideLoading()
        view?.showError(e)
    }


    private
    /**
     * The audio-chunk logic applied to video, so success ends by polling the video status
     * endpoint.
     */
    fun onVideoChunkResponse(
        id: Int,
        response: Response<*>,
    ) {
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            // Mirrors the audio chunk response.
            view?.showCount(100)
            fetchVideoUgcStatus(id)
            view?.hideLoading()
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            Logger.log("/api/---------------Error")
            view?.hideLoading()
            view?.showErrorCode(response.code())
        }
    }

    /**
     * Same progress report as onAudioChunkError, for the video chain.
     */
    private fun onVideoChunkError(
        progress: Float,
        chunkIndex: Int,
        bufferArray: ArrayList<ByteArray>,
        id: Int,
        file: File,
        e: Throwable,
    ) {
        view?.showCount(ceil(progress).toInt())
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Same code routing as onCallbackSuccess, used for the single video fetch.
     */
    private fun onVideoUgcSuccess(
        callSuccess: (UgcMainResponse) -> Unit,
        response: Response<UgcMainResponse>,
    ) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            callSuccess.invoke(response.body()!!)
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private
    fun onVideoUgcError(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Video counterpart of onAudioUgcResponse: it repeats fetchVideoUgcStatus back to back until
     * upload_status equals 3.
     */
    private fun onVideoUgcResponse(id: Int, response: Response<UgcMainResponse>) {
        view?.hideLoading()
        val code: Int = response.code()
        if (code in ServiceResult.success.first..ServiceResult.success.last) {
            response.body()!!.let {
                // Keep polling until the upload has finished processing
                if (it.upload_status != 3) {
                    fetchVideoUgcStatus(id)
                } else {
                    val response = it
                    view?.showUgcMain(response)
                }
            }
        } else if (code in ServiceResult.error.first..ServiceResult.error.last) {
            view?.showErrorCode(response.code())
        }
    }

    private
    fun onVideoUgcFailure(
        e: Throwable,
    ) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * A single fetch that hands the body to the caller's callback and never polls;
     * fetchAudioUgcStatus uses the same endpoint for polling.
     */
    fun fetchAudioUgc(id: Int, callSuccess: (UgcMainResponse) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callAudioUGC(id)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                   onCallbackSuccess(callSuccess,it)
                },
                    {
                       onCallbackError(it)
                    }
                )
        )
    }

    /**
     * Starts or continues the audio polling loop. Each round adds a new disposable, so a loop
     * cleared by the base presenter stops at whichever request is in flight.
     */
    fun fetchAudioUgcStatus(id: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callAudioUGC(id)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAudioUgcResponse(id, it) },
                    {
                        onAudioUgcError(it)

                    }
                )
        )
    }

    /**
     * Sends the CSRF token held by the data manager along with the id and body; the success body
     * goes to callSuccess.
     */
    fun updateImageSelect(
        id: Int,
        body: UploadUgcImageSelectRequest,
        callSuccess: (UgcMainResponse) -> Unit,
    ) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callUpdateImageSelect(dataManager.csrfToken, id, body)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({onImageSelectSuccess(callSuccess,it)},

                    {onImageSelectError(it)}

                   )
        )
    }

    /**
     * Same flow as updateImageSelect, with the audio-select request body and endpoint.
     */
    fun updateImageSelectAudio(
        id: Int,
        body: UploadUgcImageAudioSelectRequest,
        callSuccess: (UgcMainResponse) -> Unit,
    ) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(
            dataManager.callUpdateImageSelectAudio(dataManager.csrfToken, id, body)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({onImageSelectAudioSuccess(callSuccess,it)},
                    {onImageSelectAudioError(it)}
                )
        )
    }

    /**
     * Same flow as updateImageSelect, with the image-upload body and endpoint.
     */
    fun updateImageUpload(
        id: Int,
        body: UploadUgcImageUploadRequest,
        callSuccess: (UgcMainResponse) -> Unit,
    ) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callUpdateImageUpload(dataManager.csrfToken, id, body)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({onImageUploadSuccess(callSuccess,it)}, {onImageUploadError(it)}
                    )
        )
    }

    /**
     * Takes the same request type as updateImageUpload but calls the audio variant of the
     * endpoint.
     */
    fun updateImageUploadAudio(
        id: Int,
        body: UploadUgcImageUploadRequest,
        callSuccess: (UgcMainResponse) -> Unit,
    ) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callUpdateImageUploadAudio(dataManager.csrfToken, id, body)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {onImageUploadAudioSuccess(callSuccess,it)},{
                    onImageUploadAudioError(it)
                })
        )
    }


    /**
     * Uploads bufferArray[chunkIndex] and, on success, calls itself for the next index, so chunks
     * go out strictly in order and one at a time. The caller starts with index 0, and chunkIndex
     * must lie in 0 until bufferArray.size, because an empty list or an out-of-range index throws
     * when the chunk is read. Only the last chunk's response, or a failing one, reaches
     * onAudioChunkResponse.
     */
    fun uploadAudioChunk(
        id: Int,
        chunkIndex: Int,
        bufferArray: ArrayList<ByteArray>,
        file: File,
    ) {
        checkViewAttached()
        view?.showLoading()
        // The chunk bytes form the "file" part under the file's own name, with a wildcard media
        // type.
        val json = MultipartBody.Part
            .createFormData(
                "file", file.name, bufferArray[chunkIndex].toRequestBody(("*/*").toMediaTypeOrNull())
            )
        // Progress counts the current chunk as done: index 0 of 3 gives 33.33, index 1 gives
        // 66.67, and the last chunk is reported as 100 by the response handler.
        val progress = ((chunkIndex + 1f) / (bufferArray.size)) * 100
        val map = HashMap<String, RequestBody>()
        map.apply {
            // Chunk numbers sent to the server are 1-based, while chunkIndex is 0-based.
            this["resumableChunkNumber"] = buildTextPart((chunkIndex + 1).toString())
            // The declared chunk size is fixed no matter how the buffers were split; the real
            // length of each piece goes in resumableCurrentChunkSize.
            this["resumableChunkSize"] = buildTextPart("1048576")
            this["resumableCurrentChunkSize"] = buildTextPart(bufferArray[chunkIndex].size.toString())
            this["resumableTotalSize"] = buildTextPart(file.length().toString())
            this["resumableType"] = buildTextPart("audio/mp3")
            // The identifier joins the file length and FileDigest.digest(file) with a hyphen, so
            // every chunk of one file carries the same value. It is computed again for every
            // chunk.
            this["resumableIdentifier"] = buildTextPart(
                String.format(
                    "%s-%s", file.length().toString(), FileDigest.digest(file)
                )
            )
            this["resumableFilename"] = buildTextPart(file.name)
            this["resumableRelativePath"] = buildTextPart(file.name)
            this["resumableTotalChunks"] = buildTextPart((bufferArray.size).toString())
        }

        addDisposable(
            dataManager.callAudioResumable(dataManager.csrfToken, id, json, map)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    // Recurses only when the code is a success and a later chunk exists. Otherwise
                    // the last chunk, or any non-success code, goes to onAudioChunkResponse, which
                    // stops the chain.
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last &&
                        chunkIndex + 1 < bufferArray.size
                    ) {
                        view?.showCount(ceil(progress).toInt())
                        uploadAudioChunk(id, chunkIndex + 1, bufferArray, file)
                    } else {
                        onAudioChunkResponse(id, it)
                    }
                },
                    { onAudioChunkError(progress, chunkIndex, bufferArray, id, file, it) }
                )
        )
    }

    /**
     * The video twin of uploadAudioChunk: the same sequential chunk chain and form fields, but a
     * different type string and the video resumable endpoint.
     */
    fun uploadVideoChunk(
        id: Int,
        chunkIndex: Int,
        bufferArray: ArrayList<ByteArray>,
        file: File,
    ) {
        checkViewAttached()
        view?.showLoading()

        val json = MultipartBody.Part
            .createFormData(
                "file", file.name, bufferArray[chunkIndex].toRequestBody(("*/*").toMediaTypeOrNull())
            )
        // Same percentage rule as audio: for example, chunk index 3 of 8 gives 50.
        val progress = ((chunkIndex + 1f) / (bufferArray.size)) * 100
        val map = HashMap<String, RequestBody>()
        map.apply {
            this["resumableChunkNumber"] = buildTextPart((chunkIndex + 1).toString())
            this["resumableChunkSize"] = buildTextPart("1048576")
            this["resumableCurrentChunkSize"] = buildTextPart(bufferArray[chunkIndex].size.toString())
            this["resumableTotalSize"] = buildTextPart(file.length().toString())
            this["resumableType"] = buildTextPart("vdo/mp4")
            this["resumableIdentifier"] = buildTextPart(
                String.format(
                    "%s-%s", file.length().toString(), FileDigest.digest(file)
                )
            )
            this["resumableFilename"] = buildTextPart(file.name)
            this["resumableRelativePath"] = buildTextPart(file.name)
            this["resumableTotalChunks"] = buildTextPart((bufferArray.size).toString())
        }
        addDisposable(
            dataManager.callVideo4Resumable(dataManager.csrfToken, id, json, map)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // As with audio, only a successful non-last chunk continues the chain;
                    // anything else ends it in onVideoChunkResponse.
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last &&
                        chunkIndex + 1 < bufferArray.size
                    ) {
                        view?.showCount(ceil(progress).toInt())
                        uploadVideoChunk(id, chunkIndex + 1, bufferArray, file)
                    } else {
                        onVideoChunkResponse(id, it)
                    }
                },
                    { onVideoChunkError(progress, chunkIndex, bufferArray, id, file, it) }
                )
        )
    }

    /**
     * A single video fetch whose body goes to the callback, with no polling.
     */
    fun fetchVideoUgc(id: Int, callSuccess: (UgcMainResponse) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callVideoUGC(id)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())


                .subscribe(({onVideoUgcSuccess(callSuccess,it)}),
                    ({onVideoUgcError(it)}))
        )
    }

    /**
     * Starts or continues the video polling loop driven by onVideoUgcResponse.
     */
    fun fetchVideoUgcStatus(id: Int) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callVideoUGC(id)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({onVideoUgcResponse(id,it)},
                    { onVideoUgcFailure(it)}
                )
        )
    }

    /**
     * Wraps each resumable text field as a request body typed multipart/form-data.
     */
    fun buildTextPart(string: String): RequestBody {
        return string.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    }

    /**
     * Only forwards to the view's loadData.
     */
    fun showEmpty() {

        view?.loadData()
    }

    /**
     * Gives the view direct access to the data manager.
     */
    fun showDetail() {
        view?.setDataManager(dataManager)
    }
}
