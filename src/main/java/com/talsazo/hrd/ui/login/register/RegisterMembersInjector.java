/*
 * Sets RegisterActivity's QuestionAdapter and RegisterPresenter fields directly; each method
 * writes a different field, so they may run in either order.
 */
package com.talsazo.hrd.ui.login.register;

public final class RegisterMembersInjector {

  public static void injectHelper(RegisterActivity instance, QuestionAdapter helper) {
    instance.adapter = helper;
  }

  public static void injectPresenter(RegisterActivity instance, RegisterPresenter presenter) {
    instance.presenter = presenter;
  }
}
