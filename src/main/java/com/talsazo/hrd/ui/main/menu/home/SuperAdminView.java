/*
 * Lets its presenter toggle a progress indicator, show an error and pass in the data manager.
 */
package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface SuperAdminView extends MvpView {

    void showProgress();

    void hideProgress();

    void showError();

    void setDataManager(DataManager dataManager);

}
