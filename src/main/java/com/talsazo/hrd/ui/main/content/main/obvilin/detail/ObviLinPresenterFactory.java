package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds ObviLinDetailPresenter, despite the factory's shorter name; each get()
 * constructs a new one.
 */
public final class ObviLinPresenterFactory implements c_2<ObviLinDetailPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ObviLinPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ObviLinPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ObviLinPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static ObviLinDetailPresenter newInstance(DataManager dataManager) {
    return new ObviLinDetailPresenter(dataManager);
  }

  @Override
  public ObviLinDetailPresenter get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
