/*
 * Screen contract for the More menu: loading and progress indicators, a list of informative
 * entries, an error state, toolbar setup and the data manager.
 */
package com.talsazo.hrd.ui.main.menu.more;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.home.Informative;

import java.util.List;

public interface MoreView extends MvpView {

    void showLoading();

    void showProgress();

    void hideProgress();

    void showInformatives(List<Informative> menuList);

    void showError();

    void setDataManager(DataManager dataManager);

    void initToolbar();
}
