/*
 * Dagger factory for CourseEnrollPresenter: create wraps the DataManager provider, and get draws a
 * DataManager and hands it to newInstance, which runs the presenter's constructor.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseEnrollPresenterFactory implements Factory<CourseEnrollPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CourseEnrollPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CourseEnrollPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CourseEnrollPresenterFactory(dataManagerProvider);
  }

  public static CourseEnrollPresenter newInstance(DataManager dataManager) {
    return new CourseEnrollPresenter(dataManager);
  }

  @Override
  public CourseEnrollPresenter get() {
    // A new presenter comes back on every call; nothing is cached here.
    return newInstance(dataManagerProvider.get());
  }
}
