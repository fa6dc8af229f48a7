/*
 * Assigns the presenter straight into the discussion activity's field.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion;

public final class DiscussionInjector {
    public static void setPresenter(DiscussionActivity instance, DiscussionPresenter presenter) {
        instance.presenter = presenter;
    }
}
