/*
 * Static setters that fill the presenter, sharedPref and viewModel fields of an
 * AddObsaRenUploadFileActivity, each call overwriting whatever that field held before.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter;

import app.prefs.SharedPrefsUtility;

public final class AddObsaRenUploadFileInjector {

    public static void injectPresenter(AddObsaRenUploadFileActivity activity, UploadFilePresenter presenter) {
        activity.presenter = presenter;
    }

    public static void injectRouter(AddObsaRenUploadFileActivity activity, SharedPrefsUtility sharedPrefs) {
        activity.sharedPref = sharedPrefs;
    }

    public static void injectCallback(AddObsaRenUploadFileActivity activity, AddObsaRenUploadFileViewModel router) {
        // The view model arrives under the parameter name router and is stored in viewModel.
        activity.viewModel = router;
    }
}
