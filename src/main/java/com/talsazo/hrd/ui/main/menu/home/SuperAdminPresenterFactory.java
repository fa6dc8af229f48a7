package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;
import bm.a_2;

/**
 * Returns a new SuperAdminPresenter per get(), built with the DataManager obtained from
 * dataManagerProvider during that call.
 */
public final class SuperAdminPresenterFactory implements c_2<SuperAdminPresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public SuperAdminPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public SuperAdminPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static SuperAdminPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new SuperAdminPresenterFactory(dataManagerProvider);
    }

    /**
     * Static, so no factory instance is needed.
     */
    public static SuperAdminPresenter newInstance(DataManager dataManager) {
        return new SuperAdminPresenter(dataManager);
    }
}
