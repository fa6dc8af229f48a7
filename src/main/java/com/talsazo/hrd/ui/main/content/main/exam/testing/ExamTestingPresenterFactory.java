package com.talsazo.hrd.ui.main.content.main.exam.testing;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds ExamTestingPresenter from dataManagerProvider; each get() constructs a new presenter.
 */
public final class ExamTestingPresenterFactory implements c_2<ExamTestingPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ExamTestingPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ExamTestingPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ExamTestingPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static ExamTestingPresenter newInstance(DataManager dataManager) {
    return new ExamTestingPresenter(dataManager);
  }

  @Override
  public ExamTestingPresenter get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
