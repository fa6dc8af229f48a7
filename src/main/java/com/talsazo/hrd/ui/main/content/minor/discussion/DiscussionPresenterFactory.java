/*
 * Dagger factory for DiscussionPresenter. create wraps a DataManager provider. Each get fetches a
 * manager and builds a new presenter through newInstance.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscussionPresenterFactory implements Factory<DiscussionPresenter> {
  private final Provider<DataManager> managerProvider;

  public DiscussionPresenterFactory(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static DiscussionPresenterFactory create(Provider<DataManager> managerProvider) {
    return new DiscussionPresenterFactory(managerProvider);
  }

  public static DiscussionPresenter newInstance(DataManager manager) {
    return new DiscussionPresenter(manager);
  }

  @Override
  public DiscussionPresenter get() {
    // A new presenter per call; sharing of the DataManager is left to the provider.
    return newInstance(managerProvider.get());
  }
}
