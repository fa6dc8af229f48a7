package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds ClassProgramDetailTypePresenter from dataManagerProvider; each get() constructs a new
 * presenter instead of reusing one.
 */
public final class ClassProgramDetailTypePresenterFactory implements c_2<ClassProgramDetailTypePresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ClassProgramDetailTypePresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ClassProgramDetailTypePresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ClassProgramDetailTypePresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static ClassProgramDetailTypePresenter newInstance(DataManager dataManager) {
    return new ClassProgramDetailTypePresenter(dataManager);
  }

  @Override
  public ClassProgramDetailTypePresenter get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
