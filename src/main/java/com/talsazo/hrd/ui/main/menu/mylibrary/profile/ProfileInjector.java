/*
 * Static setter that puts a MyLibraryProfilePresenter into a ProfileFragment's presenter field.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

public final class ProfileInjector {

    public static void injectPresenter(ProfileFragment view, MyLibraryProfilePresenter presenter) {
        view.presenter = presenter;
    }
}
