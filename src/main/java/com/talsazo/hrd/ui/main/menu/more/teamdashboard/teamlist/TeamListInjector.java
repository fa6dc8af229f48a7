/*
 * Injects a TeamDashboardListPresenter and a TeamDashboardAdapter into a TeamDashboardListFragment
 * by direct field assignment; each call replaces the field, null included.
 */
package com.talsazo.hrd.ui.main.menu.more.teamdashboard.teamlist;

public final class TeamListInjector {

    public static void injectPresenter(
            TeamDashboardListFragment teamDashboardListFragment,
            TeamDashboardListPresenter teamDashboardListPresenter) {
        teamDashboardListFragment.presenter = teamDashboardListPresenter;
    }

    public static void injectAdapter(
            TeamDashboardListFragment teamDashboardListFragment,
            TeamDashboardAdapter teamDashboardAdapter) {
        teamDashboardListFragment.adapter = teamDashboardAdapter;
    }
}
