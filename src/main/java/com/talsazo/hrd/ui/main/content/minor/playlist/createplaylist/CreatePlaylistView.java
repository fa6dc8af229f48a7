/*
 * Contract for creating or editing a playlist. The presenter toggles the create loading state,
 * reports errors, and supplies groups, content lists, the created or updated playlist, or an empty
 * form.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist;

public interface CreatePlaylistView extends MvpView {
  void showCreateLoading();

  void hideCreateLoading();

  void showCreateError();

  void showPlaylistGroups(BaseResponseList response);
  void showContentList(BaseResponseList learningPlan);
  void showCreatedPlaylist(Playlist response);
  void showUpdatedPlaylist(Playlist response);
  void showEmptyForm();
}
