package com.talsazo.hrd.ui.main.content.minor.myprofile;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Creates a fresh MyProfilePresenter on each get call, with no caching.
 */
public final class MyProfilePresenterFactory implements c_2<MyProfilePresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public MyProfilePresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyProfilePresenter get() {
    // Reads the DataManager from the provider per call, not once at construction.
    return createPresenter(dataManagerProvider.get());
  }

  public static MyProfilePresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new MyProfilePresenterFactory(dataManagerProvider);
  }

  public static MyProfilePresenter createPresenter(DataManager dataManager) {
    return new MyProfilePresenter(dataManager);
  }
}
