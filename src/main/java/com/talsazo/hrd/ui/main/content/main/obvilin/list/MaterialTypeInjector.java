/*
 * Static setters into ChooseMaterialTypeActivity's adapter and presenter fields.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.list;

public final class MaterialTypeInjector {
  /**
   * The parameter named materialTypePresenter is a MaterialTypeAdapter and is stored in the
   * adapter field.
   */
  public static void injectMaterialTypePresenter(ChooseMaterialTypeActivity instance,
      MaterialTypeAdapter materialTypePresenter) {
    instance.adapter = materialTypePresenter;
  }

  /**
   * Fills the presenter field with a ObviLinListPresenter2.
   */
  public static void injectMaterialTypeRouter(ChooseMaterialTypeActivity instance,
      ObviLinListPresenter2 materialTypeRouter) {
    instance.presenter = materialTypeRouter;
  }
}
