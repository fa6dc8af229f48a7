/*
 * Screen calls for the detail type list: show a BaseResponseList and receive the DataManager; it
 * declares no empty-state call.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface ClassProgramDetailTypeView extends MvpView {
    void showList(BaseResponseList response);

    void onDataManagerReady(DataManager dataManager);
}
