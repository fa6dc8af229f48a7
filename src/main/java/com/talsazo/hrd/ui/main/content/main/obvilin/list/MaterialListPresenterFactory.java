package com.talsazo.hrd.ui.main.content.main.obvilin.list;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds a ObviLinListPresenter from the DataManager that the held provider returns.
 */
public final class MaterialListPresenterFactory implements c_2<ObviLinListPresenter> {
  private final bm.a_2<DataManager> dataManagerProvider;

  public MaterialListPresenterFactory(bm.a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MaterialListPresenterFactory create(
      bm.a_2<DataManager> dataManagerProvider) {
    return new MaterialListPresenterFactory(dataManagerProvider);
  }

  /**
   * Skips the provider and wraps a DataManager the caller already has.
   */
  public static ObviLinListPresenter newInstance(DataManager dataManager) {
    return new ObviLinListPresenter(dataManager);
  }

  /**
   * Reads the provider again and constructs a new presenter on every call; nothing is cached.
   */
  @Override
  public ObviLinListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
