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
     * Position is paired with totalData so the view can place the item within the whole list.
     */
    void showPosition(int position, int totalData);

    /**
     * The view receives an open InputStream; this interface does not state who closes it.
     */
    void showFileContent(InputStream jsonStream);

    /**
     * is_end travels with the progress so both are applied in one call.
     */
    void showProgressState(BaseProgress progress, boolean is_end);

    /**
     * Material, related materials, passing criteria and response list arrive together in one call.
     */
    void showMaterialDetail(ObviLin resData, ArrayList<ObviLin> extraData, Criteria passingCriteria, BaseResponseList responseData);

    void showMessage(String message);
}
