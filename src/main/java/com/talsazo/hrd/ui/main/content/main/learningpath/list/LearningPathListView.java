/*
 * Declares what a learning-path list screen must offer on top of MvpView: data loading and paging,
 * list display, removal of a loading placeholder, and error reporting.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface LearningPathListView extends MvpView{

    void setDataManager(DataManager mDataManager);

    void loadData();

    void showList(BaseResponseList baseResponseList);

    void setupPresenter();

    void requestData();

    void loadNextPage(int page);

    void removeLoadingPlaceholder();

    void onServiceAlert(int errorCode);

    void onLoadError(Throwable throwable);
}
