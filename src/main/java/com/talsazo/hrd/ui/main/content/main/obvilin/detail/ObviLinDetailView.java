/*
 * Screen calls for the material detail screen. The default show methods forward the presenter's
 * calls to methods under the screen's own names, so an implementation overrides openEnrollForm,
 * showPdf, onProgressUpdated, onMaterialLoaded and showAlertMessage rather than the show variants.
 * The remaining methods cover loading, setup, playback and reload steps.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseProgress;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin;

import java.io.InputStream;
import java.util.ArrayList;

public interface ObviLinDetailView extends MvpView
{
    void showLoading();

    void showEmptyState();

    void hideLoading();

    /**
     * position and totalData arrive as materialId and formId; for example, showPosition(12, 3)
     * calls openEnrollForm(12, 3).
     */
    default void showPosition(int position, int totalData) { openEnrollForm(position, totalData); }

    default void showFileContent(InputStream jsonStream) { showPdf(jsonStream); }

    /**
     * is_end is passed through unchanged as reloadRelated.
     */
    default void showProgressState(BaseProgress progress, boolean is_end) { onProgressUpdated(progress, is_end); }

    default void showMaterialDetail(ObviLin resData, ArrayList<ObviLin> extraData, Criteria passingCriteria, BaseResponseList responseData) {
        onMaterialLoaded(resData, extraData, passingCriteria, responseData);
    }

    default void showMessage(String message) { showAlertMessage(message); }

    // ObviLinDetailActivity's names for the calls above, and the screen steps it overrides.
    void openEnrollForm(int materialId, int formId);

    void showPdf(InputStream inputStream);

    void onProgressUpdated(BaseProgress baseProgress, boolean reloadRelated);

    void onMaterialLoaded(ObviLin material, ArrayList<ObviLin> related, Criteria criteria, BaseResponseList responseList);

    void showAlertMessage(String detail);

    void showLoadingState();

    void setupView();

    void playContent();

    void loadMaterial();

    void releasePlayer();

    void reloadAndPlay();
}
