package com.talsazo.hrd.ui.main.content.minor.myprofile;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * Only showError carries data, as a message string. The other methods take no arguments.
 */
public interface MyProfileView extends MvpView {
  void showLoading();
  void hideLoading();
  void showProfileUpdated();
  void showError(String error);
}
