/*
 * Dagger factory for MyLibraryProfilePresenter. Each call to get() asks the provider for a
 * DataManager and builds a new presenter from it, so this class caches no instance.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileFactory implements Factory<MyLibraryProfilePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ProfileFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyLibraryProfilePresenter get() {
    return createPresenter(dataManagerProvider.get());
  }

  public static ProfileFactory create(Provider<DataManager> dataManagerProvider) {
    return new ProfileFactory(dataManagerProvider);
  }

  /**
   * Builds the presenter straight from a DataManager the caller already holds, with no provider
   * involved.
   */
  public static MyLibraryProfilePresenter createPresenter(DataManager dataManager) {
    return new MyLibraryProfilePresenter(dataManager);
  }
}
