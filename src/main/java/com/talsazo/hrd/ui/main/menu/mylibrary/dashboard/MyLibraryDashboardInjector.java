/*
 * Writes a DashboardPresenter and a DashboardAdapter straight into a DashboardFragment's fields;
 * each method only assigns, so a null argument is stored as given.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

public final class MyLibraryDashboardInjector {

    public static void injectPresenter(
            DashboardFragment dashboardFragment,
            DashboardPresenter myLibraryDashboardPresenter) {
        dashboardFragment.presenter = myLibraryDashboardPresenter;
    }

    public static void injectAdapter(
            DashboardFragment dashboardFragment,
            DashboardAdapter dashboardAdapter) {
        dashboardFragment.adapter = dashboardAdapter;
    }
}
