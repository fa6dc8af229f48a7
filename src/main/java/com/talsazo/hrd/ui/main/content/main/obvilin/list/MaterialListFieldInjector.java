package com.talsazo.hrd.ui.main.content.main.obvilin.list;

import app.learning.ObviLinPresenter;

/**
 * Static setters into ObviLinListFragment fields, which cannot be private.
 */
public final class MaterialListFieldInjector {
  public static void injectSource(ObviLinListFragment instance,
      MyMaterialAdapter source) {
    instance.adapter = source;
  }

  /**
   * Fills the navigator field, not a presenter field.
   */
  public static void injectMaterialTypePresenter(ObviLinListFragment instance,
      MaterialTypeAdapter materialTypePresenter) {
    instance.navigator = materialTypePresenter;
  }

  /**
   * Fills the presenter field with a ObviLinPresenter.
   */
  public static void injectRouter(ObviLinListFragment instance,
      ObviLinPresenter router) {
    instance.presenter = router;
  }
}
