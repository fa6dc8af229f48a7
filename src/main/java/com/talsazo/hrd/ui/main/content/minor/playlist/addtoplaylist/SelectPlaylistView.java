/*
 * Contract for picking a playlist. The presenter sends the playlists and a content setting, and
 * toggles the loading and empty views.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting;

public interface SelectPlaylistView extends MvpView {
  void showLoading();

  void hideLoading();

  void showEmptyView();

  void hideEmptyView();

  /**
   * showProgress and hideProgress only forward to the empty-view methods, so overriding those
   * changes both pairs.
   */
  default void showProgress() { showEmptyView(); }

  default void hideProgress() { hideEmptyView(); }

  void showPlaylists(BaseResponseList response);
  void showContentSetting(PlaylistContentSetting setting);
}
