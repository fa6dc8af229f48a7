/*
 * Forwards error, empty and load requests to the attached LearningHistoryView and hands it the
 * data manager for loading. Each call does nothing while no view is attached.
 */
package app.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class FileListPresenter constructor(private val mDataManager: DataManager) : BasePresenter<LearningHistoryView>() {

    override fun attachView(mvpView: LearningHistoryView) {
        super.attachView(mvpView)
    }

    fun showError() {
        mvpView?.showError()
    }

    fun showEmpty() {
        mvpView?.showEmpty()
    }

    fun loadData() {
        mvpView?.loadData(mDataManager)
    }

}
