/*
 * Static setters filling LiveListFragment's adapter and presenter fields; a null argument is
 * stored as is.
 */
package com.talsazo.hrd.ui.main.content.main.live.list;

public final class LiveListInjector {
  public static void injectRouter(LiveListFragment instance, LiveListAdapter router) {
    instance.adapter = router;
  }

  public static void injectPresenter(LiveListFragment instance, LiveListPresenter presenter) {
    instance.presenter = presenter;
  }
}
