/*
 * Callbacks for the inbox screen: progress, the loaded list, the empty state and paging.
 * loadNextPage receives the page number to load, and removeLoadingItem is part of the same paging
 * cycle.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface InboxView extends MvpView {

    void showProgress();

    void hideProgress();

    void showInbox(BaseResponseList responseList);

    void showEmptyState();

    void setDataManager(DataManager dataManager);

    void initViews();

    void loadInbox();

    void loadNextPage(int pageNumber);

    void removeLoadingItem();
}
