package com.talsazo.hrd.ui.main.content.main.classprogram;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds ClassesProgramPresenter from dataManagerProvider; every get() returns a new presenter,
 * never a cached one.
 */
public final class ClassProgramPresenterFactory implements c_2<ClassesProgramPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ClassProgramPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ClassProgramPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ClassProgramPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static ClassesProgramPresenter newInstance(DataManager dataManager) {
    return new ClassesProgramPresenter(dataManager);
  }

  @Override
  public ClassesProgramPresenter get() {
    // dataManagerProvider.get() runs once per call, just before the presenter is constructed.
    return newInstance(dataManagerProvider.get());
  }
}
