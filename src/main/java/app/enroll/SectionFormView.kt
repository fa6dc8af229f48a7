package app.enroll

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of its screen (SectionFormFragment).
 */
interface SectionFormView : MvpView {
    fun setDataManager(dataManager: DataManager)
}
