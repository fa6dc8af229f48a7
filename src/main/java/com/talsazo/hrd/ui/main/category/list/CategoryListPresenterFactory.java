package com.talsazo.hrd.ui.main.category.list;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

public final class CategoryListPresenterFactory implements c_2<CategoryListPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CategoryListPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CategoryListPresenter get() {
    // Builds a new presenter per call; the provider is read each time, not once here.
    return newInstance(dataManagerProvider.get());
  }

  public static CategoryListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CategoryListPresenterFactory(dataManagerProvider);
  }

  public static CategoryListPresenter newInstance(DataManager dataManager) {
    return new CategoryListPresenter(dataManager);
  }
}
