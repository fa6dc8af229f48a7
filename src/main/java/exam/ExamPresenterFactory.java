/*
 * Dagger factory for ExamDetailPresenter. create wraps a DataManager provider, and newInstance
 * builds a presenter from a given DataManager.
 */
package exam;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL") public final class ExamPresenterFactory implements Factory<ExamDetailPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public ExamPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ExamPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ExamPresenterFactory(dataManagerProvider);
  }

  public static ExamDetailPresenter newInstance(DataManager dataManager) {
    return new ExamDetailPresenter(dataManager);
  }

  @Override
  public ExamDetailPresenter get() {
    // Each call fetches a DataManager from the provider and returns a new presenter.
    return newInstance(dataManagerProvider.get());
  }
}
