package com.talsazo.hrd.ui.main.content.main.exam.list;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds ExamListPresenter from dataManagerProvider; each get() constructs a new presenter.
 */
public final class ExamListPresenterFactory implements c_2<ExamListPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public ExamListPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ExamListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new ExamListPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static ExamListPresenter newInstance(DataManager dataManager) {
    return new ExamListPresenter(dataManager);
  }

  @Override
  public ExamListPresenter get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
