/*
 * Team list screen contract: a list response to display and filter options, passed as a separate
 * sort list and a list of departments.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.filter.Department;
import com.talsazo.hrd.data.model.response.success.filter.Filter;

import java.util.ArrayList;

public interface TeamListView extends MvpView {

    void showTeamList(BaseResponseList baseResponseList);

    void showFilters(ArrayList<Filter> filterSort, ArrayList<Department> filterTeam);

}
