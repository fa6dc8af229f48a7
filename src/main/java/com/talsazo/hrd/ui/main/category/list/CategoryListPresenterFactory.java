/*
 * Builds CategoryListPresenter instances for Dagger from a provider of DataManager, for the
 * category list fragment.
 */
package com.talsazo.hrd.ui.main.category.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryListPresenterFactory implements Factory<CategoryListPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CategoryListPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public CategoryListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static CategoryListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CategoryListPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static CategoryListPresenter newInstance(DataManager dataManager) {
    return new CategoryListPresenter(dataManager);
  }
}
