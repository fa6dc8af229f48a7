package com.talsazo.hrd.ui.login.register;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.account.Profile;
import com.talsazo.hrd.data.model.response.success.register.Register;

import wd.a_2;
import wd.b_2;

public interface RegisterView extends MvpView {
    void setDataManager(DataManager dataManager);

    void onRegisterSuccess(Register ok, b_2 disposable);

    /**
     * Same shape as LoginView.onAuthenticated, with the consent first and the JWT string second.
     */
    void onRegistered(a_2 consent, String jwt);

    void navigateBack();

    void clearForm();

    void showMessage(String s);

    void showProgress();

    void hideProgress();

    void showProfile(Profile response);

    void showRegisterForm();

    void showRegisterError();

    void dismissDialog();
}
