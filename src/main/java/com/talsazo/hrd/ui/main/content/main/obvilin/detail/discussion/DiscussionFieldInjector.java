/*
 * A single static setter stores a DiscussionPresenter from the minor discussion package into
 * DiscussionFragment's presenter field.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.discussion;

import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenter;

public final class DiscussionFieldInjector {
  public static void injectDiscussionCard(DiscussionFragment instance,
      DiscussionPresenter discussionCard) {
    instance.presenter = discussionCard;
  }
}
