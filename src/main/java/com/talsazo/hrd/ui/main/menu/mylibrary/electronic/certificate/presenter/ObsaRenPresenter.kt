package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.presenter

import app.errors.RequestExecutor
import app.upload2.ObsaRenResponse
import app.usecase.ObsaRenUseCase
import com.talsazo.hrd.core.RxPresenter

/**
 * Loads the certificate totals and passes them to the view. Subscriptions join the shared
 * disposables, so they end with the presenter.
 */
class ObsaRenPresenter(private val view: CertificateView,
                          private val viewModel: ObsaRenFilterState,
                          private val itemUseCase: RequestExecutor<ObsaRenUseCase.ObsaRenRequest, ObsaRenResponse>,
                          compositeDisposable: yk.a_2
) :  RxPresenter(compositeDisposable), CertificatePresenter {

        override fun onCertificateLoaded() {
                // subscribe with an empty error handler and the default completion handler,
                // then add the subscription to the presenter's disposables
                hl.a_2.a(
                        hl.b_2.e(
                                buildCertificateObservable()
                                        .E(il.a_2.b())
                                        .u(xk.a_2.a()),
                                {
                                },
                                null,
                                {
                                        // Refreshes the bound filter state so the texts the view
                                        // has set reach the layout.
                                        viewModel.notifyChange()
                                },
                                2,
                                null
                        ), disposables)
        }

        private fun buildCertificateObservable(): vk.e_2<ObsaRenResponse> {
                // Every load sends this same fixed request; no values from the filter state are
                // passed in.
                val params = ObsaRenUseCase.ObsaRenRequest("1", "", 1, hashMapOf())

                return itemUseCase.execute(params)
                        .E(il.a_2.b())
                        .u(xk.a_2.a())
                        .h { response -> view.showCertificates(response) }
                        .f { error -> view.showEmpty() }
        }
}
