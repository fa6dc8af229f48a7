/*
 * Wraps a DataManager Provider and fetches from it on each get, so a provider that hands out new
 * DataManager objects gives each SolvoFenListPresenter its own, while one returning a single
 * object lets them share it.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.list;

import com.talsazo.hrd.data.DataManager;

/**
 * Builds a SolvoFenListPresenter from the provider's DataManager.
 */
public final class SolvoFenListPresenterFactory implements dagger.internal.Factory<SolvoFenListPresenter> {
  private final javax.inject.Provider<DataManager> dataManagerProvider;

  public SolvoFenListPresenterFactory(javax.inject.Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static SolvoFenListPresenterFactory create(
      javax.inject.Provider<DataManager> dataManagerProvider) {
    return new SolvoFenListPresenterFactory(dataManagerProvider);
  }

  /**
   * A plain constructor call with no caching.
   */
  public static SolvoFenListPresenter newInstance(DataManager dataManager) {
    return new SolvoFenListPresenter(dataManager);
  }

  @Override
  public SolvoFenListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
