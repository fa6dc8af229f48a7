/*
 * Static setters that write a presenter and an adapter into a ClassesProgramFragment's fields;
 * each sets one field, so the order of calls does not matter.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram;

public final class ClassProgramMembersInjector {
  public static void injectPresenter(ClassesProgramFragment instance,
      ClassesProgramPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectNavigator(ClassesProgramFragment instance,
      ClassesProgramAdapter adapter) {
    instance.adapter = adapter;
  }
}
