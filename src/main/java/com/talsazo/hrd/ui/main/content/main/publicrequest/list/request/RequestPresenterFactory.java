package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request;

import com.talsazo.hrd.data.DataManager;

import bm.a_2;
import tk.c_2;

/**
 * Builds a PublicRequestListPresenter from whatever DataManager the provider supplies.
 */
public final class RequestPresenterFactory implements c_2<PublicRequestListPresenter> {
  private final a_2<DataManager> managerProvider;

  public RequestPresenterFactory(a_2<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static RequestPresenterFactory create(a_2<DataManager> managerProvider) {
    return new RequestPresenterFactory(managerProvider);
  }

  public static PublicRequestListPresenter newInstance(DataManager manager) {
    return new PublicRequestListPresenter(manager);
  }

  /**
   * Every call asks the provider again and creates a new presenter; nothing is cached here.
   */
  @Override
  public PublicRequestListPresenter get() {
    return newInstance(managerProvider.get());
  }
}
