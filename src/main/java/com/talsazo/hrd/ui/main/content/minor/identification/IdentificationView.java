/*
 * Callbacks between the identification presenter and its screen. Several presenter-facing calls
 * are default methods that forward to abstract handlers the screen must implement. For example,
 * showCheckPointNotFound passes its value to showErrorPopup, and onLogoutSuccess goes to
 * onUnauthorized. The other default methods do nothing unless overridden.
 * IdentificationViewDefaults lets a caller invoke checkSendOTPMethod with its last argument
 * omitted.
 */
package com.talsazo.hrd.ui.main.content.minor.identification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;

public interface IdentificationView extends MvpView {

    /**
     * This two-argument overload does nothing by default, while the one-argument
     * showIdentifyStatus below forwards to updateIdentifyStatus.
     */
    default void showIdentifyStatus(IdentifyStatus identifyStatus, int resolId) {}

    default void showStatusMessage(IdentifyStatus identifyStatus) {}

    /**
     * Unlike most defaults above, this one forwards, so an OTP status reaches updateOtpStatus
     * unless the screen overrides it.
     */
    default void showOtpStatus(ButtonOTPStatus buttonOTPStatus) { updateOtpStatus(buttonOTPStatus); }

    default void showOtpSent(Checkpoint checkpoint, Integer status, ButtonOTPStatus buttonOTPStatus, int countDown) {}

    default void showResendCountdown(Integer increment) {}

    default void hideOtpDialog() {}

    default void showProgress() {}

    default void hideProgress() {}

    default void checkSendOTPMethod(Checkpoint checkpoint, boolean isResend, ButtonOTPStatus buttonOTPStatus) {}

    // What the identification helper does for the presenter's results.
    void showIdentifyPopup(IdentifyStatus identifyStatus, int type);

    void showCheckpoint(Checkpoint checkpoint, boolean isOtp, ButtonOTPStatus otpStatus);

    void updateIdentifyStatus(IdentifyStatus identifyStatus);

    void updateOtpStatus(ButtonOTPStatus otpStatus);

    void onCheckpointSelected(Checkpoint checkpoint, Integer userSendMethod, ButtonOTPStatus otpStatus, int identifyType);

    void continueMaterial();

    void onUnauthorized();

    void onCancelled();

    void onRelogin();

    void onAlertError(int code);

    void showErrorPopup(Integer error);

    // The presenter's names for the same steps.
    default void showIdentifyStatus(IdentifyStatus identifyStatus) { updateIdentifyStatus(identifyStatus); }

    default void showIdentifyStatusAction(IdentifyStatus identifyStatus, int currentIdentify) { showIdentifyPopup(identifyStatus, currentIdentify); }

    /**
     * Not the same call as the abstract showCheckpoint above, which differs only in the case of P
     * and takes a boolean. This one forwards all four arguments, in order, to
     * onCheckpointSelected.
     */
    default void showCheckPoint(Checkpoint checkpoint, Integer userSendMethod, ButtonOTPStatus otpStatus, int identifyType) { onCheckpointSelected(checkpoint, userSendMethod, otpStatus, identifyType); }

    /**
     * The send method value is passed on unchanged as the error argument.
     */
    default void showCheckPointNotFound(Integer sendMethod) { showErrorPopup(sendMethod); }

    default void showIdentifyUnavailable() { continueMaterial(); }

    default void onIdentityReset() { onRelogin(); }

    default void onLogoutSuccess() { onUnauthorized(); }

    default void showServerError(int code) { onAlertError(code); }

    /**
     * Static helper that rebuilds a full checkSendOTPMethod call for callers that left the
     * trailing argument out. It then dispatches on the given view.
     */
    final class IdentificationViewDefaults {
        public static void checkSendOTPMethod(IdentificationView $this, Checkpoint checkpoint, boolean isResend, ButtonOTPStatus buttonOTPStatus, int defaultMask, Object superCall) {
            // A non-null superCall is refused with UnsupportedOperationException before the mask
            // is read.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkSendOTPMethod");
            }
            // Bit value 4 marks the third argument as omitted. A mask of 4 or 6 replaces
            // buttonOTPStatus with null, while a mask of 0 keeps the value passed in.
            if ((defaultMask & 4) != 0) {
                buttonOTPStatus = null;
            }
            $this.checkSendOTPMethod(checkpoint, isResend, buttonOTPStatus);
        }
    }
}
