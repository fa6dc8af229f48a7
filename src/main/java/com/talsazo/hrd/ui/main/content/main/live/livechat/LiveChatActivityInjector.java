/*
 * Static setters into LiveChatActivity: the adapter, the LivePlayerController held in its
 * exoPlayer field, and the presenter; each call only replaces that one field.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat;

import com.talsazo.hrd.base.LivePlayerController;

public final class LiveChatActivityInjector {
  public static void injectContract(LiveChatActivity instance, LiveChatAdapter contract) {
    instance.adapter = contract;
  }

  public static void injectBasePresenter(LiveChatActivity instance,
      LivePlayerController basePresenter) {
    instance.exoPlayer = basePresenter;
  }

  public static void injectPresenter(LiveChatActivity instance, LiveChatPresenter presenter) {
    instance.presenter = presenter;
  }
}
