/*
 * Static setters that write the presenter and the adapter into a CourseListFragment; each sets one
 * field independently.
 */
package com.talsazo.hrd.ui.main.content.main.course.list;

public final class CourseListMembersInjector {
  public static void injectPresenter(CourseListFragment instance, CourseListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectNavigator(CourseListFragment instance, CourseListAdapter adapter) {
    instance.adapter = adapter;
  }
}
