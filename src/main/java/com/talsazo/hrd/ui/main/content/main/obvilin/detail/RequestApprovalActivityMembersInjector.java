/*
 * Static setter that writes a RequestApprovalPresenter into a RequestApprovalActivity's presenter
 * field.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

public final class RequestApprovalActivityMembersInjector {
  public static void injectPresenter(RequestApprovalActivity instance,
      RequestApprovalPresenter presenter) {
    instance.presenter = presenter;
  }
}
