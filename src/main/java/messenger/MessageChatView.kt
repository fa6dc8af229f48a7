/*
 * Callbacks the chat presenter drives: empty-state toggles around loading, theming, toolbar and
 * label setup, and delivery of loaded messages together with instructors and a view type.
 */
package messenger

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.messenger.Message

/**
 * The screen contract of MessengerPresenter (MessageChatActivity).
 */
interface MessageChatView : MvpView {
    fun showEmptyState()

    fun hideEmptyState()

    fun applyTheme(dataManager: DataManager)

    fun setupToolbar()

    fun setLabels()

    fun onMessagesLoaded(mMessageList : ArrayList<Message>, mInstructorList : ArrayList<Instructor>, viewType : Int)
}
