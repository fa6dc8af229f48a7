package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Creates the profile presenter from the supplied source of DataManager.
 */
public final class ProfileFactory implements c_2<MyLibraryProfilePresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ProfileFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyLibraryProfilePresenter get() {
    // Asks the provider on every call and returns a new presenter each time. Nothing is cached
    // here.
    return createPresenter(dataManagerProvider.get());
  }

  public static ProfileFactory create(a_2<DataManager> dataManagerProvider) {
    return new ProfileFactory(dataManagerProvider);
  }

  public static MyLibraryProfilePresenter createPresenter(DataManager dataManager) {
    return new MyLibraryProfilePresenter(dataManager);
  }
}
