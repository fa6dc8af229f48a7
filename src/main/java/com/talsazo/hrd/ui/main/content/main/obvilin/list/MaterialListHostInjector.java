/*
 * Two static setters, one per field of ObviLinListFragment2.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list;

/**
 * Fills ObviLinListFragment2, a separate class from ObviLinListFragment.
 */
public final class MaterialListHostInjector {
  /**
   * The args parameter, an ObviLinAdapter, ends up in the adapter field.
   */
  public static void injectArgs(ObviLinListFragment2 instance,
      ObviLinAdapter args) {
    instance.adapter = args;
  }

  public static void injectPresenter(ObviLinListFragment2 instance,
      ObviLinListPresenter presenter) {
    instance.presenter = presenter;
  }
}
