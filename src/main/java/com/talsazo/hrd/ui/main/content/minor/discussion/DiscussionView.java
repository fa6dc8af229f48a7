package com.talsazo.hrd.ui.main.content.minor.discussion;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * Callbacks for the discussion screen; the progress indicator has a show and a hide call.
 */
public interface DiscussionView extends MvpView {

    void showProgress();

    void hideProgress();

    void showDiscussion();

    void showError();
}
