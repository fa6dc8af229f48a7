package com.talsazo.hrd.ui.main.menu.mylibrary.content;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;
import bm.a_2;

/**
 * get() always returns a newly constructed MyLibraryContentPresenter, passing in the DataManager
 * dataManagerProvider hands back at that call.
 */
public final class MyLibraryContentPresenterFactory implements c_2<MyLibraryContentPresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public MyLibraryContentPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public MyLibraryContentPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    /**
     * Only wraps the provider; no DataManager is fetched yet.
     */
    public static MyLibraryContentPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new MyLibraryContentPresenterFactory(dataManagerProvider);
    }

    public static MyLibraryContentPresenter newInstance(DataManager dataManager) {
        return new MyLibraryContentPresenter(dataManager);
    }
}
