package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;
import bm.a_2;

/**
 * Constructs a new ContentProviderSummaryPresenter on each get(); the DataManager comes from
 * dataManagerProvider at call time, not when the factory is created.
 */
public final class ContentProviderSummaryPresenterFactory implements c_2<ContentProviderSummaryPresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public ContentProviderSummaryPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ContentProviderSummaryPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static ContentProviderSummaryPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new ContentProviderSummaryPresenterFactory(dataManagerProvider);
    }

    public static ContentProviderSummaryPresenter newInstance(DataManager dataManager) {
        return new ContentProviderSummaryPresenter(dataManager);
    }
}
