package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;
import bm.a_2;

/**
 * Each get() creates a new HomePresenter around whatever DataManager dataManagerProvider returns
 * at that moment.
 */
public final class HomePresenterFactory implements c_2<HomePresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public HomePresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public HomePresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static HomePresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new HomePresenterFactory(dataManagerProvider);
    }

    /**
     * Static, so callers that already hold a DataManager need no factory instance.
     */
    public static HomePresenter newInstance(DataManager dataManager) {
        return new HomePresenter(dataManager);
    }
}
