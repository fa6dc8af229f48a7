/*
 * Dagger factory for PublicRequestListPresenter. create wraps a DataManager provider. Each get
 * pulls a manager from it and passes it to newInstance.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class RequestPresenterFactory implements Factory<PublicRequestListPresenter> {
  private final Provider<DataManager> managerProvider;

  public RequestPresenterFactory(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static RequestPresenterFactory create(Provider<DataManager> managerProvider) {
    return new RequestPresenterFactory(managerProvider);
  }

  public static PublicRequestListPresenter newInstance(DataManager manager) {
    return new PublicRequestListPresenter(manager);
  }

  @Override
  public PublicRequestListPresenter get() {
    // Every call builds a fresh presenter, so callers must not expect to get back the same
    // instance twice.
    return newInstance(managerProvider.get());
  }
}
