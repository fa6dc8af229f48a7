/*
 * Dagger factory for ExamListPresenter: create keeps the DataManager provider, and get passes one
 * DataManager from it to newInstance, which builds the presenter.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamListPresenterFactory implements Factory<ExamListPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ExamListPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ExamListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ExamListPresenterFactory(dataManagerProvider);
  }

  public static ExamListPresenter newInstance(DataManager dataManager) {
    return new ExamListPresenter(dataManager);
  }

  @Override
  public ExamListPresenter get() {
    // Each call yields a new presenter.
    return newInstance(dataManagerProvider.get());
  }
}
