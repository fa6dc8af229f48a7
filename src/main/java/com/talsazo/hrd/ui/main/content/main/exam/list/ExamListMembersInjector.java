/*
 * Static setters that write the presenter and the adapter into an ExamListFragment; each writes
 * one field, so order is free.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list;

public final class ExamListMembersInjector {
  public static void injectPresenter(ExamListFragment instance, ExamListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectNavigator(ExamListFragment instance, ExamListAdapter adapter) {
    instance.adapter = adapter;
  }
}
