package com.talsazo.hrd.ui.example.presenter;

import app.prefs.SharedPrefsUtility;

/**
 * Hands ready-made dependencies to the example activity by writing its fields directly.
 */
public final class ExampleInjector {

    public static void injectRouter(ExampleActivity activity, SharedPrefsUtility sharedPref) {
        activity.sharedPref = sharedPref;
    }

    public static void injectPresenter(ExampleActivity activity, ExamplePresenterApi presenter) {
        activity.presenter = presenter;
    }

    public static void injectCallback(ExampleActivity activity, ExampleViewModel viewModel) {
        activity.viewModel = viewModel;
    }
}
