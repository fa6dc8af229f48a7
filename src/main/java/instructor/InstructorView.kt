/*
 * Screen callbacks for the instructor screens: four default methods map other call names onto
 * applyTheme, showEmptyState, showInstructor and onError, and most remaining callbacks default to
 * doing nothing. Of the members declared here, only applyTheme and showEmptyState have no body, so
 * a screen has to implement those two.
 */
package instructor

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.model.response.success.messenger.Messenger

/**
 * The screen contract of InstructorProfilePresenter (InstructorDetailActivity, MessageInstructorActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface InstructorView : MvpView {
    fun showInstructorProfile(instructorProfile: InstructorProfile, contentTypes: List<BaseContentType>) = showInstructor(instructorProfile, contentTypes)

    fun showProfileView(data: DataManager) = applyTheme(data)

    fun showEmptyView() = showEmptyState()

    fun showNetworkError(error: Throwable) = onError(error)

    fun initViews() {}

    fun loadData() {}

    fun applyTheme(data: DataManager)

    fun showEmptyState()

    fun showInstructor(instructorProfile: InstructorProfile, contentTypes: List<BaseContentType>) {}

    fun createProgressDialog() {}

    /**
     * Called by InstructorPresenter with the chat room returned for the picked instructor.
     */
    fun openChat(mMesenger: Messenger) {}

    /**
     * InstructorPresenter passes the response body here after a success code.
     */
    fun onInstructorsLoaded(mInstructorList: ArrayList<Instructor>) {}

    fun hideEmptyState() {}
}
