/*
 * Writes a MorePresenter and a MoreMenuAdapter into a MoreFragment's fields; each method only
 * assigns, with no check for null.
 */
package com.talsazo.hrd.ui.main.menu.more;

public final class MoreFragmentInjector {

    public static void injectPresenter(
            MoreFragment moreFragment,
            MorePresenter morePresenter) {
        moreFragment.presenter = morePresenter;
    }

    public static void injectAdapter(
            MoreFragment moreFragment,
            MoreMenuAdapter moreMenuAdapter) {
        moreFragment.adapter = moreMenuAdapter;
    }
}
