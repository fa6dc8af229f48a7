/*
 * Declares a UGC main screen over MvpView: loading data, showing a UgcMainResponse and a count,
 * and toggling an empty-state loading indicator.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse;

public interface UgcMainView extends MvpView{

    void setDataManager(DataManager mDataManager);

    void loadData();

    void showUgcMain(UgcMainResponse result);

    void showCount(int count);

    void showEmptyLoading();

    void hideEmptyLoading();

}
