/*
 * Dagger factory that builds QRCodePresenter objects. get asks the DataManager provider for an
 * instance on each call and hands it to newInstance, so whether presenters share one DataManager
 * depends on how that provider is bound.
 */
package app.checkin;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL") public final class CheckInPresenterFactory implements Factory<QRCodePresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CheckInPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CheckInPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CheckInPresenterFactory(dataManagerProvider);
  }

  public static QRCodePresenter newInstance(DataManager dataManager) {
    return new QRCodePresenter(dataManager);
  }

  @Override
  public QRCodePresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
