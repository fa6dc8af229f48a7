/*
 * Dagger factory for LearningHistoryPresenter. Each call to get() asks the provider for a
 * DataManager and builds a new presenter from it, so this class caches no instance.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class HistoryFactory implements Factory<LearningHistoryPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public HistoryFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LearningHistoryPresenter get() {
    return createPresenter(dataManagerProvider.get());
  }

  public static HistoryFactory create(Provider<DataManager> dataManagerProvider) {
    return new HistoryFactory(dataManagerProvider);
  }

  /**
   * Builds the presenter straight from a DataManager the caller already holds, with no provider
   * involved.
   */
  public static LearningHistoryPresenter createPresenter(DataManager dataManager) {
    return new LearningHistoryPresenter(dataManager);
  }
}
