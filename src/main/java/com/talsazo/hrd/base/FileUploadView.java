/*
 * MVP view for choosing or cancelling a file upload; hideEmptyView does nothing by default.
 */
package com.talsazo.hrd.base;

import java.io.File;

import com.talsazo.hrd.base.mvp.MvpView;

public interface FileUploadView extends MvpView {

    void onFileChosen(File file);

    void onUploadCancelled();

    default void hideEmptyView() {}

}
