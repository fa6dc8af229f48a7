/*
 * Sets ActivityListFragment's ActivityListAdapter and ActivityListPresenter fields directly; each
 * method writes a different field, so they may run in either order.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list;

public final class ActivityListMembersInjector {

  public static void injectHelper(ActivityListFragment instance, ActivityListAdapter helper) {
    instance.adapter = helper;
  }

  public static void injectPresenter(ActivityListFragment instance,
      ActivityListPresenter presenter) {
    instance.presenter = presenter;
  }
}
