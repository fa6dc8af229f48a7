package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

import com.talsazo.hrd.data.DataManager;

public final class ClassesListPresenterFactory implements tk.c_2<ClassesListPresenter> {
  private final bm.a_2<DataManager> dataManagerProvider;

  public ClassesListPresenterFactory(bm.a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ClassesListPresenter get() {
    // No instance is cached; every call builds a new presenter from the provider's DataManager.
    return newInstance(dataManagerProvider.get());
  }

  public static ClassesListPresenterFactory create(bm.a_2<DataManager> dataManagerProvider) {
    return new ClassesListPresenterFactory(dataManagerProvider);
  }

  public static ClassesListPresenter newInstance(DataManager dataManager) {
    return new ClassesListPresenter(dataManager);
  }
}
