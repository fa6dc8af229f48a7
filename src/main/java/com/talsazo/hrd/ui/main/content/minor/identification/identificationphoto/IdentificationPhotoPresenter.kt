/*
 * Drives the identification photo screen by calling DataManager endpoints and turning each HTTP
 * result into calls on the attached view. Each request runs on the IO scheduler, is observed on
 * the main thread and is kept through addDisposable. Handlers test the status code against
 * ServiceResult.success, then ServiceResult.error. Every success branch except the identification
 * management one checks is_reset first and calls showProgress. Photo handlers read the status
 * named by photoType and repeat their request while it equals 21. A locked validation result
 * chains into sendValidateStatus with -9 or -5.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.os.Handler
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * mDataManager supplies every network call and the CSRF token. The presenter keeps no fields of
 * its own, so the only state carried between a request and its callback is what each lambda
 * captures: checkpointId, photoType or status.
 */
class IdentificationPhotoPresenter(val mDataManager: DataManager) :
    BasePresenter<IdentificationPhotoView>() {

    override fun attachView(mvpView: IdentificationPhotoView) {
        super.attachView(mvpView)
    }

    /**
     * Check the status of identification upon callback [onCheckPointResponse].
     */
    fun checkIdentifyStatus(checkpointId: Int, status: IdentifyStatus?) {
        view?.showLoading()
        // showLoading above uses a safe call and does nothing without a view, but the request
        // itself is only made while a view is attached.
        if (hasView()) {
            // status is not sent to the server; the lambda captures it and hands it unchanged to
            // onCheckPointResponse, which may forward it to showCheckpointFailure.
            val disposable: Disposable = mDataManager.callCheckPoint(checkpointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { checkPoint -> onCheckPointResponse(status, checkPoint) },
                    { error -> onCheckPointError(error) }
                )
            // Unlike the load methods, this call does not clear earlier disposables first, so it
            // can run alongside a request already in flight.
            addDisposable(disposable)
        }
    }

    /**
     * Callback for the checkpoint request.
     */
    private fun onCheckPointResponse(status: IdentifyStatus?, response: Response<Checkpoint>) {
        // The first matching branch wins, so 404 is handled here whether or not the ServiceResult
        // ranges cover it. A 404 hides the loader and is reported through showErrorCode. Other
        // codes in neither range are ignored.
        when (response.code()) {
            404 -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
            in ServiceResult.success -> {
                view?.hideLoading()
                // When is_reset is true the checkpoint body is not shown; only showProgress is
                // called.
                if (response.body()!!.is_reset == true) {
                    view?.showProgress()
                } else {
                    // The status given to checkIdentifyStatus is passed through here;
                    // onValidateCheckpointResponse supplies its IdentifyStatus body.
                    view?.showCheckpointFailure(response.body()!!, status)
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for the checkpoint request.
     */
    private fun onCheckPointError(error: Throwable) {
        // Transport failures and other throwables from the Rx chain end here, with the loader
        // hidden before the error is shown.
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Loads identification management.
     */
    fun loadIdentificationManagement() {
        view?.showLoading()
        // Disposables from earlier requests are cleared before this one is added, so it becomes
        // the only tracked request.
        clearDisposables()
        val disposable: Disposable = mDataManager.callIdentificationLoginManagement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { identification ->
                    onIdentificationManagementResponse(identification)
                },
                { error ->
                    onIdentificationManagementError(error)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Callback for the identification management response.
     */
    private fun onIdentificationManagementResponse(response: Response<IdentificationManagement>) {
        // A code in neither range makes no view call, so the loader shown in
        // loadIdentificationManagement stays visible.
        when (response.code()) {
            in ServiceResult.success -> {
                view?.hideLoading()
                // This success branch has no is_reset check; the body goes straight to
                // showIdentification.
                view?.showIdentification(response.body()!!)
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for identification management.
     */
    private fun onIdentificationManagementError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Loads identification progress.
     */
    fun loadIdentificationProgress() {
        view?.showLoading()
        clearDisposables()
        // The same DataManager call as loadPhotoProgress, but the result goes to
        // onProgressResponse, which ignores the per-photo status fields.
        val disposable: Disposable = mDataManager.callIdentificationLoginManagementProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { progress ->
                    onProgressResponse(progress)
                },
                { error ->
                    onProgressError(error)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Callback for progress check.
     */
    private fun onProgressResponse(response: Response<Checkpoint>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // The reset branch calls showProgress without calling hideLoading first, unlike
                // the failure branch below.
                if (response.body()!!.is_reset == true) {
                    view?.showProgress()
                } else {
                    view?.hideLoading()
                    // No IdentifyStatus is available on this path, so null is passed as the second
                    // argument.
                    view?.showCheckpointFailure(response.body()!!, null)
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for progress check.
     */
    private fun onProgressError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Loads identification progress for the given photo type.
     */
    fun loadPhotoProgress(photoType: String) {
        view?.showLoading()
        // loadPhotoProgress is also re-entered by its own delayed retry, so each round shows the
        // loader again, clears disposables and starts a fresh request.
        clearDisposables()
        val disposable: Disposable = mDataManager.callIdentificationLoginManagementProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { progress ->
                    onProgressPhotoResponse(photoType, progress)
                },
                { error ->
                    onProgressPhotoError(error)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Callback for progress check.
     */
    private fun onProgressPhotoResponse(photoType: String, response: Response<Checkpoint>) {
        when (response.code()) {
            in ServiceResult.success -> {
                val body = response.body()!!
                // If photoType is none of the three strings below, no branch runs and the loader
                // stays visible.
                if (body.is_reset == true) {
                    view?.showProgress()
                } else {
                    // While the photo status is 21, the progress is loaded again after 3 seconds
                    when (photoType) {
                        "selfie" -> {
                            // Any value other than 21 ends the polling. For example, if
                            // selfie_status is 21 on the first two replies and 22 on the third,
                            // the request runs three times, 3 seconds apart, before
                            // showCheckpointPending is called.
                            if (body.selfie_status != 21) {
                                view?.hideLoading()
                                view?.showCheckpointPending(body, null)
                            } else {
                                // Handler() binds to the main looper because this callback is
                                // observed on the main thread. The posted runnable is not a
                                // disposable, so clearDisposables does not stop it from running.
                                Handler().postDelayed(
                                    {
                                        loadPhotoProgress(photoType)
                                    }, 3000
                                )
                            }
                        }
                        "id_card_image" -> {
                            // This branch follows the same rule as the selfie branch, reading
                            // id_card_status instead.
                            if (body.id_card_status != 21) {
                                view?.hideLoading()
                                view?.showCheckpointPending(body, null)
                            } else {
                                Handler().postDelayed(
                                    {
                                        loadPhotoProgress(photoType)
                                    }, 3000
                                )
                            }
                        }
                        "selfie_with_id_card_image" -> {
                            // This branch follows the same rule, reading
                            // selfie_with_id_card_status.
                            if (body.selfie_with_id_card_status != 21) {
                                view?.hideLoading()
                                view?.showCheckpointPending(body, null)
                            } else {
                                Handler().postDelayed(
                                    {
                                        loadPhotoProgress(photoType)
                                    }, 3000
                                )
                            }
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for progress check.
     */
    private fun onProgressPhotoError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Patches identification progress with the uploaded photo.
     */
    fun patchPhotoProgress(
        checkpointId: Int, photoType: String, photoIdentificationRequest: UploadPhotoIdentificationRequest
    ) {
        // No showLoading call is made here. The CSRF token is read from mDataManager at the moment
        // of the call and sent with the checkpoint id and request body.
        clearDisposables()
        val disposable: Disposable = mDataManager.callPatchIdentificationLoginManagementProgress(
            mDataManager.getCSRFToken(), checkpointId, photoIdentificationRequest
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { progress ->
                    onPatchProgressResponse(photoType, progress)
                },
                { error ->
                    onPatchProgressError(error)
                }
            )
        addDisposable(disposable)
    }

    /**
     * Callback for the progress patch.
     */
    private fun onPatchProgressResponse(photoType: String, response: Response<Checkpoint>) {
        // In the patch response, a status of 21 moves to loadPhotoProgress without delay. Any
        // other value goes straight to showCheckpointFailure, not showCheckpointPending.
        when (response.code()) {
            in ServiceResult.success -> {
                val body = response.body()!!
                if (body.is_reset == true) {
                    view?.showProgress()
                } else {
                    when (photoType) {
                        "selfie" -> {
                            if (body.selfie_status != 21) {
                                // showCheckpointFailure is called here without hideLoading.
                                view?.showCheckpointFailure(body, null)
                            } else {
                                // loadPhotoProgress then keeps polling every 3 seconds while the
                                // same field stays 21. For example, if the patch reply has
                                // id_card_status 21, a progress request follows at once and is
                                // repeated until the field changes.
                                loadPhotoProgress(photoType)
                            }
                        }
                        "id_card_image" -> {
                            if (body.id_card_status != 21) {
                                view?.showCheckpointFailure(body, null)
                            } else {
                                loadPhotoProgress(photoType)
                            }
                        }
                        "selfie_with_id_card_image" -> {
                            if (body.selfie_with_id_card_status != 21) {
                                view?.showCheckpointFailure(body, null)
                            } else {
                                loadPhotoProgress(photoType)
                            }
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for the progress patch.
     */
    private fun onPatchProgressError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Validate the checkpoint upon callback [onValidateCheckpointResponse].
     */
    fun validateCheckpoint(checkpointId: Int) {
        view?.showLoading()
        // The request is only made while a view is attached; showLoading above is already a no-op
        // without one.
        if (hasView()) {
            val disposable: Disposable = mDataManager.callCheckPointValidate(checkpointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { checkPoint -> onValidateCheckpointResponse(checkpointId, checkPoint) },
                    { error -> onValidateCheckpointError(error) }
                )
            addDisposable(disposable)
        }
    }

    /**
     * Callback for validating the checkpoint.
     */
    private fun onValidateCheckpointResponse(checkpointId: Int, response: Response<IdentifyStatus>) {
        // The validate result takes one of three paths: reset shows progress, locked reports a
        // status back to the server, and anything else runs checkIdentifyStatus.
        when (response.code()) {
            in ServiceResult.success -> {
                val body = response.body()!!
                when {
                    body.is_reset == true -> {
                        view?.showProgress()
                    }
                    body.is_locked == true -> {
                        // The loader is hidden before sendValidateStatus starts, and that call
                        // shows no loader of its own.
                        view?.hideLoading()
                        if (body.is_auto_logout == true) {
                            // The token is fetched from mDataManager at this point rather than
                            // passed in, and -9 or -5 is chosen only by is_auto_logout.
                            sendValidateStatus(mDataManager.getCSRFToken(), checkpointId, SendValidateStatus(-9))
                        } else {
                            sendValidateStatus(mDataManager.getCSRFToken(), checkpointId, SendValidateStatus(-5))
                        }
                    }
                    else -> {
                        if (body.is_reset == true) {
                            view?.showProgress()
                        } else {
                            // The IdentifyStatus body is handed on, so the next checkpoint
                            // response can pass it to showCheckpointFailure.
                            checkIdentifyStatus(checkpointId, body)
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for validating the checkpoint.
     */
    private fun onValidateCheckpointError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Sends the validation status of the checkpoint upon callback [onSendValidateStatusResponse].
     */
    fun sendValidateStatus(csrftoken: String, checkpointId: Int, status: SendValidateStatus?) {
        // status must be non-null, since it is forced with !! when the request is built. Nothing
        // here calls showLoading.
        if (hasView()) {
            val disposable: Disposable = mDataManager.callCheckPointValidateStatus(csrftoken, checkpointId, status!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { checkPoint -> onSendValidateStatusResponse(checkpointId, checkPoint) },
                    { error -> onSendValidateStatusError(error) }
                )
            addDisposable(disposable)
        }
    }

    /**
     * Callback for sending the validation status.
     */
    private fun onSendValidateStatusResponse(checkpointId: Int, response: Response<IdentifyStatus>) {
        // On success the reply is searched for the checkpoint that was just reported; error codes
        // hide the loader and report the code.
        when (response.code()) {
            in ServiceResult.success -> {
                val body = response.body()!!
                if (body.is_reset == true) {
                    view?.showProgress()
                } else {
                    // Every entry in checkpoint_list with a matching id triggers
                    // showCheckpointSuccess, so duplicates show it more than once. If no entry
                    // matches, no view call is made.
                    for (checkpoint in body.checkpoint_list) {
                        if (checkpoint.id == checkpointId) {
                            view?.showCheckpointSuccess(checkpoint, body)
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for sending the validation status.
     */
    private fun onSendValidateStatusError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Validate the photo status upon callback [onValidatePhotoResponse].
     */
    fun validatePhotoCheckpoint(checkpointId: Int, photoType: String) {
        view?.showLoading()
        if (hasView()) {
            // The same endpoint as validateCheckpoint, but the reply goes to
            // onValidatePhotoResponse, which checks the status of the chosen photo.
            val disposable: Disposable = mDataManager.callCheckPointValidate(checkpointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { checkPoint -> onValidatePhotoResponse(checkpointId, photoType, checkPoint) },
                    { error -> onValidatePhotoError(error) }
                )
            addDisposable(disposable)
        }
    }

    /**
     * Callback for validating the photos.
     */
    private fun onValidatePhotoResponse(
        checkpointId: Int,
        photoType: String,
        response: Response<IdentifyStatus>
    ) {
        when (response.code()) {
            // Because 502 is tested before the ranges, it is always reported through
            // showErrorCode, even if ServiceResult.success were to include it.
            502 -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
            in ServiceResult.success -> {
                val body = response.body()!!
                when {
                    body.is_reset == true -> {
                        view?.showProgress()
                    }
                    body.is_locked == true -> {
                        view?.hideLoading()
                        // As in onValidateCheckpointResponse and onUploadPhotoResponse, a locked
                        // result sends -9 when is_auto_logout is true, and -5 otherwise.
                        if (body.is_auto_logout == true) {
                            sendValidateStatus(mDataManager.getCSRFToken(), checkpointId, SendValidateStatus(-9))
                        } else {
                            sendValidateStatus(mDataManager.getCSRFToken(), checkpointId, SendValidateStatus(-5))
                        }
                    }
                    else -> {
                        // Only entries whose id matches checkpointId are examined. With no match,
                        // or an unknown photoType, the loader stays shown and no retry is
                        // scheduled.
                        for (checkpoint in body.checkpoint_list) {
                            if (checkpointId == checkpoint.id) {
                                when (photoType) {
                                    "selfie" -> {
                                        if (checkpoint.selfie_status != 21) {
                                            view?.hideLoading()
                                            view?.showCheckpointPending(checkpoint, body)
                                        } else {
                                            // The retry calls validatePhotoCheckpoint again, which
                                            // shows the loader and sends a new validate request.
                                            // This repeats every 3 seconds while selfie_status
                                            // stays 21.
                                            Handler().postDelayed(
                                                {
                                                    validatePhotoCheckpoint(checkpointId, photoType)
                                                }, 3000
                                            )
                                        }
                                    }
                                    "id_card_image" -> {
                                        if (checkpoint.id_card_status != 21) {
                                            view?.hideLoading()
                                            view?.showCheckpointPending(checkpoint, body)
                                        } else {
                                            // This branch has the same retry rule, driven by
                                            // id_card_status.
                                            Handler().postDelayed(
                                                {
                                                    validatePhotoCheckpoint(checkpointId, photoType)
                                                }, 3000
                                            )
                                        }
                                    }
                                    "selfie_with_id_card_image" -> {
                                        if (checkpoint.selfie_with_id_card_status != 21) {
                                            view?.hideLoading()
                                            view?.showCheckpointPending(checkpoint, body)
                                        } else {
                                            // This branch has the same retry rule, driven by
                                            // selfie_with_id_card_status.
                                            Handler().postDelayed(
                                                {
                                                    validatePhotoCheckpoint(checkpointId, photoType)
                                                }, 3000
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for validating the photos.
     */
    private fun onValidatePhotoError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * Uploads the photo for validation upon callback [onUploadPhotoResponse].
     */
    fun uploadPhotoValidation(
        csrftoken: String,
        checkpointId: Int,
        photo: SendValidateStatusPhoto?,
        photoType: String
    ) {
        view?.showLoading()
        if (hasView()) {
            // photo must be non-null, since it is forced with !!. photoType is not sent; it is
            // only used to pick the status field read from the reply.
            val disposable: Disposable = mDataManager.callCheckPointValidatePhoto(csrftoken, checkpointId, photo!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { status -> onUploadPhotoResponse(checkpointId, photoType, status) },
                    { error -> onUploadPhotoError(error) }
                )
            addDisposable(disposable)
        }
    }

    /**
     * Callback for upload photo validation response.
     */
    private fun onUploadPhotoResponse(
        checkpointId: Int,
        photoType: String,
        response: Response<IdentifyStatus>
    ) {
        // On success, the upload reply is handled like a validate reply, except that a status of
        // 21 starts validatePhotoCheckpoint at once instead of after a delay.
        when (response.code()) {
            in ServiceResult.success -> {
                val body = response.body()!!
                when {
                    body.is_reset == true -> {
                        view?.showProgress()
                    }
                    body.is_locked == true -> {
                        view?.hideLoading()
                        if (body.is_auto_logout == true) {
                            sendValidateStatus(mDataManager.getCSRFToken(), checkpointId, SendValidateStatus(-9))
                        } else {
                            sendValidateStatus(mDataManager.getCSRFToken(), checkpointId, SendValidateStatus(-5))
                        }
                    }
                    else -> {
                        // The checkpoint whose id matches is the one whose photo status decides
                        // the next step; other entries are skipped.
                        for (checkpoint in body.checkpoint_list) {
                            if (checkpoint.id == checkpointId) {
                                when (photoType) {
                                    "selfie" -> {
                                        if (checkpoint.selfie_status != 21) {
                                            view?.hideLoading()
                                            view?.showCheckpointPending(checkpoint, body)
                                        } else {
                                            // For example, an upload reply with selfie_status 21
                                            // triggers an immediate validate call, and
                                            // onValidatePhotoResponse then polls every 3 seconds
                                            // until the status changes.
                                            validatePhotoCheckpoint(checkpointId, photoType)
                                        }
                                    }
                                    "id_card_image" -> {
                                        if (checkpoint.id_card_status != 21) {
                                            view?.hideLoading()
                                            view?.showCheckpointPending(checkpoint, body)
                                        } else {
                                            validatePhotoCheckpoint(checkpointId, photoType)
                                        }
                                    }
                                    "selfie_with_id_card_image" -> {
                                        if (checkpoint.selfie_with_id_card_status != 21) {
                                            view?.hideLoading()
                                            view?.showCheckpointPending(checkpoint, body)
                                        } else {
                                            validatePhotoCheckpoint(checkpointId, photoType)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            in ServiceResult.error -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    /**
     * Error callback for upload photo validation.
     */
    private fun onUploadPhotoError(error: Throwable) {
        // Upload failures hide the loader and pass the throwable to showError without any retry.
        view?.hideLoading()
        view?.showError(error)
    }
}
