/*
 * Static setters that write AskToAddFragment's adapter and presenter fields directly, one per
 * call.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd;

public final class AskToAddFragmentMembersInjector {
  public static void injectListener(AskToAddFragment instance, AskToAddAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(AskToAddFragment instance, AskToAddPresenter presenter) {
    instance.presenter = presenter;
  }
}
