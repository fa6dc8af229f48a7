/*
 * Builds CalendarPresenter instances for Dagger from a provider of DataManager, for the calendar
 * screen.
 */
package com.talsazo.hrd.ui.main.calendar;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarPresenterFactory implements Factory<CalendarPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public CalendarPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Asks the provider for a DataManager on each call, not when the factory is built, and returns a
   * new presenter every time.
   */
  @Override
  public CalendarPresenter get() {
    return newInstance(dataManagerProvider.get());
  }

  public static CalendarPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new CalendarPresenterFactory(dataManagerProvider);
  }

  /**
   * Builds a presenter straight from a DataManager already in hand, with no provider involved.
   */
  public static CalendarPresenter newInstance(DataManager dataManager) {
    return new CalendarPresenter(dataManager);
  }
}
