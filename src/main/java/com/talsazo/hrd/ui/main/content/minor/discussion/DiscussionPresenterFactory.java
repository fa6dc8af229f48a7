package com.talsazo.hrd.ui.main.content.minor.discussion;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds a DiscussionPresenter from whatever DataManager the provider supplies.
 */
public final class DiscussionPresenterFactory implements c_2<DiscussionPresenter> {
  private final a_2<DataManager> managerProvider;

  public DiscussionPresenterFactory(a_2<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static DiscussionPresenterFactory create(a_2<DataManager> managerProvider) {
    return new DiscussionPresenterFactory(managerProvider);
  }

  public static DiscussionPresenter newInstance(DataManager manager) {
    return new DiscussionPresenter(manager);
  }

  /**
   * Every call asks the provider again and creates a new presenter; nothing is cached here.
   */
  @Override
  public DiscussionPresenter get() {
    return newInstance(managerProvider.get());
  }
}
