/*
 * Static setters into UGCMaterialCreateActivity: a UgcAdapter goes to adapter, a
 * LivePlayerController to exoPlayer and a UgcUploadPresenter to presenter, whatever the parameter
 * names say.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc;

import com.talsazo.hrd.base.LivePlayerController;

public final class UgcMaterialCreateInjector {
  public static void injectUgcPresenter(UGCMaterialCreateActivity instance, UgcAdapter ugcPresenter) {
    instance.adapter = ugcPresenter;
  }

  public static void injectBasePresenter(UGCMaterialCreateActivity instance,
      LivePlayerController basePresenter) {
    instance.exoPlayer = basePresenter;
  }

  public static void injectUgcMaterialHelper(UGCMaterialCreateActivity instance,
      UgcUploadPresenter ugcMaterialHelper) {
    instance.presenter = ugcMaterialHelper;
  }
}
