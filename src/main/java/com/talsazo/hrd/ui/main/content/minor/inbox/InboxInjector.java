/*
 * Assigns the adapter and presenter straight into the inbox activity's fields. setNavigator is the
 * call that stores the adapter.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox;

public final class InboxInjector {
    public static void setNavigator(InboxActivity instance, InboxAdapter session) {
        instance.adapter = session;
    }

    public static void setPresenter(InboxActivity instance, InboxPresenter presenter) {
        instance.presenter = presenter;
    }
}
