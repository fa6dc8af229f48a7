package app.obsaren

import android.graphics.Bitmap
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren

/**
 * The screen contract of ObsarenPresenter (ObsarenActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface ObsarenView : MvpView {
    fun showObsarenImage(obsaren: Obsaren, bmp: Bitmap?) = showObsaren(obsaren, bmp)

    fun loadDataManager(dataManager: DataManager) = onDataManagerReady(dataManager)

    fun share() = saveObsaren()

    fun showObsaren(obsaren: Obsaren, bitmap: Bitmap?)

    fun saveObsaren()

    fun onDataManagerReady(dataManager: DataManager)

    fun showClassCheckIn()

    fun close() = showClassCheckIn()

    fun retry() = setupToolbar()

    fun setupToolbar()
}
