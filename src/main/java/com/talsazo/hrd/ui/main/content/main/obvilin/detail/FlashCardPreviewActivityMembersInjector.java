/*
 * Static setter that writes a FlashCardPresenter into an ObviLinFlashCardPreviewActivity's
 * presenter field.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

public final class FlashCardPreviewActivityMembersInjector {
  public static void injectPresenter(ObviLinFlashCardPreviewActivity instance,
      FlashCardPresenter presenter) {
    instance.presenter = presenter;
  }
}
