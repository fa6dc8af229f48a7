/*
 * Static setters that write an ObviLinDetailPresenter2 and an ObviLinDetailAdapter into an
 * ObviLinArticleDetailActivity; each sets one field.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

public final class ArticleDetailActivityMembersInjector {
  public static void injectPresenter(ObviLinArticleDetailActivity instance,
      ObviLinDetailPresenter2 presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(ObviLinArticleDetailActivity instance,
      ObviLinDetailAdapter adapter) {
    instance.adapter = adapter;
  }
}
