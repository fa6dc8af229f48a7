/*
 * Loads one learning material for a detail screen and sends the user's actions on it: enrollment,
 * reviews, progress stamps and PDF downloads. Each request comes from DataManager. The endpoint is
 * chosen by a content-type code: "flashcard.flashcard", "video.video" or "material.pdf", and any
 * other code, null included, falls to the audio endpoint. Work runs on Schedulers.io(), results
 * are observed on the Android main thread, and every subscription is registered through
 * addDisposable. Opening a material runs a fixed chain, each step starting the next only on
 * success: detail into mObviLinDetail, then related materials, then gamification criteria, then
 * the review list, then showMaterialDetail. Later calls that branch on mObviLinDetail need that
 * first step to have finished.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Keeps the state built up across the chained requests. Every view call uses view?., so a callback
 * that arrives while no view is set does nothing on the view side.
 */
class ObviLinDetailPresenter(mDataManager: DataManager) :
    BasePresenter<ObviLinDetailView>() {

    val dataManager: DataManager = mDataManager
    /**
     * Set only by onDetailResponse and onLearningPathDetailResponse. loadGamificationPoints,
     * loadReview, submitReview, enroll, stampLearningPath and stampSlot read its content_type or
     * type. As a lateinit, reading it before either handler has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mObviLinDetail: ObviLin
    /**
     * Written by onGamificationResponse from the gamification-point body. It stays null until that
     * step succeeds, and is passed to showMaterialDetail as it stands.
     */
    private var criteria: Criteria? = null
    /**
     * Holds the review list stored by onResponseListLoaded, the last step of the detail chain.
     * showMaterialDetail receives it together with criteria and materials.
     */
    private var responseList: BaseResponseList? = null
    /**
     * Each related-materials response replaces the contents of this list.
     */
    val materials = ArrayList<ObviLin>()

    /**
     * For a response in the success range, the body is read as an ObviLin and its
     * transaction.progress goes to showProgressState with the flag true. The !! requires a 2xx
     * body to carry transaction.progress; if it does not, this throws instead of skipping the
     * update.
     */
    private fun onVideoSectionResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        // ServiceResult.success and ServiceResult.error are ranges compared through first and
        // last. A code in neither range causes no view call beyond hideLoading.
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first) {
            // Casting to the nullable ObviLin? lets an empty body yield a null value rather than
            // fail the cast.
            val value = if (response.body() as ObviLin?==null) null else
                (response.body() as ObviLin).transaction?.progress
            view?.showProgressState(value!!, true)

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }
    /**
     * Same status handling as the video-section handler, except that a missing body or progress
     * leaves the progress display untouched.
     */
    private fun onAudioSectionResponse(response: Response<*>){
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first) {
            val value = if (response.body() as ObviLin?==null) null else
                (response.body() as ObviLin).transaction?.progress
            if (value!=null){
                view?.showProgressState(value, true)
            }

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }
    /**
     * Matches the audio-section handler: progress is shown only when the body and its
     * transaction.progress are both present.
     */
    private fun onDocumentSectionResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first) {
            val value = if (response.body() as ObviLin?==null) null else
                (response.body() as ObviLin).transaction?.progress
            if (value!=null){
                view?.showProgressState(value, true)
            }

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }

    /**
     * Reads progress the same way as onVideoSectionResponse, including the !! that requires
     * progress to be present on success.
     */
    private fun onExternalVideoSectionResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first) {
            val value = if (response.body() as ObviLin?==null) null else
                (response.body() as ObviLin).transaction?.progress
            view?.showProgressState(value!!, true)

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }

    /**
     * Each section error handler clears the loading indicator and passes the throwable to
     * showError unchanged.
     */
    private fun onExternalVideoSectionError(e: Throwable){
        view?.hideLoading()
        view?.showError(e)
    }

    private fun onAudioSectionError(e: Throwable){
        view?.hideLoading()
        view?.showError(e)
    }

    private fun onVideoSectionError(e: Throwable){
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * The response here is the review list reloaded inside submitReview's flatMap, not the post's
     * own reply. This handler clears the loading dialog rather than the plain loading indicator.
     */
    private fun onReviewSubmitResponse(callSuccess: (BaseResponseList) -> Unit,  response: Response<*>) {
        view?.hideLoadingDialog()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first) {
            // The body is passed straight to callSuccess; the responseList field is not updated by
            // a submit.
            callSuccess(response.body() as BaseResponseList)
        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }

    private fun onReviewSubmitError(e: Throwable) {
        view?.hideLoadingDialog()
        view?.showError(e)
    }

    /**
     * The last step of the detail chain stores the review list before calling callSuccess. In the
     * error range callSuccess is not called, so showMaterialDetail never runs for that load.
     */
    private fun onResponseListLoaded(callSuccess: () -> Unit,  response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first) {
            responseList = response.body() as BaseResponseList
            callSuccess()
        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }

    private fun onResponseListError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * On success this stores criteria and then starts loadReview with the same i_id. callSuccess
     * is forwarded, so the final display waits for reviews as well.
     */
    private fun onGamificationResponse(i_id: Int, callSuccess: () -> Unit,  response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first) {
            criteria = response.body() as Criteria
            loadReview(i_id) {
                callSuccess()
            }
        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }

    private fun onGamificationError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * A schedule of 0 selects the plain learning-path endpoint, and any other value selects the
     * schedule endpoint. No loading indicator is shown here, although the handlers hide one.
     */
    fun loadExternalVideoSection(i_id: Int, ctct_code: Int, schedule: Int, lfm_id : Int) {
        val observable = if (schedule ==  0)
            dataManager.callLearningPathSectionExternalVideoDetail(i_id, ctct_code, lfm_id)
        else dataManager
            .callLearningPathScheduleSectionExternalVideoDetail(i_id, ctct_code, lfm_id)

        // subscribeOn keeps the network call off the main thread, and observeOn brings the handler
        // back to the main thread, where the view calls run.
        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onExternalVideoSectionResponse(response)
            }, {
                    e ->
                onExternalVideoSectionError(e)
            })
        addDisposable(sub)
    }
    /**
     * Chooses between the plain and schedule audio-section endpoints by schedule == 0, in the same
     * way as the external-video variant.
     */
    fun loadAudioSection(i_id: Int, ctct_code: Int, schedule: Int, lfm_id : Int) {
        val observable = if (schedule ==  0)
            dataManager.callLearningPathSectionAudioDetail(i_id, ctct_code, lfm_id)
        else dataManager.callLearningPathScheduleSectionAudioDetail(i_id, ctct_code, lfm_id)

        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onAudioSectionResponse(response)
            }, {
                    e ->
                onAudioSectionError(e)
            })
        addDisposable(sub)
    }
    /**
     * Document-section progress is fetched the same way. Failures go through the shared section
     * error path, which hides loading and shows the throwable.
     */
    fun loadDocumentSection(i_id: Int, ctct_code: Int, schedule: Int, lfm_id : Int){
        val observable = if (schedule ==  0)
            dataManager.callLearningPathSectionDocumentDetail(i_id, ctct_code, lfm_id)
        else dataManager.callLearningPathScheduleSectionDocumentDetail(i_id, ctct_code, lfm_id)

        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onDocumentSectionResponse(response)
            }, {
                    e ->
                onVideoSectionError(e)
            })
        addDisposable(sub)
    }

    /**
     * Video-section progress; success feeds onVideoSectionResponse, which needs progress present.
     */
    fun loadVideoSection(i_id: Int, ctct_code: Int, schedule: Int, lfm_id : Int) {
        val observable = if (schedule ==  0)
            dataManager.callLearningPathSectionVideoDetail(i_id, ctct_code, lfm_id)
        else dataManager.callLearningPathScheduleSectionVideoDetail(i_id, ctct_code, lfm_id)

        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onVideoSectionResponse(response)
            }, {
                    e ->
                onVideoSectionError(e)
            })
        addDisposable(sub)
    }

    /**
     * The endpoint follows mObviLinDetail.content_type?.code. For "video.video", type 1 picks the
     * native video call and any other type the external one. For example, code "material.pdf"
     * calls callDocumentGamificationPoint(i_id), and a null code calls the audio endpoint.
     */
    fun loadGamificationPoints(i_id: Int, callSuccess: () -> Unit) {
        view?.showLoading()
        checkViewAttached()

        val observable =
            when (mObviLinDetail.content_type?.code) {
                "flashcard.flashcard" ->
                    dataManager.callFlashCardGamificationPoint(i_id)
                "video.video" ->
                    if (mObviLinDetail.type == 1)
                        dataManager.callVideoGamificationPoint(i_id) else
                        dataManager.callExternalVideoGamificationPoint(i_id)
                "material.pdf" ->
                    dataManager.callDocumentGamificationPoint(i_id)
                else -> dataManager.callAudioGamificationPoint(i_id)
            }

        // On success the chain continues into loadReview through onGamificationResponse, which
        // needs i_id and callSuccess passed along.
        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onGamificationResponse(i_id, callSuccess, response)
            }, {
                    e ->
                onGamificationError(e)
            })
        addDisposable(sub)
    }

    /**
     * Uses the same content-type mapping as loadGamificationPoints, with a flashcard review
     * endpoint of its own. showLoading is called again even mid-chain, and the indicator is
     * cleared by onResponseListLoaded or onResponseListError.
     */
    fun loadReview(i_id: Int, callSuccess: () -> Unit) {
        view?.showLoading()
        checkViewAttached()

        val observable =
            when (mObviLinDetail.content_type?.code) {
                "flashcard.flashcard" ->
                    dataManager.callFlashCardReview(i_id)
                "video.video" ->
                    if (mObviLinDetail.type == 1)
                        dataManager.callVideoReview(i_id) else
                        dataManager.callExternalVideoReview(i_id)
                "material.pdf" ->
                    dataManager.callDocumentReview(i_id)
                else -> dataManager.callAudioReview(i_id)
            }


        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onResponseListLoaded(callSuccess, response)
            }, {
                    e -> onResponseListError(e)
            })
        addDisposable(sub)
    }

    /**
     * updatePrev picks the edit endpoint over the new-post endpoint. Every post carries the token
     * from dataManager.getCSRFToken() and the ReviewMessageRequest built from rating and message.
     * Only "video.video" and "material.pdf" get their own branches; every other code, flashcard
     * and null included, posts to the audio endpoints.
     */
    fun submitReview(s_id: Int, message: String, rating: Int, updatePrev: Boolean,
                     callSuccess: (BaseResponseList) -> Unit) {
        view?.showLoading()
        checkViewAttached()

        val request = ReviewMessageRequest(rating, message)

        val observable =
            when (mObviLinDetail.content_type?.code) {
                "video.video" ->
                    if (mObviLinDetail.type == 1) {
                        if (updatePrev) {
                            dataManager.callVideoReviewEditPost(dataManager.getCSRFToken(), s_id, request)
                        } else {
                            dataManager.callVideoReviewPost(dataManager.getCSRFToken(), s_id, request)
                        }

                    } else {
                        if (updatePrev) {
                            dataManager.callExternalVideoReviewEditPost(
                                dataManager.getCSRFToken(), s_id, request
                            )
                        } else {
                            dataManager.callExternalVideoReviewPost(dataManager.getCSRFToken(), s_id, request)
                        }
                    }
                "material.pdf" -> {
                    if (updatePrev) {
                        dataManager.callDocumentReviewEditPost(dataManager.getCSRFToken(), s_id, request)
                    } else {
                        dataManager.callDocumentReviewPost(dataManager.getCSRFToken(), s_id, request)
                    }
                }
                else ->
                    if (updatePrev) {
                        dataManager.callAudioReviewEditPost(dataManager.getCSRFToken(), s_id, request)
                    } else {
                        dataManager.callAudioReviewPost(dataManager.getCSRFToken(), s_id, request)
                    }
            }

        // observeOn sits before flatMap, so the showResponseError call inside it runs on the main
        // thread.
        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                    response ->
                    val statusCode = response.code()
                    // isSuccess only suppresses the error message. The reviews are reloaded for
                    // s_id whatever the post's status, and the reload's response is what reaches
                    // onReviewSubmitResponse.
                    val isSuccess = statusCode <= ServiceResult.success.last &&
                        statusCode >= ServiceResult.success.first
                    if (!isSuccess && statusCode <= ServiceResult.error.last &&
                        statusCode >= ServiceResult.error.first
                    ) {
                        view?.showResponseError(response.code())
                    }

                    // Reload the reviews after posting
                    when (mObviLinDetail.content_type?.code) {
                        "video.video" ->
                            if (mObviLinDetail.type == 1)
                                dataManager.callVideoReview(s_id) else
                                dataManager.callExternalVideoReview(s_id)
                        "material.pdf" ->
                            dataManager.callDocumentReview(s_id)
                        else -> dataManager.callAudioReview(s_id)
                    }.subscribeOn(Schedulers.io())
                }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onReviewSubmitResponse(callSuccess, response)
            }, {
                    e ->
                onReviewSubmitError(e)
            })

        addDisposable(sub)
    }

    /**
     * isSchedule == 0 selects the plain learning-path endpoints and any other value the schedule
     * ones. Each is called with (state, lfm_id, i_id). For "video.video", type 0 or 1 maps to
     * native video and any other type to external; for example, type 2 calls the external-video
     * detail.
     */
    fun loadLearningPathSection(
        contentTypeCode: String, i_id: Int,
        type: Int, state: Int, lfm_id: Int, isSchedule: Int
    ) {
        view?.showLoading()
        checkViewAttached()

        val observable = if (isSchedule == 0) {
            when (contentTypeCode) {
                "flashcard.flashcard" ->
                    dataManager.callLearningPathSectionFlashCardDetail(state, lfm_id, i_id)
                "video.video" ->
                    if (type == 0 || type == 1) {
                        dataManager.callLearningPathSectionVideoDetail(state, lfm_id, i_id)
                    } else {
                        dataManager.callLearningPathSectionExternalVideoDetail(state, lfm_id, i_id)
                    }
                "material.pdf" ->
                    dataManager.callLearningPathSectionDocumentDetail(state, lfm_id, i_id)
                else -> dataManager.callLearningPathSectionAudioDetail(state, lfm_id, i_id)
            }
        } else {
            when (contentTypeCode) {
                "flashcard.flashcard" ->
                    dataManager.callLearningPathScheduleSectionFlashCardDetail(state, lfm_id, i_id)
                "video.video" ->
                    if (type == 0 || type == 1) {
                        dataManager.callLearningPathScheduleSectionVideoDetail(state, lfm_id, i_id)
                    } else {
                        dataManager.callLearningPathScheduleSectionExternalVideoDetail(
                            state, lfm_id, i_id
                        )
                    }
                "material.pdf" ->
                    dataManager.callLearningPathScheduleSectionDocumentDetail(state, lfm_id, i_id)
                else -> dataManager.callLearningPathScheduleSectionAudioDetail(state, lfm_id, i_id)
            }
        }

        // Success stores the detail and starts the related-materials chain through
        // onLearningPathDetailResponse.
        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onLearningPathDetailResponse(i_id, response)
            }, {
                    e ->
                onLearningPathDetailError(e)
            })
        addDisposable(sub)
    }

    /**
     * Progress stamp for a learning-path item. vIndex is sent only for documents. Video choose
     * native or external by mObviLinDetail.type, and every other v_type, null included,
     * stamps as audio. No loading indicator is shown for this call.
     */
    fun stampLearningPath(
        i_id: Int, lfm_id: Int, schedule: Int, v_type: String?, host: Int, lfx_id: Int,
        sessionDesktop: Int, sessionWap: Int, sessionApps: Int, fps: Int,
        device: String, vIndex: Int
    ) {
        // Unlike the detail loads, this method neither shows nor hides a loading indicator before
        // the request. The video branches read mObviLinDetail.type, so the detail must already be
        // loaded.
        checkViewAttached()

        val observable = if (schedule == 0) {
            if (v_type == "video.video") {
                if (mObviLinDetail.type == 1)
                    dataManager.callLearningPathLMVideoSlotStamp(
                        i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device
                    ) else
                    dataManager.callLearningPathLMExternalVideoSlotStamp(
                        i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device
                    )
            } else if (v_type == "material.pdf") {
                dataManager.callLearningPathDocumentSlotStamp(
                    i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device, vIndex
                )
            } else {
                dataManager.callLearningPathLMAudioSlotStamp(
                    i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device
                )
            }
        } else {
            if (v_type == "video.video") {
                if (mObviLinDetail.type == 1)
                    dataManager.callLearningPathLMVideoSlotStamp(
                        i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device
                    ) else
                    dataManager.callLearningPathLMExternalVideoSlotStamp(
                        i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device
                    )
            } else if (v_type == "material.pdf") {
                dataManager.callLearningPathDocumentSlotStamp(
                    i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device, vIndex
                )
            } else {
                dataManager.callLearningPathLMAudioSlotStamp(
                    i_id, lfm_id, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device
                )
            }
        }

        // Success shows the returned BaseProgress through onLearningPathStampResponse, with the
        // flag false.
        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    response ->
                onLearningPathStampResponse(response)
            }, {
                    e ->
                onLearningPathStampError(e)
            })
        addDisposable(sub)
    }

    /**
     * The loading indicator is not hidden here, because the chain goes on into
     * loadRelatedMaterials. A missing content_type sends 0 as the related-materials id. The
     * callback shows all four pieces only once gamification and reviews have also succeeded.
     */
    private fun onLearningPathDetailResponse(i_id: Int, response: Response<*>) {
        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last && statusCode >= ServiceResult.success.first) {
            mObviLinDetail = response.body() as ObviLin
            loadRelatedMaterials(mObviLinDetail.content_type?.id ?: 0, i_id) {
                view?.showMaterialDetail(mObviLinDetail, materials, criteria, responseList)
            }

        } else if (statusCode <= ServiceResult.error.last && statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }

    /**
     * Ends a learning-path detail load that failed before any chain step ran.
     */
    private fun onLearningPathDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * The success path shows the progress with the flag false, where the detail handlers pass
     * true. An error-range status only hides loading and shows no message.
     */
    private fun onLearningPathStampResponse(response: Response<*>) {
        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last && statusCode >= ServiceResult.success.first) {
            view?.showProgressState(response.body() as BaseProgress, false)
        } else if (statusCode <= ServiceResult.error.last && statusCode >= ServiceResult.error.first) {
            view?.hideLoading()
        }
    }

    private fun onLearningPathStampError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Reloads a native video's detail only to refresh progress; mObviLinDetail is not replaced,
     * and no loading indicator is shown first.
     */
    fun loadVideoDetail(i_id: Int) {
        val sub = dataManager.callVideoDetail(i_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onVideoDetailResponse(response) },
                { e -> onVideoDetailError(e) })
        addDisposable(sub)
    }

    /**
     * Uses the same !! rule as the video-section handler: a 2xx body must carry
     * transaction.progress.
     */
    private fun onVideoDetailResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first
        ) {
            val value = if (response.body() as ObviLin? ==null) null else
                (response.body() as ObviLin).transaction?.progress
            view?.showProgressState(value!!, true)

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first
        ) {
            view?.showResponseError(response.code())
        }
    }

    /**
     * Refreshes an audio item's progress from its detail endpoint without touching mObviLinDetail.
     */
    fun loadAudioDetail(i_id: Int) {
        val sub = dataManager.callAudioDetail(i_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onAudioDetailResponse(response) },
                { e -> onAudioDetailError(e) })
        addDisposable(sub)
    }

    /**
     * When the body or its progress is missing, the progress view is left as it was.
     */
    private fun onAudioDetailResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first
        ) {
            val value = if (response.body() as ObviLin?==null) null else
                (response.body() as ObviLin).transaction?.progress
            if (value!=null){
                view?.showProgressState(value, true)
            }

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first
        ) {
            view?.showResponseError(response.code())
        }
    }

    private fun onAudioDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    private fun onVideoDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Works the same way as onLearningPathDetailResponse: it stores the material and then runs the
     * related-materials, gamification and review chain before display.
     */
    private fun onDetailResponse(i_id: Int, response: Response<*>) {
        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last && statusCode >= ServiceResult.success.first) {
            mObviLinDetail = response.body() as ObviLin
            loadRelatedMaterials(mObviLinDetail.content_type?.id ?: 0, i_id) {
                view?.showMaterialDetail(mObviLinDetail, materials, criteria, responseList)
            }
        } else if (statusCode <= ServiceResult.error.last && statusCode >= ServiceResult.error.first) {
            view?.showResponseError(response.code())
        }
    }

    private fun onDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Here ct_code == 1 chooses native video and any other value chooses external. For example,
     * ("video.video", 5, 2) calls callExternalVideoDetail(5). Unknown codes load audio detail.
     */
    fun loadDetail(contentTypeCode: String, i_id: Int, ct_code: Int) {
        view?.showLoading()
        checkViewAttached()

        val observable =
            when (contentTypeCode) {
                "flashcard.flashcard" ->
                    dataManager.callFlashCardDetail(i_id)
                "video.video" ->
                    if (ct_code == 1)
                        dataManager.callVideoDetail(i_id) else
                        dataManager.callExternalVideoDetail(i_id)
                "material.pdf" ->
                    dataManager.callDocumentDetail(i_id)
                else -> dataManager.callAudioDetail(i_id)
            }


        // The i_id is passed into the handler so that the chain can fetch related materials and
        // gamification for the same item.
        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onDetailResponse(i_id, response) },
                { e -> onDetailError(e) })
        addDisposable(sub)
    }

    /**
     * The content-type branch uses cntCode, but the video variant comes from mObviLinDetail.type,
     * so a detail load must have finished first. The observable is built before showLoading and
     * checkViewAttached run.
     */
    fun enroll(cntCode: String?, i_id: Int) {
        var observable =
            when (cntCode) {
                "flashcard.flashcard" ->
                    dataManager.callFlashCardEnroll(i_id)
                "video.video" ->
                    if (mObviLinDetail.type == 1)
                        dataManager.callVideoEnroll(i_id) else
                        dataManager.callExternalVideoEnroll(i_id)
                "material.pdf" ->
                    dataManager.callDocumentEnroll(i_id)
                else -> dataManager.callAudioEnroll(i_id)
            }

        view?.showLoading()
        checkViewAttached()

        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onEnrollResponse(i_id, response) },
                { e -> onEnrollError(e) })
        addDisposable(sub)
    }

    /**
     * Success clears the loading dialog, while enroll showed the plain loading indicator.
     */
    private fun onEnrollResponse(i_id: Int, response: Response<*>) {
        view?.hideLoadingDialog()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first
        ) {
            // The body is cast to Transaction. Its status and optional form decide where the view
            // goes next.
            val transaction = (response.body() as Transaction)
            // Status 3 sends the view to the transaction's form position, which requires form to
            // be present. Any other status reopens the material, now enrolled, and plays it.
            if (transaction.status == 3) {
                view?.showPosition(i_id, transaction.form!!.id)
            } else {
                view?.reloadAndPlay()
            }
        } else if (statusCode == 400 || statusCode == 402 || statusCode == 412) {
            val msg = ErrorResponseParser.parseErrorDetail(response)
            view?.showMessage(msg)
        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first
        ) {
            view?.showResponseError(response.code())
        }
    }

    private fun onEnrollError(e: Throwable) {
        view?.hideLoadingDialog()
        view?.showError(e)
    }

    /**
     * ctID is the content-type id and mId the material id. mId is passed on as the i_id for the
     * gamification step.
     */
    fun loadRelatedMaterials(ctID: Int, mId: Int, callSuccess: () -> Unit) {
        view?.showLoading()
        checkViewAttached()

        val observable = dataManager.callContentRelatedMaterial(ctID, mId)

        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onRelatedMaterialsResponse(mId, callSuccess, response) },
                { e -> onRelatedMaterialsError(e) })
        addDisposable(sub)

    }

    /**
     * This step of the chain clears loading, refills materials and then continues into
     * gamification. An error-range status stops the chain.
     */
    private fun onRelatedMaterialsResponse(
        i_id: Int,
        callSuccess: () -> Unit,
        response: Response<*>
    ) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first
        ) {
            // The results are written back out through JSONArray so Gson can map them into
            // ObviLin objects. The anonymous TypeToken carries the element type, which
            // generic erasure would otherwise lose.
            materials.clear()
            // Because the list is cleared first, materials always holds exactly the results of the
            // latest successful response.
            materials.addAll(
                Gson().fromJson<Collection<ObviLin>>(
                    JSONArray((response.body() as BaseResponseList).results).toString(),
                    object :
                        TypeToken<Collection<ObviLin?>?>() {}.type
                )
            )
            // Gamification runs with the material id given to loadRelatedMaterials, not with any
            // id taken from the results.
            loadGamificationPoints(i_id) {
                callSuccess()
            }
        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first
        ) {
            view?.showResponseError(response.code())
        }
    }

    private fun onRelatedMaterialsError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * A null or unknown s_code stamps as audio. Only the document stamp takes fps, and video reads
     * mObviLinDetail.type to choose native or external.
     */
    fun stampSlot(
        s_code: String?, ctct_id: Int, mId: Int,
        slot: Int, duration: Int, v_index: Int,
        mode: Int, device: String, fps: Int
    ) {
        checkViewAttached()

        val observable =
            when (s_code) {
                "video.video" ->
                    if (mObviLinDetail.type == 1)
                        dataManager.callVideoSlotStamp(
                            ctct_id, mId, slot, duration, v_index, mode, device
                        ) else
                        dataManager.callExternalVideoSlotStamp(
                            ctct_id, mId, slot, duration, v_index, mode, device
                        )
                "material.pdf" ->
                    dataManager.callDocumentStamp(
                        ctct_id, mId, slot, duration, v_index, mode, device, fps
                    )
                else -> dataManager.callAudioSlotStamp(
                    ctct_id, mId, slot, duration, v_index, mode, device
                )
            }

        val sub = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> onStampResponse(response) },
                { e -> onStampError(e) })
        addDisposable(sub)
    }

    /**
     * An error-range status is only logged and hides loading, so a failed stamp shows the user
     * nothing. Thrown errors go to onStampError and are shown.
     */
    private fun onStampResponse(response: Response<*>) {
        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last && statusCode >= ServiceResult.success.first) {
            view?.showProgressState(response.body() as BaseProgress, false)
        } else if (statusCode <= ServiceResult.error.last && statusCode >= ServiceResult.error.first) {
            view?.hideLoading()
            Timber.d("-- Call Content Slot Stamp Failed --")
        }
    }

    private fun onStampError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Refreshes a document's progress from its detail endpoint; no loading indicator is shown
     * first.
     */
    fun loadDocumentDetail(i_id: Int) {
        val sub = dataManager.callDocumentDetail(i_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onDocumentDetailResponse(response) },
                { e -> onDocumentDetailError(e) })
        addDisposable(sub)
    }

    /**
     * Progress is shown only when both the body and transaction.progress are present.
     */
    private fun onDocumentDetailResponse(response: Response<*>) {
        view?.hideLoading()
        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first
        ) {
            val value = if (response.body() as ObviLin?==null) null else
                (response.body() as ObviLin).transaction?.progress
            if (value!=null){
                view?.showProgressState(value, true)
            }

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first
        ) {
            view?.showResponseError(response.code())
        }
    }

    private fun onDocumentDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * The url is passed to DataManager unchanged, and the response body is handed to the view as a
     * stream.
     */
    fun downloadPdf(url: String) {
        view?.showLoading()
        checkViewAttached()

        val sub = dataManager.callDownloadPdf(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onPdfDownloadResponse(response) },
                { e -> onPdfDownloadError(e) })
        addDisposable(sub)

    }

    /**
     * No status check is made: the body is cast to ResponseBody and its byteStream goes to
     * showFileContent. Reading and closing the stream is left to the view.
     */
    private fun onPdfDownloadResponse(response: Response<*>) {
        view?.hideLoading()
        view?.showFileContent((response.body() as ResponseBody).byteStream())
    }

    private fun onPdfDownloadError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Refreshes external-video progress; mObviLinDetail is not replaced.
     */
    fun loadExternalVideoDetail(i_id: Int) {
        val sub = dataManager.callExternalVideoDetail(i_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onExternalVideoDetailResponse(response) },
                { e -> onExternalVideoDetailError(e) })
        addDisposable(sub)

    }

    /**
     * Like the native video handler, this requires progress to be present in a 2xx body because of
     * the !!.
     */
    private fun onExternalVideoDetailResponse(response: Response<*>) {
        view?.hideLoading()

        val statusCode = response.code()
        if (statusCode <= ServiceResult.success.last &&
            statusCode >= ServiceResult.success.first
        ) {
            val value = if (response.body() as ObviLin?==null) null else
                (response.body() as ObviLin).transaction?.progress
            view?.showProgressState(value!!, true)

        } else if (statusCode <= ServiceResult.error.last &&
            statusCode >= ServiceResult.error.first
        ) {
            view?.showResponseError(response.code())
        }
    }

    private fun onExternalVideoDetailError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }


    // The names ObviLinDetailActivity calls, each handing on to its request above.
    fun getMaterialDetail(contentTypeCode: String, i_id: Int, ct_code: Int) = loadDetail(contentTypeCode, i_id, ct_code)

    /**
     * Forwards to loadLearningPathSection, which reorders the ids into (state, lfm_id, i_id) for
     * DataManager.
     */
    fun getLearningPathMaterialDetail(contentTypeCode: String, i_id: Int, type: Int, state: Int, lfm_id: Int, isSchedule: Int) =
        loadLearningPathSection(contentTypeCode, i_id, type, state, lfm_id, isSchedule)

    /**
     * The progress getters only refresh progress and do not rerun the detail chain.
     */
    fun getVideoProgress(i_id: Int) = loadVideoDetail(i_id)

    fun getExternalVideoProgress(i_id: Int) = loadExternalVideoDetail(i_id)

    fun getAudioProgress(i_id: Int) = loadAudioDetail(i_id)

    fun getPdfProgress(i_id: Int) = loadDocumentDetail(i_id)

    /**
     * Forwards the learning-path ids in order (i_id, ctct_code, schedule, lfm_id).
     */
    fun getLearningPathVideoProgress(i_id: Int, ctct_code: Int, schedule: Int, lfm_id: Int) = loadVideoSection(i_id, ctct_code, schedule, lfm_id)

    fun getLearningPathExternalVideoProgress(i_id: Int, ctct_code: Int, schedule: Int, lfm_id: Int) =
        loadExternalVideoSection(i_id, ctct_code, schedule, lfm_id)

    fun getLearningPathAudioProgress(i_id: Int, ctct_code: Int, schedule: Int, lfm_id: Int) = loadAudioSection(i_id, ctct_code, schedule, lfm_id)

    fun getLearningPathPdfProgress(i_id: Int, ctct_code: Int, schedule: Int, lfm_id: Int) = loadDocumentSection(i_id, ctct_code, schedule, lfm_id)

    /**
     * Forwards to stampSlot, whose video branch needs mObviLinDetail set.
     */
    fun updateProgress(s_code: String?, ctct_id: Int, mId: Int, slot: Int, duration: Int, v_index: Int, mode: Int, device: String, fps: Int) =
        stampSlot(s_code, ctct_id, mId, slot, duration, v_index, mode, device, fps)

    /**
     * Forwards every argument to stampLearningPath in the same order; vIndex is used only for
     * "material.pdf".
     */
    fun updateLearningPathProgress(i_id: Int, lfm_id: Int, schedule: Int, v_type: String?, host: Int, lfx_id: Int, sessionDesktop: Int,
                                   sessionWap: Int, sessionApps: Int, fps: Int, device: String, vIndex: Int) =
        stampLearningPath(i_id, lfm_id, schedule, v_type, host, lfx_id, sessionDesktop, sessionWap, sessionApps, fps, device, vIndex)
}
