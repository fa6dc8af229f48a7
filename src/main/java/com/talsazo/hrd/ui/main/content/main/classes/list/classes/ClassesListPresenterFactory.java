/*
 * Builds ClassesListPresenter instances for Dagger from a javax.inject provider of DataManager,
 * for the classes list fragment.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

import com.talsazo.hrd.data.DataManager;

public final class ClassesListPresenterFactory implements dagger.internal.Factory<ClassesListPresenter> {
  private final javax.inject.Provider<DataManager> dataManagerProvider;

  public ClassesListPresenterFactory(javax.inject.Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public ClassesListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static ClassesListPresenterFactory create(javax.inject.Provider<DataManager> dataManagerProvider) {
    return new ClassesListPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static ClassesListPresenter newInstance(DataManager dataManager) {
    return new ClassesListPresenter(dataManager);
  }
}
