package com.talsazo.hrd.ui.main.content.minor.inbox;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds an InboxPresenter from whatever DataManager the provider supplies.
 */
public final class InboxPresenterFactory implements c_2<InboxPresenter> {
  private final a_2<DataManager> managerProvider;

  public InboxPresenterFactory(a_2<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static InboxPresenterFactory create(a_2<DataManager> managerProvider) {
    return new InboxPresenterFactory(managerProvider);
  }

  public static InboxPresenter newInstance(DataManager manager) {
    return new InboxPresenter(manager);
  }

  /**
   * Every call asks the provider again and creates a new presenter.
   */
  @Override
  public InboxPresenter get() {
    return newInstance(managerProvider.get());
  }
}
