/*
 * Screen calls for a downloaded flash card file; showLoading and showDownloadedFile must be
 * implemented, and the others default to no-ops.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;

public interface FlashCardFileView extends MvpView
{
    void showLoading();

    void showDownloadedFile(String tempFilePath);

    default void showEmptyState() {}

    default void initToolbar() {}

    default void showInvalidFileType(int code) {}
}
