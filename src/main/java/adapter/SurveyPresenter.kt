package adapter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

/**
 * The view type is MvpView?, so it binds to any view.
 */
class SurveyPresenter(mDataManager: DataManager) : BasePresenter<MvpView?>()
