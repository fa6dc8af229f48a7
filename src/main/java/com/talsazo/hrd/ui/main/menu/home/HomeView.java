/*
 * Contract between the home screen and its presenter: the presenter pushes loading, menu and news
 * data, a checkpoint, an error built from consent content, or empty states, while loadHomeData and
 * checkLoginAndConsent are requests the view exposes.
 */
package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.home.HomeResponse;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate;
import consent.ConsentContent;

import java.util.ArrayList;
import java.util.List;

public interface HomeView extends MvpView {

    void showLoading();

    /**
     * News items must come as an ArrayList, while the menu may be any List.
     */
    void showHomeData(List<HomeResponse> menuList, ArrayList<NewsUpdate> newsUpdateList);

    void showCheckpoint(Checkpoint checkpoint);

    void showError(ConsentContent consentContent);

    void showEmpty();

    void setDataManager(DataManager dataManager);

    void loadHomeData();

    void checkLoginAndConsent();

    void showEmptyState();

    void hideEmptyState();

    /** Called when the presenter has handed the view its data manager; nothing more to do here. */
    default void onViewDetached() {}

}
