package com.talsazo.hrd.ui.main.content.main.activity.list;

import com.talsazo.hrd.data.DataManager;

public final class ActivityListPresenterFactory implements tk.c_2<ActivityListPresenter> {
  private final bm.a_2<DataManager> dataManagerProvider;

  public ActivityListPresenterFactory(bm.a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ActivityListPresenter get() {
    // Each get() returns a new ActivityListPresenter around the DataManager the provider hands
    // back.
    return newInstance(dataManagerProvider.get());
  }

  public static ActivityListPresenterFactory create(bm.a_2<DataManager> dataManagerProvider) {
    return new ActivityListPresenterFactory(dataManagerProvider);
  }

  public static ActivityListPresenter newInstance(DataManager dataManager) {
    return new ActivityListPresenter(dataManager);
  }
}
