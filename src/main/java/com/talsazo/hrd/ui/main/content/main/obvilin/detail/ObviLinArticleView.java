package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseProgress;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin;

import java.util.ArrayList;

public interface ObviLinArticleView extends MvpView {
    void showEmpty();

    void showArticleContent(String content);

    void showLoading();

    void hideLoading();

    /**
     * Position is paired with sizeList so the view can place the item within the list.
     * The presenter calls it with the article id and the enroll form id: the screen opens the form.
     */
    default void showPosition(int position, int sizeList) { openEnrollForm(position, sizeList); }

    void openEnrollForm(int materialId, int formId);

    void identifyIfNeeded();

    void openMaterial(int materialId);

    void hideEmpty();

    void initProgressDialog();

    void bindMaterial();

    void fetchMaterial();

    /**
     * The article, its sibling materials, criteria and feedback arrive together in one call.
     */
    void showArticleDetail(ObviLin data, ArrayList<ObviLin> obviLinList, Criteria criteria, BaseResponseList feedback);

    /**
     * The parameter named position is a BaseProgress, not an index.
     */
    void showProgressState(BaseProgress position);

    void onDataManagerReady(DataManager dataManager);
}
