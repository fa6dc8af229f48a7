package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * RequestApprovalActivity's view: the MvpView calls plus the loading calls of
 * RequestApprovalPresenter and the screen's setupViews.
 */
public interface ObviLinPlainView extends MvpView
{
    void setupViews();

    void showEmptyLoading();

    void onLoadFinished();
}
