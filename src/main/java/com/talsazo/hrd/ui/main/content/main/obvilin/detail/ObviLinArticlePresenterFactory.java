package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds ObviLinDetailPresenter2 from dataManagerProvider; each get() constructs a new
 * presenter.
 */
public final class ObviLinArticlePresenterFactory implements c_2<ObviLinDetailPresenter2> {
  private final a_2<DataManager> dataManagerProvider;

  public ObviLinArticlePresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ObviLinArticlePresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ObviLinArticlePresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static ObviLinDetailPresenter2 newInstance(DataManager dataManager) {
    return new ObviLinDetailPresenter2(dataManager);
  }

  @Override
  public ObviLinDetailPresenter2 get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
