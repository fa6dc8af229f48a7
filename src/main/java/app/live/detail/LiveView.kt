package app.live.detail

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.util.EnrollType

/**
 * The screen contract of LiveDetailPresenter (LiveDetailActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface LiveView : MvpView {
    fun bindDataManager(dataManager: DataManager) = onDataManagerReady(dataManager)

    fun onLiveDetailLoaded(live: Live, enrollType: EnrollType) = onLiveLoaded(live, enrollType)

    fun onNoConflict() = startEnrollment()

    fun onConflict(contentConflictResponse: ContentConflictResponse) = showScheduleConflict(contentConflictResponse)

    fun onEnrollSuccess() = onRestartRequested()

    fun onDataManagerReady(dataManager: DataManager)

    fun onLiveLoaded(live: Live, enrollType: EnrollType)

    fun onRestartRequested()

    fun onBackRequested()

    fun startEnrollment()

    fun showScheduleConflict(contentConflictResponse: ContentConflictResponse)
}
