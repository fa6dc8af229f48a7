/*
 * Declares a material list screen over MvpView that loads data and shows a response list, filter
 * options with their subcategories, and a single learning content item.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.category.SubCategory;
import com.talsazo.hrd.data.model.response.success.filter.Filter;
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent;

import java.util.ArrayList;

public interface MaterialListView extends MvpView{

    void setDataManager(DataManager mDataManager);

    void loadData();

    void showList(BaseResponseList baseResponseList);

    /**
     * Both lists arrive in one call, so filters and categories are updated together.
     */
    void showFilters(ArrayList<Filter> filterList, ArrayList<SubCategory> categories);

    void showLearningContent(LearningContent learningContent);
}
