/*
 * Static setters that write a FlashCardPresenter and a FlashCardAdapter into an
 * ObviLinFlashCardDetailActivity; each sets one field independently.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

public final class FlashCardDetailActivityMembersInjector {
  public static void injectPresenter(ObviLinFlashCardDetailActivity instance,
      FlashCardPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(ObviLinFlashCardDetailActivity instance,
      FlashCardAdapter adapter) {
    instance.adapter = adapter;
  }
}
