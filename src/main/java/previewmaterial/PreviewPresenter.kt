/*
 * Hands the attached PreviewMaterialView its data manager when loadData is called; with no screen
 * attached, the call does nothing.
 */
package previewmaterial

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.videopreview.PreviewMaterialView

class PreviewPresenter constructor(private val mDataManager: DataManager) :
        BasePresenter<PreviewMaterialView>() {

    fun loadData() {
        view?.setDataManager(mDataManager)
    }
}
