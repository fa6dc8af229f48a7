/*
 * Gives a ContentProviderSummaryFragment its presenter and adapter by writing its fields directly;
 * the fields must be reachable from this package, and each call replaces any earlier value, null
 * included.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

public final class ContentProviderSummaryInjector {

    public static void injectPresenter(
            ContentProviderSummaryFragment contentProviderSummaryFragment,
            ContentProviderSummaryPresenter contentProviderSummaryPresenter) {
        contentProviderSummaryFragment.presenter = contentProviderSummaryPresenter;
    }

    public static void injectAdapter(
            ContentProviderSummaryFragment contentProviderSummaryFragment,
            ContentProviderSummaryAdapter contentProviderSummaryAdapter) {
        contentProviderSummaryFragment.adapter = contentProviderSummaryAdapter;
    }
}
