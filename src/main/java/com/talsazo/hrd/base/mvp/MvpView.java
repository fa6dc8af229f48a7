package com.talsazo.hrd.base.mvp;

/**
 * Base contract for every MVP screen. Presenters report loading and errors through these calls
 * under several names; each name hands on to the one the screens implement (showLoading,
 * hideLoading, onError for a throwable, showAlertError for an HTTP code). A screen that does not
 * implement a call ignores it.
 */
public interface MvpView {

    default void showLoading() {}

    default void hideLoading() {}

    default void showProgress() {}

    default void hideProgress() {}

    default void hideLoadingIndicator() { hideLoading(); }

    default void hideProgressIndicator() { hideProgress(); }

    default void showProgressIndicator() { showProgress(); }

    default void showLoadingIndicator() { showLoading(); }

    default void hideLoadingState() { hideLoading(); }

    default void hideLoadingDialog() { hideLoading(); }

    /** A request failed with a throwable (no response). */
    default void onError(Throwable error) {}

    default void showError(Throwable error) { onError(error); }

    default void onFailure(Throwable error) { onError(error); }

    default void onThrowable(Throwable error) { onError(error); }

    default void showThrowable(Throwable error) { onError(error); }

    default void showThrowableError(Throwable error) { onError(error); }

    default void onRequestError(Throwable error) { onError(error); }

    default void onRequestFailure(Throwable error) { onError(error); }

    default void showException(Throwable error) { onError(error); }

    default void showErrorMessage(Throwable error) { onError(error); }

    /** The server answered with an error code. */
    default void showAlertError(int code) {}

    default void showErrorCode(int code) { showAlertError(code); }

    default void showError(int code) { showAlertError(code); }

    default void showHttpError(int code) { showAlertError(code); }

    default void showStatusError(int code) { showAlertError(code); }

    default void onResponseError(int code) { showAlertError(code); }

    default void showServiceError(int code) { showAlertError(code); }

    default void showResponseError(int code) { showAlertError(code); }

    default void onServiceError(int code) { showAlertError(code); }

    default void showErrorAlert(int code) { showAlertError(code); }

    default void showApiError(int code) { showAlertError(code); }

    default void onErrorCode(int code) { showAlertError(code); }
}
