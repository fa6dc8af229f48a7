/*
 * MVP view contract for learning history: show a response list, receive a DataManager, and show or
 * hide separate empty-state and general loading indicators.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface HistoryView extends MvpView
{
    void showHistory(BaseResponseList response);

    void setDataManager(DataManager dataManager);

    void showEmpty();

    void showEmptyLoading();

    void hideEmptyLoading();

    void showLoading();

    void hideLoading();
}
