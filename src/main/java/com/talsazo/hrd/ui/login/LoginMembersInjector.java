/*
 * Sets LoginActivity's presenter field directly to the supplied LoginPresenter2, which works
 * because the field is reachable from this package.
 */
package com.talsazo.hrd.ui.login;

public final class LoginMembersInjector {

  public static void injectPresenter(LoginActivity instance, LoginPresenter2 presenter) {
    instance.presenter = presenter;
  }
}
