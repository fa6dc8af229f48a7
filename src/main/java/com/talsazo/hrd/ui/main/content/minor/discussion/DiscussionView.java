package com.talsazo.hrd.ui.main.content.minor.discussion;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * Callbacks for the discussion screen; the progress indicator has a show and a hide call.
 * initViews, onApiError and showContent hand on to MvpView's own calls unless the screen overrides
 * them.
 */
public interface DiscussionView extends MvpView {

    void showProgress();

    void hideProgress();

    void showDiscussion();

    void showError();

    default void initViews() {}

    default void onApiError(int code) { showAlertError(code); }

    default void showContent() { hideLoading(); }
}
