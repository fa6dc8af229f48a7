/*
 * Each get call asks the stored provider for a DataManager and passes it to newInstance, so every
 * call yields its own ObviLinListPresenter; create is a static shortcut for the constructor.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

/**
 * Builds a ObviLinListPresenter from the DataManager that the held provider returns.
 */
public final class MaterialListPresenterFactory implements Factory<ObviLinListPresenter> {
  private final javax.inject.Provider<DataManager> dataManagerProvider;

  public MaterialListPresenterFactory(javax.inject.Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MaterialListPresenterFactory create(
      javax.inject.Provider<DataManager> dataManagerProvider) {
    return new MaterialListPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets callers that already hold a DataManager skip the provider entirely.
   */
  public static ObviLinListPresenter newInstance(DataManager dataManager) {
    return new ObviLinListPresenter(dataManager);
  }

  @Override
  public ObviLinListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
