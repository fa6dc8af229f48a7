package com.talsazo.hrd.ui.main.calendar;

import bm.a_2;

import com.talsazo.hrd.data.DataManager;

import tk.c_2;

public final class CalendarPresenterFactory implements c_2<CalendarPresenter> {
  private final a_2<DataManager> dataManagerProvider;

  public CalendarPresenterFactory(a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public CalendarPresenter get() {
    // Gives a new CalendarPresenter per call, fetching the DataManager from the provider each
    // time.
    return newInstance(dataManagerProvider.get());
  }

  public static CalendarPresenterFactory create(a_2<DataManager> dataManagerProvider) {
    return new CalendarPresenterFactory(dataManagerProvider);
  }

  public static CalendarPresenter newInstance(DataManager dataManager) {
    return new CalendarPresenter(dataManager);
  }
}
