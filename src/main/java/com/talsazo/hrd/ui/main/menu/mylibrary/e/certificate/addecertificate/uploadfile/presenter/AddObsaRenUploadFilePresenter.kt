package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter

import com.talsazo.hrd.core.RxPresenter
import app.errors.RequestExecutor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.upload2.UploadObsaRenResponse
import app.usecase.UploadUseCase
import javax.inject.Inject

/**
 * Sends the name, content, description and encoded image to the upload use case and drives the
 * view's loading state.
 */
class AddObsaRenUploadFilePresenter @Inject constructor(
    private val view: UploadFileView,
    private val viewModel: AddObsaRenUploadFileViewModel,
    private val uploadObsaRenUseCase: RequestExecutor<UploadUseCase.UploadRequest, UploadObsaRenResponse>,
    compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable),
    UploadFilePresenter {

    /**
     * Builds and returns an [Observable] object that represents an upload e-certificate request.
     */
    private fun buildUploadRequest(): Observable<UploadObsaRenResponse> =
        uploadObsaRenUseCase.execute(UploadUseCase.UploadRequest(viewModel.getNameText(),viewModel.getContentText(),viewModel.getDescriptionText(),1,encoded = viewModel.getEncodedImage()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(::onUploadSuccess)
            .doOnError(::ignoreError)

    override fun onSaveClicked() {
        /**
         * The upload only starts when a name has been entered.
         */
        if(!isNameValid()) return

        // Upload errors reach only the no-op handlers, so a failure neither crashes nor closes the
        // screen. doFinally hides the loading view after both success and error.
        buildUploadRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(::onUploadStarted)
            .doFinally(::onUploadFinished)
            .subscribeBy(onError = {})
            .addTo(disposables)
    }

    //region Helper Methods

    /**
     * Upload errors are ignored here.
     */
    private fun ignoreError(throwable: Throwable) {
    }

    /**
     * This method shows the name error when the name is empty and returns whether
     * the name is filled in.
     */
    private fun isNameValid(): Boolean {
        // Only an empty name fails. A name made only of spaces passes.
        view.showNameError(viewModel.getNameText().isEmpty())
        return viewModel.getNameText().isNotEmpty()

    }

    /**
     * This method does the following:
     * puts the view into loading status.
     */
    private fun onUploadStarted(disposable: Disposable) {

        view.showLoadingView()

    }

    /**
     * This method does the following:
     * 1. closes the view.
     */
    private fun onUploadSuccess(response: UploadObsaRenResponse) {

        view.onUploadSuccess()
    }

    /**
     * This method does the following:
     * 1. hides the loading view.
     */
    private fun onUploadFinished() {

        view.hiddenLoadingView()

    }
    //endregion
}
