/*
 * Contract for the playlist screen. It receives the current playlist together with its groups, or
 * else an error or an empty-list signal.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup;

import java.util.ArrayList;

public interface LearningPlaylistView extends MvpView {
  void showPlaylist(Playlist currentPlaylist, ArrayList<PlaylistGroup> playlistGroupList);
  void showPlaylistError();
  void showEmptyPlaylists();
}
