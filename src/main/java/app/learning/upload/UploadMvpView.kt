package app.learning.upload

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseUpload

/**
 * The screen contract of UploadPresenter (its screen: QuestionFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface UploadMvpView : MvpView {
    fun setDataManager(dataManager: DataManager)

    fun bindDataManager(dataManager: DataManager) = setDataManager(dataManager)

    fun onUploadComplete(mUpload: BaseUpload)

    fun onUploadSuccess(upload: BaseUpload) = onUploadComplete(upload)

    fun clearUpload()

    fun onDeleteSuccess() = clearUpload()
}
