package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Produces NewsUpdatePresenter instances, one new object per get(), each given the DataManager
 * dataManagerProvider returns then.
 */
public final class NewsUpdateListPresenterFactory implements c_2<NewsUpdatePresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public NewsUpdateListPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public NewsUpdatePresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static NewsUpdateListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new NewsUpdateListPresenterFactory(dataManagerProvider);
    }

    public static NewsUpdatePresenter newInstance(DataManager dataManager) {
        return new NewsUpdatePresenter(dataManager);
    }
}
