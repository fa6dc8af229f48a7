package page

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.home.Informative

/** One informative page of the More menu. */
interface PageView : MvpView {

    fun onDataManagerReady(dataManager: DataManager)

    fun showInformative(informative: Informative)
}
