/*
 * Dagger factory for ExamTestingPresenter: create stores the DataManager provider; get fetches a
 * DataManager and passes it to newInstance, which runs the constructor.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExamTestingPresenterFactory implements Factory<ExamTestingPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ExamTestingPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ExamTestingPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ExamTestingPresenterFactory(dataManagerProvider);
  }

  public static ExamTestingPresenter newInstance(DataManager dataManager) {
    return new ExamTestingPresenter(dataManager);
  }

  @Override
  public ExamTestingPresenter get() {
    // Not cached: every call constructs another presenter, the type that
    // TestingActivityMembersInjector writes into a TestingActivity.
    return newInstance(dataManagerProvider.get());
  }
}
