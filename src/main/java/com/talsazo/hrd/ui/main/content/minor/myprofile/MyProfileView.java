/*
 * Contract the profile presenter uses to drive its screen: setup steps, loading, error and empty
 * states, and loading the profile.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile;

import com.talsazo.hrd.base.mvp.MvpView;

public interface MyProfileView extends MvpView {
  void initLoading();
  void showLoading();
  void hideLoading();
  void showError(String error);
  void showEmptyState();
  void hideEmptyState();
  void bindAdapter();
  void bindToolbar();
  void loadProfile();
  void setupRecyclerView();
}
