/*
 * Builds ActivityListPresenter instances for Dagger from a javax.inject provider of DataManager,
 * for the activity list fragment.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list;

import com.talsazo.hrd.data.DataManager;

public final class ActivityListPresenterFactory implements dagger.internal.Factory<ActivityListPresenter> {
  private final javax.inject.Provider<DataManager> dataManagerProvider;

  public ActivityListPresenterFactory(javax.inject.Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public ActivityListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static ActivityListPresenterFactory create(javax.inject.Provider<DataManager> dataManagerProvider) {
    return new ActivityListPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static ActivityListPresenter newInstance(DataManager dataManager) {
    return new ActivityListPresenter(dataManager);
  }
}
