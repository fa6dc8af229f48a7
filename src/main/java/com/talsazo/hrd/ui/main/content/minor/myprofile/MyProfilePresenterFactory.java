/*
 * Dagger factory that builds a MyProfilePresenter from a DataManager held behind a Provider.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyProfilePresenterFactory implements Factory<MyProfilePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public MyProfilePresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MyProfilePresenter get() {
    // Fetches a DataManager from the provider on each call and hands it to createPresenter, so
    // every get yields a newly constructed presenter.
    return createPresenter(dataManagerProvider.get());
  }

  public static MyProfilePresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new MyProfilePresenterFactory(dataManagerProvider);
  }

  public static MyProfilePresenter createPresenter(DataManager dataManager) {
    return new MyProfilePresenter(dataManager);
  }
}
