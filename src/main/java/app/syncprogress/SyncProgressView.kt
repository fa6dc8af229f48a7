package app.syncprogress

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress

/**
 * The screen contract of CourseSyncPresenter (SyncProgressActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface SyncProgressView : MvpView {
    fun showClasses(mDataManager: DataManager) = onDataManagerReady(mDataManager)

    fun onDataManagerReady(mDataManager: DataManager)

    fun updateToolbarTitle()

    fun createProgressDialog()

    fun showSyncProgress(mSyncProgress: SyncProgress)

    fun showEmptyView(vararg args: Any?) = updateToolbarTitle()

    fun showContent(vararg args: Any?) = createProgressDialog()
}
