/*
 * MVP view contract for the library profile: fetching and loading content, profile and empty
 * states, loading toggles, a DataManager setter, and content types shown together with a position.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseContentType;

import java.util.List;

public interface ProfileView extends MvpView
{
    void showProfile();

    void fetchData();

    void loadContent();

    void showEmpty();

    void setDataManager(DataManager dataManager);

    void showLoading();

    void hideLoading();

    void showContentTypes(List<BaseContentType> response, int position);
}
