/*
 * Dagger factory for the presenter that ArticleDetailActivityMembersInjector writes into
 * ObviLinArticleDetailActivity; create wraps the DataManager provider, and newInstance calls the
 * constructor.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.data.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds ObviLinDetailPresenter2 from dataManagerProvider; each get() constructs a new
 * presenter.
 */
public final class ObviLinArticlePresenterFactory implements Factory<ObviLinDetailPresenter2> {
  private final Provider<DataManager> dataManagerProvider;

  public ObviLinArticlePresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static ObviLinArticlePresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new ObviLinArticlePresenterFactory(dataManagerProvider);
  }

  public static ObviLinDetailPresenter2 newInstance(DataManager dataManager) {
    return new ObviLinDetailPresenter2(dataManager);
  }

  @Override
  public ObviLinDetailPresenter2 get() {
    // A DataManager is drawn from the provider on each call, so a provider that returns one shared
    // instance gives every presenter the same DataManager.
    return newInstance(dataManagerProvider.get());
  }
}
