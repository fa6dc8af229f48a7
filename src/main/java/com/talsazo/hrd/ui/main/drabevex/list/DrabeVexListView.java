/*
 * Calls a presenter makes on its list screen: loading indicators, a list response, a load error,
 * and handing over the data manager.
 */
package com.talsazo.hrd.ui.main.drabevex.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface DrabeVexListView extends MvpView {

    void showLoading();

    void showList(BaseResponseList baseResponseList);

    void setDataManager(DataManager dataManager);

    void showLoading7();

    void onLoadError(Throwable error);
}
