/*
 * Screen calls for the paged course list: show a page or the empty state, load courses and further
 * pages, and drop the loading item.
 */
package com.talsazo.hrd.ui.main.content.main.course.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface CourseListView extends MvpView {
    void showList(BaseResponseList response);

    void showEmpty();

    void onDataManagerReady(DataManager dataManager);

    void setupPresenter();

    void loadCourses();

    void loadNextPage(int nextPage);

    void removeLoadingItem();
}
