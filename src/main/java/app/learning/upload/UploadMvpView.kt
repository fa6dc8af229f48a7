package app.learning.upload

import com.talsazo.hrd.base.mvp.MvpView

/**
 * The screen contract of UploadPresenter.
 * bindDataManager, onUploadSuccess, onDeleteSuccess: no screen shows these yet.
 */
interface UploadMvpView : MvpView {
    fun bindDataManager(vararg args: Any?) {}

    fun onUploadSuccess(vararg args: Any?) {}

    fun onDeleteSuccess(vararg args: Any?) {}
}
