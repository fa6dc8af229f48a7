/*
 * Factory named for the news-update list that produces NewsUpdatePresenter objects: get() takes a
 * DataManager from the provider and constructs a new presenter via newInstance.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsUpdateListPresenterFactory implements Factory<NewsUpdatePresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public NewsUpdateListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public NewsUpdatePresenter get() {
        // No caching: every call builds a fresh presenter and asks the provider again.
        return newInstance(dataManagerProvider.get());
    }

    public static NewsUpdateListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new NewsUpdateListPresenterFactory(dataManagerProvider);
    }

    public static NewsUpdatePresenter newInstance(DataManager dataManager) {
        return new NewsUpdatePresenter(dataManager);
    }
}
