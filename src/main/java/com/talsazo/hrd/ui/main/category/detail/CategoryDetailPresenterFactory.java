package com.talsazo.hrd.ui.main.category.detail;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

public final class CategoryDetailPresenterFactory implements tk.c_2<CategoryDetailPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CategoryDetailPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CategoryDetailPresenter get() {
    // Creates a new presenter on each call, taking the DataManager the provider returns at that
    // moment.
    return newInstance(dataManagerProvider.get());
  }

  public static CategoryDetailPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CategoryDetailPresenterFactory(dataManagerProvider);
  }

  public static CategoryDetailPresenter newInstance(DataManager dataManager) {
    return new CategoryDetailPresenter(dataManager);
  }
}
