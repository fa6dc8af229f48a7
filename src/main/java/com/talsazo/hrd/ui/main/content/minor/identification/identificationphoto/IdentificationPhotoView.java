/*
 * Callbacks for the photo identification screen. After a checkpoint result, the presenter reports
 * success, pending or failure, each with the next IdentifyStatus. showIdentification delivers the
 * management data. showAutoLogoutDialog is the only default and does nothing unless overridden.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement;
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus;

public interface IdentificationPhotoView extends MvpView{

    void showProgress();

    void showCheckpointSuccess(Checkpoint checkpoint, IdentifyStatus nextStatus);

    void showCheckpointPending(Checkpoint checkpoint, IdentifyStatus nextStatus);

    void showCheckpointFailure(Checkpoint checkpoint, IdentifyStatus nextStatus);

    void showIdentification(IdentificationManagement identificationManagement);

    default void showAutoLogoutDialog() {}
}
