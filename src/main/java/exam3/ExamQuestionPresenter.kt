/*
 * Holds the injected DataManager and pushes it to the attached view; sendDataManager does nothing
 * while no view is attached.
 */
package exam3

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class ExamQuestionPresenter(private val dataManager: DataManager) : BasePresenter<ExamQuestionView>() {
    override fun attachView(mvpView: ExamQuestionView) {
        super.attachView(mvpView)
    }

    fun sendDataManager() {
        getView()?.apply {
            setDataManager(dataManager)
        }
    }
}
