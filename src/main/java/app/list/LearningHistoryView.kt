package app.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of FileListPresenter (LearningHistoryExportActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * The set-up's showError and showEmpty put up the screen's title and the export button's label.
 */
interface LearningHistoryView : MvpView {
    fun loadData(mDataManager: DataManager) = bindData(mDataManager)

    fun bindData(mDataManager: DataManager)

    fun updateTitle()

    fun updateExportLabel()

    fun showEmpty() = updateExportLabel()

    fun showError() = updateTitle()
}
