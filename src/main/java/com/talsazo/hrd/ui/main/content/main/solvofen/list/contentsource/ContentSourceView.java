/*
 * Declares a content-source list screen over MvpView: toolbar and presenter setup, data and page
 * loading, list display, loading, empty and loading-state views, and loading-item removal.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ContentSourceView extends MvpView{

    void setDataManager(DataManager mDataManager);

    void loadData();

    void showList(BaseResponseList baseResponseList);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showLoadingState();

    void initToolbar();

    void initPresenter();

    void loadPage(int page);

    void removeLoadingItem();
}
