/*
 * Static setters for a TestingActivity: the presenter, a LivePlayerController stored as exoPlayer,
 * and an ExamTestingHelper stored in sectionListAdapter; each writes one field.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing;

import com.talsazo.hrd.base.LivePlayerController;

public final class TestingActivityMembersInjector {
  public static void injectPresenter(TestingActivity instance, ExamTestingPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectExoPlayer(TestingActivity instance, LivePlayerController exoPlayer) {
    instance.exoPlayer = exoPlayer;
  }

  public static void injectHelper(TestingActivity instance, ExamTestingHelper helper) {
    instance.sectionListAdapter = helper;
  }
}
