/*
 * Dagger factory for FlashCardPresenter, the presenter type that the flash card detail, preview
 * and fragment injectors all take; get draws a DataManager and builds one presenter through
 * newInstance.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlashCardDetailPresenterFactory implements Factory<FlashCardPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public FlashCardDetailPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static FlashCardDetailPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new FlashCardDetailPresenterFactory(dataManagerProvider);
  }

  public static FlashCardPresenter newInstance(DataManager dataManager) {
    return new FlashCardPresenter(dataManager);
  }

  @Override
  public FlashCardPresenter get() {
    // Each call makes a separate presenter, so the screens share no presenter state through this
    // factory.
    return newInstance(dataManagerProvider.get());
  }
}
