/*
 * Stores a SuperAdminPresenter directly in a SuperAdminActivity's presenter field, overwriting any
 * earlier value.
 */
package com.talsazo.hrd.ui.main.menu.home;

public final class SuperAdminActivityInjector {

    public static void injectPresenter(
            SuperAdminActivity superAdminActivity,
            SuperAdminPresenter superAdminPresenter) {
        superAdminActivity.presenter = superAdminPresenter;
    }
}
