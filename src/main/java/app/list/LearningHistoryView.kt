package app.list

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of FileListPresenter (LearningHistoryExportActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showEmpty: no screen shows these yet.
 */
interface LearningHistoryView : MvpView {
    fun loadData(mDataManager: DataManager) = bindData(mDataManager)

    fun bindData(mDataManager: DataManager)

    fun updateTitle()

    fun updateExportLabel()

    fun showEmpty(vararg args: Any?) {}

    fun showError(vararg args: Any?) {}
}
