package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting;

/**
 * showContentSetting is keyed by an int id and onContentRemoved by a list position. The other methods receive whole
 * responses or a message.
 */
public interface PlaylistManagementView extends MvpView {
  void showPlaylists(BaseResponseList response);
  void showPlaylist(Playlist playlist);
  void showContentList(BaseResponseList playlist);
  void showError(String message);
  void showContentSetting(int id, PlaylistContentSetting playlist);
  void onContentRemoved(int position, boolean isSecondList);
}
