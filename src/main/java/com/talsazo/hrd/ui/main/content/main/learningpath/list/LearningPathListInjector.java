/*
 * Static setters that place an adapter and a presenter into LearningPathListFragment's non-private
 * fields; either may run first, and each only overwrites its own field.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list;

public final class LearningPathListInjector {
  public static void injectRouter(LearningPathListFragment instance,
      LearningPathAdapter router) {
    instance.adapter = router;
  }

  public static void injectPresenter(LearningPathListFragment instance,
      LearningPathListPresenter presenter) {
    instance.presenter = presenter;
  }
}
