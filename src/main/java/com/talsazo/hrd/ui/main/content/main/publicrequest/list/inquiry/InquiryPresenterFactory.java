/*
 * Dagger factory for InquiryListPresenter. create wraps a DataManager provider. Each get asks that
 * provider for a manager and hands it to newInstance.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class InquiryPresenterFactory implements Factory<InquiryListPresenter> {
  private final Provider<DataManager> managerProvider;

  public InquiryPresenterFactory(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static InquiryPresenterFactory create(Provider<DataManager> managerProvider) {
    return new InquiryPresenterFactory(managerProvider);
  }

  public static InquiryListPresenter newInstance(DataManager manager) {
    return new InquiryListPresenter(manager);
  }

  @Override
  public InquiryListPresenter get() {
    // A new presenter is built on every call. Whether presenters share one DataManager depends on
    // what the provider returns.
    return newInstance(managerProvider.get());
  }
}
