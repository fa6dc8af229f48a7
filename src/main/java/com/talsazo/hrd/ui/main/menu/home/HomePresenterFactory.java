/*
 * Dependency-injection factory for HomePresenter: get() pulls a DataManager from the stored
 * provider and builds a new presenter through newInstance, so no presenter is cached here.
 */
package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public HomePresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public HomePresenter get() {
        // The DataManager is fetched anew per call; sharing depends on the provider's scope.
        return newInstance(dataManagerProvider.get());
    }

    public static HomePresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new HomePresenterFactory(dataManagerProvider);
    }

    public static HomePresenter newInstance(DataManager dataManager) {
        return new HomePresenter(dataManager);
    }
}
