/*
 * Callbacks the inquiry list screen implements so a presenter can drive it. Progress and error
 * each have a show and a hide call, while retry has only a show. The list, its detail, the
 * locations and the content types all arrive as already-loaded data to display.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.publicrequest.Location;
import com.talsazo.hrd.data.model.response.success.publicrequest.Status;

import java.util.ArrayList;

public interface InquiryView extends MvpView{

    void showProgress();

    void hideProgress();

    void showEmptyState();

    void showError();

    void hideError();

    void showInquiryList(BaseResponseList responseList, Status status);

    void showInquiryDetail(BaseResponseList response);

    void showLocations(int pager, int step, int locationId, ArrayList<Location> locationList1, ArrayList<Location> locationList2);

    void showContentTypes(ArrayList<BaseContentType> contentTypeList);
    void showRetry();
}
