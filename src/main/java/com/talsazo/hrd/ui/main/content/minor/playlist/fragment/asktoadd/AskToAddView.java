/*
 * Contract for adding content to playlists: it shows the playlists, an int status for an add, or a
 * load error.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;

public interface AskToAddView extends MvpView {
  void showPlaylists(BaseResponseList response);
  void showAddResult(int status);
  void onLoadError(Throwable throwable);
}
