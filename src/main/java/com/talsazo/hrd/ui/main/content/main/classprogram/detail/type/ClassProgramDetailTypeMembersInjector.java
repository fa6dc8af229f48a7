/*
 * Static setters that write a ClassProgramDetailTypePresenter and a ClassesProgramAdapter into a
 * ClassesProgramFragment's fields; each sets one field independently.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type;

public final class ClassProgramDetailTypeMembersInjector {
  public static void injectPresenter(ClassesProgramFragment instance,
      ClassProgramDetailTypePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectNavigator(ClassesProgramFragment instance,
      ClassesProgramAdapter adapter) {
    instance.adapter = adapter;
  }
}
