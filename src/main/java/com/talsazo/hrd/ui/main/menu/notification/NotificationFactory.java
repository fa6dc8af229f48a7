/*
 * Dagger factory for NotificationPresenter. Each call to get() asks the provider for a DataManager
 * and builds a new presenter from it, so this class caches no instance.
 */
package com.talsazo.hrd.ui.main.menu.notification;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class NotificationFactory implements Factory<NotificationPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public NotificationFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NotificationPresenter get() {
    return createPresenter(dataManagerProvider.get());
  }

  public static NotificationFactory create(Provider<DataManager> dataManagerProvider) {
    return new NotificationFactory(dataManagerProvider);
  }

  /**
   * Builds the presenter straight from a DataManager the caller already holds, with no provider
   * involved.
   */
  public static NotificationPresenter createPresenter(DataManager dataManager) {
    return new NotificationPresenter(dataManager);
  }
}
