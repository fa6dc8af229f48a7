/*
 * Dagger factory that creates an OnboardPresenter. The static create and newInstance let callers
 * skip an instance of this factory.
 */
package app.onboard;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL") public final class OnboardPresenterFactory implements Factory<OnboardPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public OnboardPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static OnboardPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new OnboardPresenterFactory(dataManagerProvider);
  }

  public static OnboardPresenter newInstance(DataManager dataManager) {
    return new OnboardPresenter(dataManager);
  }

  @Override
  public OnboardPresenter get() {
    // A DataManager is requested from the provider on each call, and a new presenter wraps it.
    return newInstance(dataManagerProvider.get());
  }
}
