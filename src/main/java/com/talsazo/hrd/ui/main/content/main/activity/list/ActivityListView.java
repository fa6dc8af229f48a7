/*
 * Declares what an activity list fragment offers its presenter: the activities, loading, toolbar
 * setup and error handling. Default methods map the generic progress and error calls onto these.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ActivityListView extends MvpView {
    void setDataManager(DataManager dataManager);

    void showActivities(BaseResponseList activities);

    void showLoading();

    void setupToolbar();

    void onObsError(Throwable error);

    /**
     * Routes every error to onObsError unless a screen overrides this method.
     */
    default void onError(Throwable error) { onObsError(error); }

    /** The list loaders show and hide the fragment's loading state. */
    default void showProgress() { showLoading(); }

    default void hideProgress() { hideLoading(); }
}
