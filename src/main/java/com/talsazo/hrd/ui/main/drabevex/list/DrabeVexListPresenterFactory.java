/*
 * Supplies DrabeVexListPresenter instances to dependency injection: get() asks the stored provider
 * for a DataManager and passes it to newInstance, which calls the presenter's constructor.
 */
package com.talsazo.hrd.ui.main.drabevex.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a fresh DrabeVexListPresenter on every get(); nothing is cached in this class.
 */
public final class DrabeVexListPresenterFactory implements Factory<DrabeVexListPresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public DrabeVexListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public DrabeVexListPresenter get() {
        // The provider is asked on each call, so whether presenters share one DataManager depends
        // on how that provider is scoped.
        return newInstance(dataManagerProvider.get());
    }

    public static DrabeVexListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new DrabeVexListPresenterFactory(dataManagerProvider);
    }

    public static DrabeVexListPresenter newInstance(DataManager dataManager) {
        return new DrabeVexListPresenter(dataManager);
    }
}
