/*
 * Validates the two login fields, runs the login request through RequestExecutor as an RxJava
 * stream, and reports loading and the outcome to ExampleView. The subscription is added to the
 * disposables held by RxPresenter.
 */
package com.talsazo.hrd.ui.example.presenter

import com.talsazo.hrd.core.RxPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import app.login.remote.LoginUseCase
import app.model.response.ExampleResponse
import app.errors.RequestExecutor

class ExamplePresenter(
    private val view: ExampleView,
    viewModel: ExampleViewModel,
    private val exampleUseCase: RequestExecutor<LoginUseCase.LoginRequest2, ExampleResponse>,
    compositeDisposable: CompositeDisposable
) : RxPresenter(compositeDisposable), ExamplePresenterApi {
    private fun observableLogin(username: String, password: String): Observable<ExampleResponse> {
        val request = LoginUseCase.LoginRequest2(true, username, password, false)
        return exampleUseCase.execute(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { view.showLoading() }
            .doFinally { view.hideLoading() }
            .doOnNext { processOnLoginSuccess() }
            .doOnError { processOnLoginError() }
    }

    private fun processOnLoginError() {
        view.showLoginFail()
    }

    private fun processOnLoginSuccess() {
        view.showLoginSuccess()
    }

    private fun isInvalidInput(input: String): Boolean {
        // Any input of four characters or fewer fails, so the length test also catches an empty
        // string: "abcd" is rejected and "abcde" passes.
        return input.isEmpty() || input.length <= 4
    }
    override fun login(username: String, password: String) {
        if (isInvalidInput(username) || isInvalidInput(password)) {
            view.showInvalidCredentials()
            return
        }

        observableLogin(username, password)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {})
            .addTo(disposables)
    }
}
