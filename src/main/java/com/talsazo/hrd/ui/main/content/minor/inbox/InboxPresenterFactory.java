/*
 * Dagger factory for InboxPresenter. create wraps a DataManager provider. Each get pulls a manager
 * from it and passes it to newInstance.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxPresenterFactory implements Factory<InboxPresenter> {
  private final Provider<DataManager> managerProvider;

  public InboxPresenterFactory(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static InboxPresenterFactory create(Provider<DataManager> managerProvider) {
    return new InboxPresenterFactory(managerProvider);
  }

  public static InboxPresenter newInstance(DataManager manager) {
    return new InboxPresenter(manager);
  }

  @Override
  public InboxPresenter get() {
    // Returns a newly built presenter on every call.
    return newInstance(managerProvider.get());
  }
}
