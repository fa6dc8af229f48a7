/*
 * Declares the callbacks a registration screen implements for its presenter, covering progress and
 * the dialog, showing and clearing the form, the empty view, messages, errors, profile display and
 * the outcome of registering. None has a default body.
 */
package com.talsazo.hrd.ui.login.register;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.account.Profile;
import com.talsazo.hrd.data.model.response.success.register.Register;

import consent.ConsentContent;
import consent.TermsAndPrivacyResponse;

public interface RegisterView extends MvpView {
    void setDataManager(DataManager dataManager);

    /**
     * Receives the registration result together with a terms-and-privacy response in one call.
     */
    void onRegisterSuccess(Register ok, TermsAndPrivacyResponse disposable);

    void onRegistered(ConsentContent consent, String jwt);

    void navigateBack();

    void clearForm();

    void showMessage(String s);

    void showProgress();

    void hideProgress();

    void showProfile(Profile response);

    void showRegisterForm();

    void showRegisterError();

    void initProgressDialog();

    void setTextHeader(String textHeader);

    void showEmptyView();

    void hideEmptyView();
}
