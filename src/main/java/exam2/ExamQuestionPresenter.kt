/*
 * Holds the injected DataManager and hands it to the attached ExamView on request; with no view
 * attached, the push does nothing.
 */
package exam2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

class ExamQuestionPresenter(
    private val dataManager: DataManager
) : BasePresenter<ExamView>() {

    override fun attachView(mvpView: ExamView) {
        super.attachView(mvpView)
    }


    fun pushDataManagerToView() {
        view?.apply {
            setDataManager(dataManager)
        }
    }

}
