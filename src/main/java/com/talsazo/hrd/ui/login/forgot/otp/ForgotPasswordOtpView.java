/*
 * Declares what a forgot-password OTP screen offers its presenter. Most optional hooks have empty
 * default bodies, and a second group of defaults forwards the presenter's calls onto them, so a
 * screen overrides only the hooks it uses.
 */
package com.talsazo.hrd.ui.login.forgot.otp;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface ForgotPasswordOtpView extends MvpView {
    void setDataManager(DataManager dataManager);
    void showOtpSent();
    void showTimer();

    /**
     * Empty defaults, so a screen that does not override these silently ignores the call.
     */
    default void showOtpError(String s) {}

    default void showOtpError() {}

    void showLoading();

    default void dismissDialog() {}

    default void resendOtp() {}

    default void resendOtp(String referenceId) {}

    void verifyOtp(String otpField, String username);

    void navigateBack();

    default void initProgressDialog() {}

    default void setupBackground() {}

    default void showLoading3() {}

    // The presenter's calls, handed on to the methods each screen overrides.
    default void applyDataManager(DataManager dataManager) { setDataManager(dataManager); }

    default void setupTexts() { navigateBack(); }

    /**
     * Creates the dialog and then dismisses it, in that order.
     */
    default void createProgressDialog() { initProgressDialog(); dismissDialog(); }

    default void setBackground() { setupBackground(); }

    default void setupViewsByType() { showOtpSent(); }

    default void setupClickListeners() { showTimer(); }

    /**
     * Passes the same reference id first to showOtpError and then to resendOtp.
     */
    default void onOtpResent(String referenceId) { showOtpError(referenceId); resendOtp(referenceId); }

    default void onOtpVerified(String referenceId, String otp) { verifyOtp(referenceId, otp); }

    /**
     * Calls resendOtp before showOtpError.
     */
    default void showInvalidOtp() { resendOtp(); showOtpError(); }

    default void showServiceError(int code) { onServiceError(code); }
}
