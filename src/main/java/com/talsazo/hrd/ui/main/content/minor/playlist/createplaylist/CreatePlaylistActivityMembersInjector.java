/*
 * Static setters that fill CreatePlaylistActivity's two adapter fields and its presenter, each
 * call writing one field directly.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist;

/**
 * injectFragmentListener sets playlistSelectAccountToShareAdapter and injectListener sets
 * playlistTemplateAdapter, so the two calls are not interchangeable.
 */
public final class CreatePlaylistActivityMembersInjector {
  public static void injectFragmentListener(CreatePlaylistActivity instance,
      PlaylistAccountAdapter presenter) {
    instance.playlistSelectAccountToShareAdapter = presenter;
  }

  public static void injectListener(CreatePlaylistActivity instance,
      PlaylistTemplateAdapter presenter) {
    instance.playlistTemplateAdapter = presenter;
  }

  /**
   * Can run before or after the adapter setters, since no call reads another's field.
   */
  public static void injectPresenter(CreatePlaylistActivity instance,
      CreatePlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
