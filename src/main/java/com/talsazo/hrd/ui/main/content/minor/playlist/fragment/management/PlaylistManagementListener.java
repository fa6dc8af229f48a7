/*
 * Callback for a playlist picked by id, or for a playlist change.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management;

public interface PlaylistManagementListener {
  void onPlaylistSelected(int id);

  void onPlaylistChanged();
}
