/*
 * Writes a presenter and an adapter straight into a DrabeVexListFragment's fields, which must be
 * package-visible; each call replaces the field, null included.
 */
package com.talsazo.hrd.ui.main.drabevex.list;

public final class DrabeVexListInjector {

    public static void injectPresenter(
            DrabeVexListFragment drabeVexListFragment,
            DrabeVexListPresenter drabeVexListPresenter) {
        drabeVexListFragment.presenter = drabeVexListPresenter;
    }

    public static void injectAdapter(
            DrabeVexListFragment drabeVexListFragment,
            DrabeVexAdapter drabeVexAdapter) {
        drabeVexListFragment.adapter = drabeVexAdapter;
    }
}
