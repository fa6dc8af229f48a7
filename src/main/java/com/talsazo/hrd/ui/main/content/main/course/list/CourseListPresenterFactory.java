package com.talsazo.hrd.ui.main.content.main.course.list;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds CourseListPresenter from dataManagerProvider; each get() constructs a new presenter.
 */
public final class CourseListPresenterFactory implements c_2<CourseListPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CourseListPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CourseListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CourseListPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static CourseListPresenter newInstance(DataManager dataManager) {
    return new CourseListPresenter(dataManager);
  }

  @Override
  public CourseListPresenter get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
