/*
 * Dagger factory for ClassesProgramPresenter: create wraps a DataManager provider, and get pulls a
 * DataManager from it and passes it to newInstance, which calls the presenter's constructor.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassProgramPresenterFactory implements Factory<ClassesProgramPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ClassProgramPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ClassProgramPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ClassProgramPresenterFactory(dataManagerProvider);
  }

  public static ClassesProgramPresenter newInstance(DataManager dataManager) {
    return new ClassesProgramPresenter(dataManager);
  }

  @Override
  public ClassesProgramPresenter get() {
    // Nothing is cached here: each call asks the provider again and returns a new presenter.
    return newInstance(dataManagerProvider.get());
  }
}
