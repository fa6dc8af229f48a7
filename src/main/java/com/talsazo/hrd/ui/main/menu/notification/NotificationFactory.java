package com.talsazo.hrd.ui.main.menu.notification;

import com.talsazo.hrd.data.DataManager;

import bm.a_2;
import tk.c_2;

/**
 * Creates the notification presenter from the supplied source of DataManager.
 */
public final class NotificationFactory implements c_2<NotificationPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public NotificationFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public NotificationPresenter get() {
    // Asks the provider on every call and returns a new presenter each time. Nothing is cached
    // here.
    return createPresenter(dataManagerProvider.get());
  }

  public static NotificationFactory create(a_2<DataManager> dataManagerProvider) {
    return new NotificationFactory(dataManagerProvider);
  }

  public static NotificationPresenter createPresenter(DataManager dataManager) {
    return new NotificationPresenter(dataManager);
  }
}
