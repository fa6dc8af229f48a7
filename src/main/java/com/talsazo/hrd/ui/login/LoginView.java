/*
 * Declares the callbacks a login screen implements so its presenter can drive it, covering
 * messages, field and banner errors, progress, the login button, dialogs and moves to the OTP,
 * forgot-password, register and help screens. It extends MvpView and gives no default bodies, so
 * each implementing screen must supply every method.
 */
package com.talsazo.hrd.ui.login;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.request.ResetPasswordRequest;
import com.talsazo.hrd.data.model.response.success.account.Profile;

import consent.ConsentContent;

public interface LoginView extends MvpView {

    void showMessage(String message);

    void setDataManager(DataManager dataManager);

    /**
     * Receives the consent content together with the token string in a single call.
     */
    void onAuthenticated(ConsentContent consent, String jwt);

    void showLoginSuccess();

    void showLoginError();

    void clearFields();

    void togglePasswordVisibility();


    void navigateToOtp();

    void navigateToForgotPassword();

    void navigateToRegister();

    void showEmailError(String error);

    void showPasswordError();

    void saveCredentials();

    void enableLoginButton();

    void disableLoginButton();

    void showProgress();

    void hideProgress();

    void showProfile(Profile response);

    void showSessionExpired();

    void showTerms();

    void showToast(String message);

    void showVerificationPrompt();

    /**
     * The base URL arrives as an argument rather than being read by the view itself.
     */
    void resetPassword(ResetPasswordRequest resetPasswordRequest, String baseUrl);

    void showRegistrationSuccess();

    void showLoginForm();

    void dismissDialog();

    void hideKeyboard();

    void navigateToHelp();

    void showErrorBanner();

    void showForgotPassword();

    void showLoginFailure();

    void showOnboarding();
}
