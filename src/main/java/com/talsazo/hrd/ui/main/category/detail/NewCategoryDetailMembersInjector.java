/*
 * Sets NewCategoryDetailActivity's CategoryDetailAdapter and CategoryDetailPresenter fields
 * directly; each method writes a different field, so they may run in either order.
 */
package com.talsazo.hrd.ui.main.category.detail;

public final class NewCategoryDetailMembersInjector {

  public static void injectHelper(NewCategoryDetailActivity instance,
      CategoryDetailAdapter helper) {
    instance.adapter = helper;
  }

  public static void injectPresenter(NewCategoryDetailActivity instance,
      CategoryDetailPresenter presenter) {
    instance.presenter = presenter;
  }
}
