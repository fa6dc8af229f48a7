/*
 * Produces LiveChatPresenter objects: get pulls a DataManager from the stored Provider each time
 * and passes it to newInstance, so no presenter is cached and every get returns a new one.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LiveChatPresenterFactory implements Factory<LiveChatPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public LiveChatPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Gives the same result as calling the constructor.
   */
  public static LiveChatPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new LiveChatPresenterFactory(dataManagerProvider);
  }

  public static LiveChatPresenter newInstance(DataManager dataManager) {
    return new LiveChatPresenter(dataManager);
  }

  @Override
  public LiveChatPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
