/*
 * Screen calls for the course enrollment detail: one call delivers the course with its
 * certificate, survey list, public request, criteria and discussion items, alongside loading and
 * empty-view toggles.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.criteria.Criteria;
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren;
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest;
import com.talsazo.hrd.data.model.response.success.survey.SurveyList;

import java.util.ArrayList;

public interface CourseEnrollView extends MvpView {
    /**
     * All six parts arrive in a single call, so the view can render the whole detail in one pass.
     */
    void showEnrollmentDetails(Course course, Obsaren certificate, SurveyList surveyList, PublicRequest publicRequest, Criteria criteria, ArrayList<Object> discussList);
    void onDataManagerReady(DataManager dataManager);

    void showLoading();

    void showEmptyView();

    void hideEmptyView();

    /** The presenter's progress calls show and hide the list's empty view. */
    default void showProgress() { showEmptyView(); }

    default void hideProgress() { hideEmptyView(); }
}
