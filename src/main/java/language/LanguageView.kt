package language

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/** Language picker of the More menu. */
interface LanguageView : MvpView {

    fun onDataManagerReady(dataManager: DataManager)

    fun setToolbarTitle()

    fun setApplyButtonText()

    /** The account's language was saved on the server; store and apply it locally. */
    fun applyLanguage()
}
