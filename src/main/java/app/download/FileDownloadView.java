/*
 * Lets a presenter hand a downloaded File to the view.
 */
package app.download;

import com.talsazo.hrd.base.mvp.MvpView;

import java.io.File;

@SuppressWarnings("ALL")
public interface FileDownloadView extends MvpView {
    void showFile(File file);
}
