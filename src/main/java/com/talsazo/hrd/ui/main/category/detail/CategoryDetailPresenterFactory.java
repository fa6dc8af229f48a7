/*
 * Builds CategoryDetailPresenter instances for Dagger from a provider of DataManager, for the
 * category detail screen.
 */
package com.talsazo.hrd.ui.main.category.detail;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

public final class CategoryDetailPresenterFactory implements dagger.internal.Factory<CategoryDetailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CategoryDetailPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public CategoryDetailPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static CategoryDetailPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CategoryDetailPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static CategoryDetailPresenter newInstance(DataManager dataManager) {
    return new CategoryDetailPresenter(dataManager);
  }
}
