/*
 * Dependency-injection factory for SuperAdminPresenter: get() reads a DataManager from the
 * provider and passes it to newInstance, building a new presenter per call.
 */
package com.talsazo.hrd.ui.main.menu.home;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SuperAdminPresenterFactory implements Factory<SuperAdminPresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public SuperAdminPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public SuperAdminPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static SuperAdminPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new SuperAdminPresenterFactory(dataManagerProvider);
    }

    /**
     * Static, so a presenter can be built from a DataManager without creating a factory instance.
     */
    public static SuperAdminPresenter newInstance(DataManager dataManager) {
        return new SuperAdminPresenter(dataManager);
    }
}
