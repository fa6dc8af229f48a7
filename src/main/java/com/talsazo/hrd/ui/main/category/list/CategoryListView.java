/*
 * Declares what a category list fragment offers its presenter: the category list, loading and
 * empty states, paged loading through loadMore, and removal of the loading item.
 */
package com.talsazo.hrd.ui.main.category.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface CategoryListView extends MvpView {
    void setDataManager(DataManager dataManager);

    void showCategoryList(BaseResponseList categories);

    void showLoading();

    void showLoading4();

    void showEmptyState();

    void removeLoadingItem();

    void loadMore(int page);

    void loadCategories();
}
