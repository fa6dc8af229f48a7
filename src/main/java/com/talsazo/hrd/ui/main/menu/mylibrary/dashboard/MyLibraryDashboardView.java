/*
 * Contract for the library dashboard: loading and progress indicators, empty states, categories,
 * the data manager, and refresh and load requests the view exposes.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning;
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse;
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration;

import java.util.ArrayList;

public interface MyLibraryDashboardView extends MvpView {

    void showLoading();

    void showProgress();

    /**
     * Delivers every dashboard section in one call, so the caller must supply all ten values
     * together; countAll is passed as a plain int beside the lists and responses.
     */
    void showDashboardData(BaseResponseList competenciesResponseList, BaseResponseList contentProvidersResponseList, BaseResponseList contentChallengesResponseList, ArrayList<Object> teamDashboardItems, ContentDuration contentDurationResponseList, ArrayList<ContinueLearning> continueLearningList, BaseResponseList competencyResponseList, int countAll,ArrayList<UgcMainResponse> ugcMainResponseList, BaseResponseList itemChallengeResponseList);

    void showCategories(ArrayList<Object> categories);

    void setDataManager(DataManager dataManager);

    void hideLoading();

    void hideProgress();

    void refreshDashboard();

    void loadDashboard();

    void loadData();

    void showEmptyState();

    void hideEmptyState();
}
