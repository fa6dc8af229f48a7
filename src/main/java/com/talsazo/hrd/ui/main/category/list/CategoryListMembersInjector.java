/*
 * Sets CategoryListFragment's CategoryListAdapter and CategoryListPresenter fields directly; each
 * method writes a different field, so they may run in either order.
 */
package com.talsazo.hrd.ui.main.category.list;

public final class CategoryListMembersInjector {

  public static void injectHelper(CategoryListFragment instance, CategoryListAdapter helper) {
    instance.adapter = helper;
  }

  public static void injectPresenter(CategoryListFragment instance,
      CategoryListPresenter presenter) {
    instance.presenter = presenter;
  }
}
