package com.talsazo.hrd.ui.main.drabevex.list;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds a fresh DrabeVexListPresenter on every get(); nothing is cached in this class.
 */
public final class DrabeVexListPresenterFactory implements c_2<DrabeVexListPresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public DrabeVexListPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public DrabeVexListPresenter get() {
        // The DataManager is fetched from dataManagerProvider at each call, not when the factory
        // is built.
        return newInstance(dataManagerProvider.get());
    }

    public static DrabeVexListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new DrabeVexListPresenterFactory(dataManagerProvider);
    }

    public static DrabeVexListPresenter newInstance(DataManager dataManager) {
        return new DrabeVexListPresenter(dataManager);
    }
}
