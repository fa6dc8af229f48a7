/*
 * Lets presenters call any of several names for the same screen action while a screen overrides
 * just one of them. Each default method hands Calls.handOn its own name, the name list of its kind
 * and the parameter type. handOn looks the list's other names up on the screen's class by
 * reflection and invokes the first one the screen overrides. Methods that still resolve to these
 * defaults are passed over, so a hand-on never runs a second default.
 */
package com.talsazo.hrd.base.mvp;

/**
 * Base contract for every MVP screen. Presenters report loading and errors through these calls
 * under several names; each name hands on to the name of its kind (showing or hiding the loading,
 * an error's throwable, an HTTP code) that the screen implements. A screen that implements none of
 * a kind ignores the call.
 */
public interface MvpView {

    /** The names of each kind of call, and the hand-on to the one a screen implements. */
    final class Calls {
        /**
         * Order counts: within a pass the names are tried in array order, so when a screen
         * overrides several of them, the earliest one wins.
         */
        static final String[] SHOW_LOADING = {"showLoading", "showProgress", "showProgressIndicator", "showLoadingIndicator"};
        static final String[] HIDE_LOADING = {"hideLoading", "hideProgress", "hideLoadingIndicator", "hideProgressIndicator", "hideLoadingState", "hideLoadingDialog"};
        static final String[] THROWABLE = {"onError", "showError", "onFailure", "onThrowable", "showThrowable", "showThrowableError", "onRequestError", "onRequestFailure", "showException", "showErrorMessage"};
        static final String[] CODE = {"showAlertError", "showErrorCode", "showError", "showHttpError", "showStatusError", "onResponseError", "showServiceError", "showResponseError", "onServiceError", "showErrorAlert", "showApiError", "onErrorCode"};

        private Calls() {}

        /** Tries the names the called one begins with first (hideProgressIndicator: hideProgress), then the others. */
        static void handOn(MvpView view, String[] names, String called, Class<?> type, Object arg) {
            // Pass 0 takes only names the called one starts with, pass 1 takes the rest, and the
            // called name is skipped in both. For example, hideProgressIndicator tries
            // hideProgress, then hideLoading, hideLoadingIndicator, hideLoadingState and
            // hideLoadingDialog.
            for (int pass = 0; pass < 2; pass++) for (String name : names) {
                if (name.equals(called) || called.startsWith(name) != (pass == 0)) continue;
                try {
                    // The parameter type selects the overload, so showError(Throwable) in
                    // THROWABLE and showError(int) in CODE are found separately. A name the class
                    // lacks in that form throws NoSuchMethodException, and the loop moves on.
                    java.lang.reflect.Method m = type == null ? view.getClass().getMethod(name) : view.getClass().getMethod(name, type);
                    // Not overridden, so this is the interface default itself; calling it would
                    // only hand on again.
                    if (m.isDefault()) continue;
                    // Needed when the screen's class is not public, because invoking even a public
                    // method of such a class by reflection is otherwise refused.
                    m.setAccessible(true);
                    if (type == null) m.invoke(view); else m.invoke(view, arg);
                    // At most one screen method runs per call.
                    return;
                } catch (NoSuchMethodException ignored) {
                } catch (ReflectiveOperationException e) {
                    // An InvocationTargetException carries what the screen method threw as its
                    // cause. Unchecked causes are rethrown unchanged; anything else, including an
                    // access failure that has no cause, is wrapped in IllegalStateException.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    throw new IllegalStateException(cause);
                }
            }
        }
    }

    /**
     * Reached only when the screen does not override showLoading; an override is called directly,
     * without any lookup.
     */
    default void showLoading() { Calls.handOn(this, Calls.SHOW_LOADING, "showLoading", null, null); }

    default void hideLoading() { Calls.handOn(this, Calls.HIDE_LOADING, "hideLoading", null, null); }

    default void showProgress() { Calls.handOn(this, Calls.SHOW_LOADING, "showProgress", null, null); }

    default void hideProgress() { Calls.handOn(this, Calls.HIDE_LOADING, "hideProgress", null, null); }

    default void hideLoadingIndicator() { Calls.handOn(this, Calls.HIDE_LOADING, "hideLoadingIndicator", null, null); }

    default void hideProgressIndicator() { Calls.handOn(this, Calls.HIDE_LOADING, "hideProgressIndicator", null, null); }

    default void showProgressIndicator() { Calls.handOn(this, Calls.SHOW_LOADING, "showProgressIndicator", null, null); }

    default void showLoadingIndicator() { Calls.handOn(this, Calls.SHOW_LOADING, "showLoadingIndicator", null, null); }

    default void hideLoadingState() { Calls.handOn(this, Calls.HIDE_LOADING, "hideLoadingState", null, null); }

    default void hideLoadingDialog() { Calls.handOn(this, Calls.HIDE_LOADING, "hideLoadingDialog", null, null); }

    /** A request failed with a throwable (no response). */
    default void onError(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "onError", Throwable.class, error); }

    default void showError(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "showError", Throwable.class, error); }

    default void onFailure(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "onFailure", Throwable.class, error); }

    default void onThrowable(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "onThrowable", Throwable.class, error); }

    default void showThrowable(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "showThrowable", Throwable.class, error); }

    default void showThrowableError(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "showThrowableError", Throwable.class, error); }

    default void onRequestError(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "onRequestError", Throwable.class, error); }

    default void onRequestFailure(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "onRequestFailure", Throwable.class, error); }

    default void showException(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "showException", Throwable.class, error); }

    /**
     * showErrorMessage starts with showError, so showError(Throwable) is tried before the rest of
     * THROWABLE.
     */
    default void showErrorMessage(Throwable error) { Calls.handOn(this, Calls.THROWABLE, "showErrorMessage", Throwable.class, error); }

    /** The server answered with an error code. */
    default void showAlertError(int code) { Calls.handOn(this, Calls.CODE, "showAlertError", int.class, code); }

    /**
     * showErrorCode starts with showError, so showError(int) is tried before the rest of CODE.
     */
    default void showErrorCode(int code) { Calls.handOn(this, Calls.CODE, "showErrorCode", int.class, code); }

    default void showError(int code) { Calls.handOn(this, Calls.CODE, "showError", int.class, code); }

    default void showHttpError(int code) { Calls.handOn(this, Calls.CODE, "showHttpError", int.class, code); }

    default void showStatusError(int code) { Calls.handOn(this, Calls.CODE, "showStatusError", int.class, code); }

    default void onResponseError(int code) { Calls.handOn(this, Calls.CODE, "onResponseError", int.class, code); }

    default void showServiceError(int code) { Calls.handOn(this, Calls.CODE, "showServiceError", int.class, code); }

    default void showResponseError(int code) { Calls.handOn(this, Calls.CODE, "showResponseError", int.class, code); }

    default void onServiceError(int code) { Calls.handOn(this, Calls.CODE, "onServiceError", int.class, code); }

    default void showErrorAlert(int code) { Calls.handOn(this, Calls.CODE, "showErrorAlert", int.class, code); }

    default void showApiError(int code) { Calls.handOn(this, Calls.CODE, "showApiError", int.class, code); }

    default void onErrorCode(int code) { Calls.handOn(this, Calls.CODE, "onErrorCode", int.class, code); }
}
