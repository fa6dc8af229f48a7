package com.talsazo.hrd.ui.main.content.minor.identification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;

/**
 * Callbacks for identification status and the OTP send and resend flow.
 */
public interface IdentificationView extends MvpView {

    void showIdentifyStatus(IdentifyStatus identifyStatus, int resolId);

    void showStatusMessage(IdentifyStatus identifyStatus);

    void showOtpStatus(ButtonOTPStatus buttonOTPStatus);

    void showOtpSent(Checkpoint checkpoint, Integer status, ButtonOTPStatus buttonOTPStatus, int countDown);

    void showResendCountdown(Integer increment);

    void hideOtpDialog();

    void showProgress();

    void hideProgress();

    void checkSendOTPMethod(Checkpoint checkpoint, boolean isResend, ButtonOTPStatus buttonOTPStatus);

    /**
     * Static helper that fills in an omitted argument before calling checkSendOTPMethod.
     */
    final class IdentificationViewDefaults {
        public static void checkSendOTPMethod(IdentificationView $this, Checkpoint checkpoint, boolean isResend, ButtonOTPStatus buttonOTPStatus, int defaultMask, Object superCall) {
            // A non-null superCall is always rejected with UnsupportedOperationException.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkSendOTPMethod");
            }
            // Bit value 4 marks buttonOTPStatus, the third argument, as omitted, so null replaces
            // whatever was passed.
            if ((defaultMask & 4) != 0) {
                buttonOTPStatus = null;
            }
            $this.checkSendOTPMethod(checkpoint, isResend, buttonOTPStatus);
        }
    }
}
