package com.talsazo.hrd.ui.main.content.main.solvofen.list;

/**
 * Static setters into SolvoFenListFragment fields, which cannot be private.
 */
public final class SolvoFenListInjector {
  public static void injectRouter(SolvoFenListFragment instance,
      SolvoFenListAdapter router) {
    instance.adapter = router;
  }

  public static void injectPresenter(SolvoFenListFragment instance,
      SolvoFenListPresenter presenter) {
    instance.presenter = presenter;
  }
}
