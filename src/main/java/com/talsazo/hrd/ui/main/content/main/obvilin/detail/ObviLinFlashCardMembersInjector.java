/*
 * Static setters that write a FlashCardPresenter and a QuizChoiceAdapter into a FlashCardFragment;
 * each sets one field.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

public final class ObviLinFlashCardMembersInjector {
  public static void injectPresenter(FlashCardFragment instance, FlashCardPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(FlashCardFragment instance, QuizChoiceAdapter adapter) {
    instance.adapter = adapter;
  }
}
