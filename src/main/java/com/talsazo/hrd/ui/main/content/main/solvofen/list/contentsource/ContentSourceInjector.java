package com.talsazo.hrd.ui.main.content.main.solvofen.list.contentsource;

/**
 * Fills SolvoFenFragment fields; a ContentSourceRouter goes into its adapter field.
 */
public final class ContentSourceInjector {
  public static void injectRouter(SolvoFenFragment instance,
      ContentSourceRouter router) {
    instance.adapter = router;
  }

  public static void injectPresenter(SolvoFenFragment instance,
      SolvoFenPresenter presenter) {
    instance.presenter = presenter;
  }
}
