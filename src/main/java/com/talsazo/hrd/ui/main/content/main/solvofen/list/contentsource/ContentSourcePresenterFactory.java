/*
 * A Dagger Factory whose get resolves the stored Provider on every call and forwards the
 * DataManager to newInstance, so each call constructs a separate presenter and nothing is kept
 * between calls.
 */
package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

/**
 * Builds a SolvoFenPresenter, not a class named after ContentSource.
 */
public final class ContentSourcePresenterFactory implements Factory<SolvoFenPresenter> {
  private final javax.inject.Provider<DataManager> dataManagerProvider;

  public ContentSourcePresenterFactory(javax.inject.Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Equivalent to the public constructor; both just store the provider.
   */
  public static ContentSourcePresenterFactory create(javax.inject.Provider<DataManager> dataManagerProvider) {
    return new ContentSourcePresenterFactory(dataManagerProvider);
  }

  public static SolvoFenPresenter newInstance(DataManager dataManager) {
    return new SolvoFenPresenter(dataManager);
  }

  @Override
  public SolvoFenPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
