/*
 * Static setters for SelectPlaylistActivity. injectListener stores the PlaylistAdapter in the
 * adapter field, and injectPresenter stores the presenter.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist;

public final class SelectPlaylistActivityMembersInjector {
  public static void injectListener(SelectPlaylistActivity instance, PlaylistAdapter presenter) {
    instance.adapter = presenter;
  }

  public static void injectPresenter(SelectPlaylistActivity instance,
      AddToPlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
