package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds FlashCardDetailPresenter from dataManagerProvider; each get() constructs a new presenter.
 */
public final class FlashCardDetailPresenterFactory implements c_2<FlashCardPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public FlashCardDetailPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static FlashCardDetailPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new FlashCardDetailPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static FlashCardPresenter newInstance(DataManager dataManager) {
    return new FlashCardPresenter(dataManager);
  }

  @Override
  public FlashCardPresenter get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
