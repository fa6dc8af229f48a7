package obrofen

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The screen contract of ObviLinPresenter (CoursePagerFragment).
 */
interface ObroFenView : MvpView {
    fun initData()

    fun applyTheme(mDataManager: DataManager)

    fun setupToolbar()
}
