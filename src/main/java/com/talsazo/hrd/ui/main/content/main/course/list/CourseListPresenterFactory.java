/*
 * Dagger factory for CourseListPresenter: get takes a DataManager from the provider given to
 * create and passes it to newInstance, which calls the constructor.
 */
package com.talsazo.hrd.ui.main.content.main.course.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CourseListPresenterFactory implements Factory<CourseListPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CourseListPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CourseListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CourseListPresenterFactory(dataManagerProvider);
  }

  public static CourseListPresenter newInstance(DataManager dataManager) {
    return new CourseListPresenter(dataManager);
  }

  @Override
  public CourseListPresenter get() {
    // Returns a fresh presenter on each call; no instance is kept by the factory.
    return newInstance(dataManagerProvider.get());
  }
}
