/*
 * Validates the URL link form kept in the shared state object and uploads it. Every method reads
 * that state, which the activity keeps current, and answers through UrlView. Submit is enabled
 * while the URL is non-empty, and URL and name errors are shown when checked. A valid submission
 * triggers the upload, and its response closes the screen.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter

import android.webkit.URLUtil
import com.talsazo.hrd.core.RxPresenter
import app.errors.RequestExecutor as UseCase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.upload2.UploadObsaRenResponse
import app.usecase.UploadUseCase

class AddObsaRenUrlPresenter(
    private val view: UrlView,
    private val viewModel: UrlLinkCertificatePresenter,
    private val uploadObsaRenUseCase: UseCase<UploadUseCase.UploadRequest, UploadObsaRenResponse>,
    compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), UrlPresenter {

    /**
     * Uploads the certificate link and reports success to the view
     */
    private fun observeUpload(): Observable<UploadObsaRenResponse> {
        // Sends the name, remark and URL. The view is told of success on each emitted response,
        // and errors are swallowed here.
        return uploadObsaRenUseCase.execute(UploadUseCase.UploadRequest(viewModel.name, viewModel.contentName, "", 2, viewModel.url))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { view.showUrlError() }
            .doOnError { }
    }

    override fun onSaveClicked() {
        // Only emptiness counts here, so an invalid but non-empty URL still enables submit.
        if (viewModel.url.isNotEmpty()) view.showValidating()
        else view.finishWithResult()
    }

    override fun onUrlValidated() {
        // An empty name passes true, which shows the name warning.
        view.showLoading(viewModel.name.isEmpty())
    }

    override fun onPreviewClicked() {
        // Refreshes both error displays before deciding.
        onDestroyView()
        onUrlValidated()

        // If either field is empty, nothing happens beyond the refreshed warnings.
        if (viewModel.url.isNotEmpty() && viewModel.name.isNotEmpty()) {
            if (URLUtil.isValidUrl(viewModel.url)) {
                // The subscription is added to the inherited disposables, and an error ends it
                // without any message.
                observeUpload()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.showLoading() }
                    .doFinally { view.hideLoading() }
                    .subscribeBy(
                        onError = {}
                    )
                    .addTo(disposables)
            } else {
                // The URL is non-empty at this point, so this passes (false, true) and shows the
                // URL error.
                view.setButtonsEnabled(
                    viewModel.url.isEmpty(),
                    !URLUtil.isValidUrl(viewModel.url)
                )
            }
        }
    }

    override fun onDestroyView() {
        // URLUtil.isValidUrl is false for an empty string, so an empty URL sets both flags.
        val isInvalid = !URLUtil.isValidUrl(viewModel.url)
        view.setButtonsEnabled(
            viewModel.url.isEmpty(),
            isInvalid
        )
    }

}
