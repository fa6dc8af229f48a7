package adapter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager

/**
 * The view type is Any?, so it binds to any view.
 */
class SurveyPresenter(mDataManager: DataManager) : BasePresenter<Any?>()
