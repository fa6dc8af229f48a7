package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds a new VdoPresenter on every get call. Nothing is cached here.
 */
public final class MaterialVdoPresenterFactory implements c_2<VdoPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public MaterialVdoPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public VdoPresenter get() {
    // The DataManager is read from the provider at each call, not once at construction.
    return createPresenter(dataManagerProvider.get());
  }

  public static MaterialVdoPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new MaterialVdoPresenterFactory(dataManagerProvider);
  }

  public static VdoPresenter createPresenter(DataManager dataManager) {
    return new VdoPresenter(dataManager);
  }
}
