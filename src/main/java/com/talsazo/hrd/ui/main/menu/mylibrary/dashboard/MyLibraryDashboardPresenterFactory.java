package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() makes a new DashboardPresenter with the DataManager dataManagerProvider
 * supplies at that moment; create and newInstance are static shortcuts.
 */
public final class MyLibraryDashboardPresenterFactory implements Factory<DashboardPresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public MyLibraryDashboardPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public DashboardPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static MyLibraryDashboardPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new MyLibraryDashboardPresenterFactory(dataManagerProvider);
    }

    public static DashboardPresenter newInstance(DataManager dataManager) {
        return new DashboardPresenter(dataManager);
    }
}
