/*
 * Dagger factory for ClassProgramDetailTypePresenter: create stores the DataManager provider, get
 * takes one DataManager from it, and newInstance builds the presenter and can also be called
 * directly with a DataManager in hand.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassProgramDetailTypePresenterFactory implements Factory<ClassProgramDetailTypePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ClassProgramDetailTypePresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ClassProgramDetailTypePresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ClassProgramDetailTypePresenterFactory(dataManagerProvider);
  }

  public static ClassProgramDetailTypePresenter newInstance(DataManager dataManager) {
    return new ClassProgramDetailTypePresenter(dataManager);
  }

  @Override
  public ClassProgramDetailTypePresenter get() {
    // Every call builds a separate presenter; the provider decides whether the DataManager is
    // shared.
    return newInstance(dataManagerProvider.get());
  }
}
