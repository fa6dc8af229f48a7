/*
 * Dependency-injection factory for MorePresenter: get() fetches a DataManager from the provider
 * and hands it to newInstance, so each call yields a new presenter.
 */
package com.talsazo.hrd.ui.main.menu.more;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MorePresenterFactory implements Factory<MorePresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public MorePresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public MorePresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    /**
     * create only wraps the provider; the DataManager is requested later, in get().
     */
    public static MorePresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new MorePresenterFactory(dataManagerProvider);
    }

    public static MorePresenter newInstance(DataManager dataManager) {
        return new MorePresenter(dataManager);
    }
}
