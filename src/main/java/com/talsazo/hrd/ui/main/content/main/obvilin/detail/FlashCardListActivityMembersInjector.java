/*
 * Static setters that write a FlashCardListPresenter and a FlashCardListAdapter into a
 * FlashCardListActivity; each sets one field.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

public final class FlashCardListActivityMembersInjector {
  public static void injectPresenter(FlashCardListActivity instance,
      FlashCardListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(FlashCardListActivity instance, FlashCardListAdapter adapter) {
    instance.adapter = adapter;
  }
}
