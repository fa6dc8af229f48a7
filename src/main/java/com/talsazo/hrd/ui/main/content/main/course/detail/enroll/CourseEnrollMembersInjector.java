/*
 * Static setters for a CourseEnrollFragment: the presenter, the adapter, and a
 * MaterialFileListener, which goes into the presenterFile field; each writes one field, so order
 * does not matter.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll;

import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;

public final class CourseEnrollMembersInjector {
  public static void injectPresenter(CourseEnrollFragment instance,
      CourseEnrollPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectNavigator(CourseEnrollFragment instance,
      CourseEnrollAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectFileListener(CourseEnrollFragment instance,
      MaterialFileListener fileListener) {
    instance.presenterFile = fileListener;
  }
}
