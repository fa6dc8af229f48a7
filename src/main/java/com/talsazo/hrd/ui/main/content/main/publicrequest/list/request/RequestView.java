/*
 * Callbacks for the public request list screen. Progress and error each have a show and a hide
 * call. The list and the request forms with their two location lists arrive ready to display.
 * setDataManager lets a caller hand the screen a DataManager directly.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.publicrequest.Location;
import com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm;

import java.util.ArrayList;

public interface RequestView extends MvpView {

    void showProgress();

    void hideProgress();

    void showEmptyState();

    void showError();

    void hideError();

    void showRequestList(BaseResponseList responseList);

    void showRequestForms(ArrayList<Location> locationList1, ArrayList<Location> locationList2, ArrayList<RequestForm> requestForms);

    void setDataManager(DataManager dataManager);
    void showRetry();
}
