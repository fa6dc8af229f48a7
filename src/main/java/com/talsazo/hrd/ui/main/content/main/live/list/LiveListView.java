/*
 * Declares the live-list screen contract over MvpView: loading, paging and showing a list,
 * removing the loading item, and load start, completion and alert callbacks.
 */
package com.talsazo.hrd.ui.main.content.main.live.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface LiveListView extends MvpView{

    void setDataManager(DataManager mDataManager);

    void loadData();

    void showList(BaseResponseList baseResponseList);

    void loadInitialState();

    void requestData();

    void loadPage(int page);

    void removeLoadingItem();

    void onLoadStart();

    void onLoadComplete();

    void onAlertError(int responseCode);

    /** The list loaders report through these names; each hands on to the screen's method. */
    default void showLoading() { onLoadStart(); }

    /**
     * An implementer that overrides hideLoading or showServerError itself cuts off onLoadComplete
     * or onAlertError for calls made under those names.
     */
    default void hideLoading() { onLoadComplete(); }

    default void showServerError(int code) { onAlertError(code); }
}
