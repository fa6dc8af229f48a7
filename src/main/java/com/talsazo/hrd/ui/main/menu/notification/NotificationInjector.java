/*
 * Static setters that place a NotificationAdapter and a NotificationPresenter into a
 * NotificationFragment's adapter and presenter fields.
 */
package com.talsazo.hrd.ui.main.menu.notification;

public final class NotificationInjector {

    public static void injectAdapter(NotificationFragment view, NotificationAdapter adapter) {
        view.adapter = adapter;
    }

    public static void injectPresenter(NotificationFragment view, NotificationPresenter presenter) {
        view.presenter = presenter;
    }
}
