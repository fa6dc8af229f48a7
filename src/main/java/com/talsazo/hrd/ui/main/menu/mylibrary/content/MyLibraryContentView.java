/*
 * Contract for the library content screen: the presenter reports progress, a progress group and
 * its detail, header title and subtitle, and content lists, while fetchData, loadContent,
 * loadNextPage and cancelPendingLoad are requests the view exposes. Header widgets are passed in
 * as Android views rather than held by the interface.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup;

public interface MyLibraryContentView extends MvpView {

    void showProgress();

    void showProgressGroup(ProgressGroup response);

    void showProgressGroupDetail(ProgressGroup response);

    void bindHeaderViews(LinearLayout linearLayoutHeader, ImageView imageViewHeader, TextViewCustom textViewTitle, TextViewCustom textViewSubtitle);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    void updateHeader(boolean init, LinearLayout linearLayoutHeader, ImageView imageViewHeader, TextViewCustom textViewTitle, TextViewCustom textViewSubtitle);

    void showContents(BaseResponseList baseResponseList);

    void appendContents(BaseResponseList baseResponseList, boolean refresh);

    void hideProgress();

    void showEmpty();

    /**
     * The default does nothing, so implementers need not override it.
     */
    default void showError() {}

    void fetchData();

    void showDialogProgress();

    void loadContent();

    void loadNextPage(int nextPage);

    void cancelPendingLoad();

    void setDataManager(DataManager dataManager);

}
