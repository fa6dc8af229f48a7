/*
 * Static setters that place each collaborator of MaterialVdoAudioActivity straight into its
 * fields. Each method writes one field, so the target fields cannot be private, and the calls can
 * run in any order.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo;

import com.talsazo.hrd.base.LivePlayerController;
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener;

import slotadapter.SlotItemAdapter;

public final class MaterialVdoAudioMembersInjector {
  public static void injectAudioHelper(MaterialVdoAudioActivity instance,
      SlotItemAdapter helper) {
    instance.adapter = helper;
  }

  /**
   * Stores the LivePlayerController in exoPlayer. The presenter field is filled separately, by
   * injectVdoPresenter.
   */
  public static void injectPresenter(MaterialVdoAudioActivity instance,
      LivePlayerController presenter) {
    instance.exoPlayer = presenter;
  }

  public static void injectVdoPresenter(MaterialVdoAudioActivity instance,
      VdoPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectFileListener(MaterialVdoAudioActivity instance,
      MaterialFileListener presenterFile) {
    instance.presenterFile = presenterFile;
  }
}
