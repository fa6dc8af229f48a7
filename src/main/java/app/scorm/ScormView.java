/*
 * The contract a SCORM screen implements. Callers of showMaterialContent must handle
 * MalformedURLException.
 */
package app.scorm;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.material.Content;

import java.net.MalformedURLException;

public interface ScormView extends MvpView {
    void showMaterialContent(Content content, String unzipPath) throws MalformedURLException;
    void refresh();
    void setDataManager(DataManager mDataManager);
}
