package com.talsazo.hrd.ui.main.content.main.course.detail.enroll;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

/**
 * Builds CourseEnrollPresenter from dataManagerProvider; each get() constructs a new presenter.
 */
public final class CourseEnrollPresenterFactory implements c_2<CourseEnrollPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CourseEnrollPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CourseEnrollPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CourseEnrollPresenterFactory(dataManagerProvider);
  }

  /**
   * Lets a caller that already holds a DataManager build the presenter without the provider.
   */
  public static CourseEnrollPresenter newInstance(DataManager dataManager) {
    return new CourseEnrollPresenter(dataManager);
  }

  @Override
  public CourseEnrollPresenter get() {
    // dataManagerProvider.get() runs once per call, before construction.
    return newInstance(dataManagerProvider.get());
  }
}
