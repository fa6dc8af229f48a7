package enrollsession

import classes.curriculum.EnrollSessionMvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse

/**
 * The screen contract of EnrollSessionActivity. EnrollSessionPresenter calls the screen under the
 * names of EnrollSessionMvpView; each of those hands on to the screen's own method here.
 */
interface ErrorView : EnrollSessionMvpView {
    fun applyDataManager(mDataManager: DataManager)

    fun initToolbar()

    fun createProgressDialog()

    fun setupButtonLabels()

    fun initPresenterAndListeners()

    fun onReserveSuccess()

    fun showEnrollError(sessionError: EnrollSessionErrorResponse)

    fun onSessionsLoaded(list: List<Curriculum.DateList>, minCount: Int)

    fun showEnrollDialog()

    fun onScheduleConflict(contentConflictResponse: ContentConflictResponse)

    override fun setDataManager(vararg args: Any?) = applyDataManager(args[0] as DataManager)

    /** The presenter's last set-up call: the toolbar, the progress dialog and the button labels. */
    override fun showEmptyState(vararg args: Any?) {
        initToolbar()
        createProgressDialog()
        setupButtonLabels()
    }

    override fun onReserveSuccess(vararg args: Any?) = onReserveSuccess()

    override fun showEnrollError(vararg args: Any?) = showEnrollError(args[0] as EnrollSessionErrorResponse)

    override fun showEmptyView(vararg args: Any?) = showLoading()

    override fun hideEmptyView(vararg args: Any?) = hideLoading()

    @Suppress("UNCHECKED_CAST")
    override fun showCurriculum(vararg args: Any?) = onSessionsLoaded(args[0] as List<Curriculum.DateList>, args[1] as Int? ?: 0)

    override fun onNoConflict(vararg args: Any?) = showEnrollDialog()

    override fun showConflict(vararg args: Any?) = onScheduleConflict(args[0] as ContentConflictResponse)

    override fun showServiceError(code: Int) = onServiceError(code)
}
