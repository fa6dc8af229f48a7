/*
 * Writes the presenter and adapter straight into a HomeFragment's fields; each call overwrites the
 * field and stores null unchanged.
 */
package com.talsazo.hrd.ui.main.menu.home;

public final class HomeInjector {

    public static void injectPresenter(
            HomeFragment homeFragment,
            HomePresenter homePresenter) {
        homeFragment.presenter = homePresenter;
    }

    public static void injectAdapter(
            HomeFragment homeFragment,
            HomeAdapter homeAdapter) {
        homeFragment.adapter = homeAdapter;
    }
}
