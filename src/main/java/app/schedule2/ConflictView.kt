package app.schedule2

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.schduleconflict.ChoiceCancelContent
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest

/**
 * The screen contract of CancelConflictPresenter (ScheduleConflictActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * showCancelSuccess: no screen shows these yet.
 */
interface ConflictView : MvpView {
    fun showCancelReasons(cancelReasons: ArrayList<ChoiceCancelContent>) = onCancelReasonsLoaded(cancelReasons)

    fun showEmptyView() = showProgressDialog()

    fun hideEmptyView() = hideProgressDialog()

    fun onCancelReasonsLoaded(cancelReasons: ArrayList<ChoiceCancelContent>)

    fun showProgressDialog()

    fun hideProgressDialog()

    fun onNetworkRetry()

    fun logConflict(forceContentRequest: ContentConflictLogRequest)

    fun showCancelSuccess(vararg args: Any?) {}
}
