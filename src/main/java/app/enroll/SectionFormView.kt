package app.enroll

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseUpload

/**
 * The screen contract of its screen (SectionFormFragment), also the view of UploadPresenter.
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface SectionFormView : MvpView {
    fun setDataManager(dataManager: DataManager)

    fun bindDataManager(dataManager: DataManager) = setDataManager(dataManager)

    fun onUploadSuccess(upload: BaseUpload) = onUploadReady(upload)

    fun onUploadReady(mUpload: BaseUpload)

    fun onDeleteSuccess() = clearUpload()

    fun clearUpload()
}
