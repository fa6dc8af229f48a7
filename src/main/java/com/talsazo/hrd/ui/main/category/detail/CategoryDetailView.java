/*
 * Declares what a category detail screen offers its presenter: a single category with its
 * subcategories, category lists delivered page by page through loadNextPage, loading and empty
 * views, and removal of the loading item. None has a default body, so each screen must supply all
 * of them.
 */
package com.talsazo.hrd.ui.main.category.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.category.Category;
import com.talsazo.hrd.data.model.response.success.category.SubCategory;

import java.util.ArrayList;

public interface CategoryDetailView extends MvpView {
    void setDataManager(DataManager dataManager);

    void showCategory(Category category);

    void showCategories(BaseResponseList categories);

    void showSubCategories(ArrayList<SubCategory> subCategories);

    void showLoading();

    void initPresenter();

    void loadCategory();

    void loadNextPage(int page);

    void showEmptyView();

    void hideEmptyView();

    void removeLoadingItem();
}
