/*
 * Static setters for PlaylistCurriculumFragment. injectListener and injectAdapterListener take the
 * same PlaylistManageAdapter type but write contentAdapter and secondListAdapter respectively, so
 * swapping the calls swaps the two lists.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management;

public final class PlaylistManagementFragmentMembersInjector {
  public static void injectListener(PlaylistCurriculumFragment instance,
      PlaylistManageAdapter adapter) {
    instance.contentAdapter = adapter;
  }

  public static void injectAdapterListener(PlaylistCurriculumFragment instance,
      PlaylistManageAdapter adapter) {
    instance.secondListAdapter = adapter;
  }

  public static void injectPresenter(PlaylistCurriculumFragment instance,
      PlaylistManagementPresenter presenter) {
    instance.presenter = presenter;
  }
}
