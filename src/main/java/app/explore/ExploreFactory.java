/*
 * Dagger factory for ExplorePresenter. get draws a DataManager from the provider on every call and
 * builds a new presenter with it through newInstance.
 */
package app.explore;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL") public final class ExploreFactory implements Factory<ExplorePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ExploreFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ExploreFactory create(Provider<DataManager> dataManagerProvider) {
    return new ExploreFactory(dataManagerProvider);
  }

  public static ExplorePresenter newInstance(DataManager dataManager) {
    return new ExplorePresenter(dataManager);
  }

  @Override
  public ExplorePresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
