/*
 * Static setters that place a LearningHistoryAdapter and a LearningHistoryPresenter into a
 * LearningHistoryFragment's adapter and presenter fields.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history;

public final class HistoryInjector {

    public static void injectAdapter(LearningHistoryFragment view, LearningHistoryAdapter adapter) {
        view.adapter = adapter;
    }

    public static void injectPresenter(LearningHistoryFragment view, LearningHistoryPresenter presenter) {
        view.presenter = presenter;
    }
}
