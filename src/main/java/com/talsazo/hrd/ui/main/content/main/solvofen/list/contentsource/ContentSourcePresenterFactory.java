package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds a SolvoFenPresenter, not a class named after ContentSource.
 */
public final class ContentSourcePresenterFactory implements c_2<SolvoFenPresenter> {
  private final bm.a_2<DataManager> dataManagerProvider;

  public ContentSourcePresenterFactory(bm.a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ContentSourcePresenterFactory create(bm.a_2<DataManager> dataManagerProvider) {
    return new ContentSourcePresenterFactory(dataManagerProvider);
  }

  public static SolvoFenPresenter newInstance(DataManager dataManager) {
    return new SolvoFenPresenter(dataManager);
  }

  /**
   * Reads the provider and constructs a new presenter on every call.
   */
  @Override
  public SolvoFenPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
