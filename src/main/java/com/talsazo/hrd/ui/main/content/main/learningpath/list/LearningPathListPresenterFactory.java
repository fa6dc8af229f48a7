/*
 * Builds LearningPathListPresenter objects from a held Provider of DataManager: create wraps the
 * provider, and get asks it for a DataManager on each call and hands that to newInstance, which
 * runs the constructor.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list;

import com.talsazo.hrd.data.DataManager;

public final class LearningPathListPresenterFactory implements dagger.internal.Factory<LearningPathListPresenter> {
  private final javax.inject.Provider<DataManager> dataManagerProvider;

  public LearningPathListPresenterFactory(javax.inject.Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static LearningPathListPresenterFactory create(
      javax.inject.Provider<DataManager> dataManagerProvider) {
    return new LearningPathListPresenterFactory(dataManagerProvider);
  }

  public static LearningPathListPresenter newInstance(DataManager dataManager) {
    return new LearningPathListPresenter(dataManager);
  }

  @Override
  public LearningPathListPresenter get() {
    // Nothing is cached, so two get calls give two distinct presenters.
    return newInstance(dataManagerProvider.get());
  }
}
