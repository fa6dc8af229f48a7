package com.talsazo.hrd.ui.main.content.main.learningpath.list;

import com.talsazo.hrd.data.DataManager;

/**
 * Builds a LearningPathListPresenter from the DataManager the provider returns.
 */
public final class LearningPathListPresenterFactory implements tk.c_2<LearningPathListPresenter> {
  private final bm.a_2<DataManager> dataManagerProvider;

  public LearningPathListPresenterFactory(bm.a_2<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static LearningPathListPresenterFactory create(
      bm.a_2<DataManager> dataManagerProvider) {
    return new LearningPathListPresenterFactory(dataManagerProvider);
  }

  /**
   * Takes a ready DataManager and bypasses the provider.
   */
  public static LearningPathListPresenter newInstance(DataManager dataManager) {
    return new LearningPathListPresenter(dataManager);
  }

  /**
   * Builds a new presenter per call, reading the provider each time.
   */
  @Override
  public LearningPathListPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
