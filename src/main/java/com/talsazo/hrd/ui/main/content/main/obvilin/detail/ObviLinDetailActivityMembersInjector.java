package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.LivePlayerController;
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener;

/**
 * Static setters for ObviLinDetailActivity; each of the four writes one field
 * independently, so their order does not matter here.
 */
public final class ObviLinDetailActivityMembersInjector {
  public static void injectPresenter(ObviLinDetailActivity instance,
      ObviLinDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectHelper(ObviLinDetailActivity instance,
      ObviLinDetailAdapter2 helper) {
    instance.adapterUnEnroll = helper;
  }

  /**
   * The field named exoPlayer holds a LivePlayerController.
   */
  public static void injectExoPlayer(ObviLinDetailActivity instance,
      LivePlayerController exoPlayer) {
    instance.exoPlayer = exoPlayer;
  }

  public static void injectDownloadListener(ObviLinDetailActivity instance,
      DownloadFileListener downloadListener) {
    instance.presenterFile = downloadListener;
  }
}
