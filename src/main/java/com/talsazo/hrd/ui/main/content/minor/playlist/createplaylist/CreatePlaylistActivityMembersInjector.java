package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist;

/**
 * injectFragmentListener sets accountAdapter and injectListener sets templateAdapter, so the two
 * calls are not interchangeable.
 */
public final class CreatePlaylistActivityMembersInjector {
  public static void injectFragmentListener(CreatePlaylistActivity instance,
      PlaylistAccountAdapter presenter) {
    instance.accountAdapter = presenter;
  }

  public static void injectListener(CreatePlaylistActivity instance,
      PlaylistTemplateAdapter presenter) {
    instance.templateAdapter = presenter;
  }

  public static void injectPresenter(CreatePlaylistActivity instance,
      CreatePlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
