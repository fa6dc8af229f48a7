package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;
import bm.a_2;

/**
 * Each get() makes a new DashboardPresenter with the DataManager dataManagerProvider
 * supplies at that moment; create and newInstance are static shortcuts.
 */
public final class MyLibraryDashboardPresenterFactory implements c_2<DashboardPresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public MyLibraryDashboardPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public DashboardPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static MyLibraryDashboardPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new MyLibraryDashboardPresenterFactory(dataManagerProvider);
    }

    public static DashboardPresenter newInstance(DataManager dataManager) {
        return new DashboardPresenter(dataManager);
    }
}
