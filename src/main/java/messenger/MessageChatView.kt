package messenger

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.messenger.Message

/**
 * The screen contract of MessengerPresenter (MessageChatActivity).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface MessageChatView : MvpView {
    fun D7() = showEmptyState()

    fun Q6() = hideEmptyState()

    fun l3(source: ArrayList<Message>, instructors: ArrayList<Instructor>, position: Int) = onMessagesLoaded(source, instructors, position)

    fun j6(code: Int) = onServiceError(code)

    fun y6(error: Throwable) = onError(error)

    fun f() = setupToolbar()

    fun b() = setLabels()

    fun a(dataManager: DataManager) = applyTheme(dataManager)

    fun showEmptyState()

    fun hideEmptyState()

    fun applyTheme(dataManager: DataManager)

    fun setupToolbar()

    fun setLabels()

    fun onMessagesLoaded(mMessageList : ArrayList<Message>, mInstructorList : ArrayList<Instructor>, viewType : Int)
}
