package com.talsazo.hrd.ui.main.content.main.live.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

/**
 * List view contract; showList takes the whole BaseResponseList.
 */
public interface LiveListView extends MvpView{

    void setDataManager(DataManager mDataManager);

    void loadData();

    void showList(BaseResponseList baseResponseList);

    default void showServerError(int code) { showAlertError(code); }
}
