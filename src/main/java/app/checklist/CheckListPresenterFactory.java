/*
 * Dagger factory that produces a CheckListPresenter. The static create and newInstance let
 * generated code build either the factory or a presenter directly.
 */
package app.checklist;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("ALL") public final class CheckListPresenterFactory implements Factory<CheckListPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CheckListPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static CheckListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CheckListPresenterFactory(dataManagerProvider);
  }

  public static CheckListPresenter newInstance(DataManager dataManager) {
    return new CheckListPresenter(dataManager);
  }

  @Override
  public CheckListPresenter get() {
    // Each get call takes a DataManager from the provider at that moment and constructs a new
    // presenter around it.
    return newInstance(dataManagerProvider.get());
  }
}
