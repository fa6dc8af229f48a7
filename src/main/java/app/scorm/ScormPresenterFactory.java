/*
 * A Dagger factory for SlotDetailPresenter. get() asks the provider for a DataManager on each call
 * and builds a new presenter through newInstance, so nothing is cached here. create wraps a
 * provider, and newInstance allows direct construction.
 */
package app.scorm;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScormPresenterFactory implements Factory<SlotDetailPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public ScormPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static ScormPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new ScormPresenterFactory(dataManagerProvider);
    }

    public static SlotDetailPresenter newInstance(DataManager dataManager) {
        return new SlotDetailPresenter(dataManager);
    }

    @Override
    public SlotDetailPresenter get() {
        return newInstance(dataManagerProvider.get());
    }
}
