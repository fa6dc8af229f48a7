/*
 * Contract for the identity check around video checkpoints. Through these methods the presenter
 * reports the OTP button status, the identify status and result, loading and errors, and moves the
 * active checkpoint index. The nested defaults class fills in omitted trailing arguments of
 * checkSendOtpMethod and checkIdentifyStatusOnVdoEnded, then delegates to the real view.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;

public interface IdentificationView extends MvpView {
  void showOtpStatus(ButtonOTPStatus status);

  void checkIdentifyStatusOnVdoEnded(boolean isFromImmunity);
  void updateIdentifyStatus(IdentifyStatus status, boolean isActive);
  void updateIdentifyIndex(IdentifyStatus status, int nextActiveIndex);
  void hideOtpDialog();
  void checkSendOtpMethod(Checkpoint checkpoint, boolean isFromEndedVideo,
      ButtonOTPStatus status);

  void sendOtpToCheckpoint(Checkpoint checkpoint, Integer index, ButtonOTPStatus status);
  void showLoading();
  void showIdentityError();
  void showIdentifyResult(IdentifyStatus status, int nextActiveIndex,
      boolean isFromEndedVideo);


  void showCheckpointIndex(Integer index);

  // Applies the default argument values for calls that omit them.
  final class IdentificationViewDefaults {
    /**
     * Each bit of __sigCode marks an omitted argument. A non-null __helper throws
     * UnsupportedOperationException before the view is ever called.
     */
    public static void checkSendOtpMethodWithDefaults(IdentificationView obj, Checkpoint checkpoint,
        boolean isFromEndedVideo, ButtonOTPStatus status, int __sigCode, Object __helper) {
      if (__helper != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkSendOTPMethod");
      // Bit 4 stands for status: __sigCode 5 gives 5 & 4 = 4, so status becomes null whatever was
      // passed.
      if ((__sigCode & 4) != 0) status = null;
      obj.checkSendOtpMethod(checkpoint, isFromEndedVideo, status);
    }

    public static void checkIdentifyStatusOnVdoEndedWithDefaults(IdentificationView obj,
        boolean isFromImmunity, int __sigCode, Object __helper) {
      if (__helper != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkIdentifyStatusOnVdoEnded");
      // Bit 1 stands for isFromImmunity, so an omitted flag becomes false.
      if ((__sigCode & 1) != 0) isFromImmunity = false;
      obj.checkIdentifyStatusOnVdoEnded(isFromImmunity);
    }
  }
}
