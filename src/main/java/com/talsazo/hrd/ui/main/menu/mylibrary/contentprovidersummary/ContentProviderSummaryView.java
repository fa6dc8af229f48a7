/*
 * Contract for the content-provider summary screen: show a response list, toggle the empty view,
 * set up views and load a page.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ContentProviderSummaryView extends MvpView {

    void showContentProviders(BaseResponseList response);

    void showEmptyView();

    void hideEmptyView();

    void setupViews();

    void loadPage();

}
