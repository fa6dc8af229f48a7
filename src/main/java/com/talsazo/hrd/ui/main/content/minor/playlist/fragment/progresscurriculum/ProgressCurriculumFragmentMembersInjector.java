/*
 * Static setters that write ProgressCurriculumFragment's adapter and presenter fields directly.
 * The calls are independent and can run in either order.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum;

public final class ProgressCurriculumFragmentMembersInjector {
  public static void injectListener(ProgressCurriculumFragment instance,
      ProgressCurriculumAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(ProgressCurriculumFragment instance,
      ProgressCurriculumPresenter presenter) {
    instance.presenter = presenter;
  }
}
