/*
 * Sets ClassesListFragment's ClassesAdapter and ClassesListPresenter fields directly; each method
 * writes a different field, so they may run in either order.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes;

public final class ClassesListMembersInjector {

  public static void injectHelper(ClassesListFragment instance, ClassesAdapter helper) {
    instance.adapter = helper;
  }

  public static void injectPresenter(ClassesListFragment instance,
      ClassesListPresenter presenter) {
    instance.presenter = presenter;
  }
}
