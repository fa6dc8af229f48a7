/*
 * Flash card preview screen calls; showDownloadedFile becomes a no-op here, which leaves
 * showLoading, showFlashCards and onDataManagerReady for implementers.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface FlashCardPreviewView extends MvpView, FlashCardFileView
{
    default void showDownloadedFile(String tempFilePath) {}

    void showLoading();

    void showFlashCards();

    void onDataManagerReady(DataManager dataManager);
}
