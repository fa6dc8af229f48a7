/*
 * Loads certificate counts for CertificateView. A request built with fixed arguments goes through
 * RequestExecutor. Each response is passed to view.showCertificates and an error to
 * view.showEmpty, both on the main thread. onCertificateLoaded subscribes to that chain and adds
 * the subscription to the disposables held by RxPresenter.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter

import app.errors.RequestExecutor
import app.upload2.ObsaRenResponse
import app.usecase.ObsaRenUseCase
import com.talsazo.hrd.core.RxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class ObsaRenPresenter(private val view: CertificateView,
                          private val viewModel: ObsaRenFilterState,
                          private val itemUseCase: RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>,
                          compositeDisposable: CompositeDisposable
) :  RxPresenter(compositeDisposable), CertificatePresenter {

        override fun onCertificateLoaded() {
                // subscribe with an empty error handler and the default completion handler,
                // then add the subscription to the presenter's disposables
                buildCertificateObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(
                                {
                                },
                                onNext = {
                                        viewModel.notifyChange()
                                })
                        .addTo(disposables)
        }

        /**
         * The view callbacks run as side effects inside this chain, so the subscriber only calls
         * notifyChange; an error reaches showEmpty before the empty error handler absorbs it.
         */
        private fun buildCertificateObservable(): Observable<ObsaRenResponse> {
                // A new request object is built on each call, always with the same values and an
                // empty map.
                val params = ObsaRenUseCase.ObsaRenRequest("1", "", 1, hashMapOf())

                return itemUseCase.execute(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { response -> view.showCertificates(response) }
                        .doOnError { error -> view.showEmpty() }
        }
}
