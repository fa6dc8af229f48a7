/*
 * Dagger factory that builds a VdoPresenter from a DataManager reached through a Provider held
 * since construction.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaterialVdoPresenterFactory implements Factory<VdoPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MaterialVdoPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public VdoPresenter get() {
    // Asks the provider for a DataManager on every call and passes it to createPresenter, which
    // uses new, so each get returns a new presenter.
    return createPresenter(dataManagerProvider.get());
  }

  public static MaterialVdoPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new MaterialVdoPresenterFactory(dataManagerProvider);
  }

  public static VdoPresenter createPresenter(DataManager dataManager) {
    return new VdoPresenter(dataManager);
  }
}
