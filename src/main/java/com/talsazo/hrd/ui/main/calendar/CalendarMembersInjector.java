/*
 * Sets CalendarActivity's CalendarDayAdapter and CalendarPresenter fields directly; each method
 * writes a different field, so they may run in either order.
 */
package com.talsazo.hrd.ui.main.calendar;

public final class CalendarMembersInjector {

  public static void injectHelper(CalendarActivity instance, CalendarDayAdapter helper) {
    instance.adapter = helper;
  }

  public static void injectPresenter(CalendarActivity instance, CalendarPresenter presenter) {
    instance.presenter = presenter;
  }
}
