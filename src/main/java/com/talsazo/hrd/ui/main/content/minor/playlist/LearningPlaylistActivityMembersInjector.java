/*
 * Static setter that writes the PlaylistPresenter into LearningPlaylistActivity's presenter field.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist;

public final class LearningPlaylistActivityMembersInjector {
  public static void injectPresenter(LearningPlaylistActivity instance,
      PlaylistPresenter presenter) {
    instance.presenter = presenter;
  }
}
