/*
 * Dependency-injection factory for MyLibraryContentPresenter: get() obtains a DataManager from the
 * stored provider and passes it to newInstance, producing a new presenter each time.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MyLibraryContentPresenterFactory implements Factory<MyLibraryContentPresenter> {

    private final Provider<DataManager> dataManagerProvider;

    public MyLibraryContentPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public MyLibraryContentPresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static MyLibraryContentPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new MyLibraryContentPresenterFactory(dataManagerProvider);
    }

    /**
     * Static, so callers already holding a DataManager can build the presenter directly, without a
     * provider.
     */
    public static MyLibraryContentPresenter newInstance(DataManager dataManager) {
        return new MyLibraryContentPresenter(dataManager);
    }
}
