/*
 * Contract for curriculum progress: it shows progress content or an empty state and toggles
 * loading.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent;

public interface ProgressCurriculumView extends MvpView {
  void showProgressContent(BasePlaylistProgressContent response);
  void showEmptyProgress();
  void showLoading();
  void hideLoading();

  void showLoadingState();

  /**
   * showProgress forwards to showLoadingState, so implementing that method also covers
   * showProgress.
   */
  default void showProgress() { showLoadingState(); }

  default void hideProgress() { hideLoadingState(); }
}
