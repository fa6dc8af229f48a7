package app.learning

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import java.io.InputStream

/**
 * The screen contract of ObviLinPresenter (NewMaterialDocActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method:
 * setup with the data manager hands it to the screen, setup without sets up its toolbar.
 */
interface ObviLinView : MvpView {
    fun showDocument(obviLin: ObviLin, inputStream: InputStream) = showObviLin(obviLin, inputStream)

    fun setDataManager(mDataManager: DataManager)

    fun onContinueMaterial()

    fun onCancelled()

    fun onAlertError(requestCode: Int)

    fun showObviLin(obviLin: ObviLin, inputStream: InputStream)

    fun updateToolbar()

    fun setup(dataManager: DataManager) = setDataManager(dataManager)

    fun setup() = updateToolbar()
}
