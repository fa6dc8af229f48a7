package com.talsazo.hrd.ui.main.content.main.live.list;

import com.talsazo.hrd.data.DataManager;

/**
 * Builds a LiveListPresenter from the provider's DataManager.
 */
public final class LiveListPresenterFactory implements tk.c_2<LiveListPresenter> {
  private final bm.a_2<DataManager> dataManagerProvider;

  public LiveListPresenterFactory(bm.a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static LiveListPresenterFactory create(bm.a_2<DataManager> dataManagerProvider) {
    return new LiveListPresenterFactory(dataManagerProvider);
  }

  public static LiveListPresenter newInstance(DataManager dataManager) {
    return new LiveListPresenter(dataManager);
  }

  /**
   * Each call returns a fresh presenter; nothing is cached.
   */
  @Override
  public LiveListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
