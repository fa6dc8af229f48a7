/*
 * Dagger factory: create stores the DataManager provider, and get passes one DataManager to
 * newInstance; ObviLinDetailActivityMembersInjector takes the presenter type it builds.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ObviLinDetailPresenter, despite the factory's shorter name; each get()
 * constructs a new one.
 */
public final class ObviLinPresenterFactory implements Factory<ObviLinDetailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ObviLinPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ObviLinPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ObviLinPresenterFactory(dataManagerProvider);
  }

  public static ObviLinDetailPresenter newInstance(DataManager dataManager) {
    return new ObviLinDetailPresenter(dataManager);
  }

  @Override
  public ObviLinDetailPresenter get() {
    // A provider that returns a shared DataManager makes every presenter built here use that same
    // instance.
    return newInstance(dataManagerProvider.get());
  }
}
