/*
 * Dependency-injection factory for ContentProviderSummaryPresenter: get() asks the provider for a
 * DataManager and passes it to newInstance, which calls the constructor, so every get() returns a
 * new presenter.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContentProviderSummaryPresenterFactory implements Factory<ContentProviderSummaryPresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public ContentProviderSummaryPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public ContentProviderSummaryPresenter get() {
        // The provider is consulted per call, so the DataManager's lifetime follows the provider's
        // scope, not this factory.
        return newInstance(dataManagerProvider.get());
    }

    public static ContentProviderSummaryPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ContentProviderSummaryPresenterFactory(dataManagerProvider);
    }

    public static ContentProviderSummaryPresenter newInstance(DataManager dataManager) {
        return new ContentProviderSummaryPresenter(dataManager);
    }
}
