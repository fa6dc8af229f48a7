package com.talsazo.hrd.ui.login.forgot.otp;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface ForgotPasswordOtpView extends MvpView {
    void setDataManager(DataManager dataManager);
    void showOtpSent();
    void showTimer();

    void showOtpError(String s);

    void showLoading();

    void dismissDialog();

    void resendOtp();

    /**
     * The OTP comes first, then the username; swapped arguments still compile.
     */
    void verifyOtp(String otpField, String username);

    void navigateBack();
}
