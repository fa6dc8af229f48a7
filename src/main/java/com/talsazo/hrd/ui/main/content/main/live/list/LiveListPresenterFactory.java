/*
 * Wraps a Provider of DataManager and turns each get call into a fresh LiveListPresenter built
 * through newInstance; both create and the public constructor make the factory.
 */
package com.talsazo.hrd.ui.main.content.main.live.list;

import com.talsazo.hrd.data.DataManager;

public final class LiveListPresenterFactory implements dagger.internal.Factory<LiveListPresenter> {
  private final javax.inject.Provider<DataManager> dataManagerProvider;

  public LiveListPresenterFactory(javax.inject.Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static LiveListPresenterFactory create(javax.inject.Provider<DataManager> dataManagerProvider) {
    return new LiveListPresenterFactory(dataManagerProvider);
  }

  /**
   * Usable without a provider when a DataManager is already at hand.
   */
  public static LiveListPresenter newInstance(DataManager dataManager) {
    return new LiveListPresenter(dataManager);
  }

  @Override
  public LiveListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
