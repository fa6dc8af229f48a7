package com.talsazo.hrd.ui.main.content.main.live.livechat;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds a LiveChatPresenter from the provider's DataManager.
 */
public final class LiveChatPresenterFactory implements c_2<LiveChatPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public LiveChatPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static LiveChatPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new LiveChatPresenterFactory(dataManagerProvider);
  }

  public static LiveChatPresenter newInstance(DataManager dataManager) {
    return new LiveChatPresenter(dataManager);
  }

  /**
   * Reads the provider and constructs a new presenter on every call.
   */
  @Override
  public LiveChatPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
