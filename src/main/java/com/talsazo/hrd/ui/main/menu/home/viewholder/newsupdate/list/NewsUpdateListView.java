/*
 * Screen contract for the news-update list: a loading state, a list response to show, empty-view
 * toggling, and receipt of the data manager.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface NewsUpdateListView extends MvpView {

    void showLoading();

    void showNewsUpdates(BaseResponseList baseResponseList);

    void setDataManager(DataManager dataManager);

    void showEmptyView();

    void hideEmptyView();

}
