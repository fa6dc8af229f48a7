/*
 * Static setters that write MyProfileActivity's adapter and presenter fields directly, one field
 * per call.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile;

public final class MyProfileActivityMembersInjector {
  public static void injectProfileListener(MyProfileActivity instance, MyProfileAdapter helper) {
    instance.adapter = helper;
  }

  public static void injectPresenter(MyProfileActivity instance, MyProfilePresenter presenter) {
    instance.presenter = presenter;
  }
}
