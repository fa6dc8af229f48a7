package app.scorm;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Each get() builds a new SlotDetailPresenter from the provider's current DataManager. No instance
 * is cached here.
 */
public final class ScormPresenterFactory implements c_2<SlotDetailPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public ScormPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static ScormPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new ScormPresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter directly from a DataManager, without going through a provider.
     */
    public static SlotDetailPresenter newInstance(DataManager dataManager) {
        return new SlotDetailPresenter(dataManager);
    }

    @Override
    public SlotDetailPresenter get() {
        return newInstance(dataManagerProvider.get());
    }
}
