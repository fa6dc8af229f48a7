/*
 * Declares what a classes list fragment offers its presenter: the classes, several loading and
 * empty states, requesting classes, paged loading through loadPage, and removal of the loading
 * item. None has a default body.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ClassesListView extends MvpView {
    void showClasses(BaseResponseList classes);

    void setDataManager(DataManager dataManager);

    void showLoading();

    void showEmptyState();

    void showLoading6();

    void startLoading();

    void requestClasses();

    void loadPage(int pageRequest);

    void removeLoadingItem();
}
