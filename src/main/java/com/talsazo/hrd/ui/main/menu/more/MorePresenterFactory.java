package com.talsazo.hrd.ui.main.menu.more;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;
import bm.a_2;

/**
 * Every get() builds a separate MorePresenter; the DataManager is looked up from
 * dataManagerProvider at that call.
 */
public final class MorePresenterFactory implements c_2<MorePresenter> {

    private final a_2<DataManager> dataManagerProvider;

    public MorePresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    @Override
    public MorePresenter get() {
        return newInstance(dataManagerProvider.get());
    }

    public static MorePresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new MorePresenterFactory(dataManagerProvider);
    }

    public static MorePresenter newInstance(DataManager dataManager) {
        return new MorePresenter(dataManager);
    }
}
