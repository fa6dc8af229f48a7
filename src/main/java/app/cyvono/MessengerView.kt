/*
 * Contract between the messenger presenter and the chat screen. Message chunks, whole response
 * lists and per-message events arrive through presenter-named defaults that forward to the
 * handlers the screen implements.
 */
package app.cyvono

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.live.Messenger

/**
 * The screen contract of MessengerPresenter (LiveChatFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 */
interface MessengerView : MvpView {
    fun onMessengerChunkLoaded(liveMessengerList: java.util.ArrayList<Messenger>, type: Int) = onMessengerListReceived(liveMessengerList, type)

    /**
     * The delayed chunk goes to onMessengerListAppended with the same type value.
     */
    fun onMessengerChunkDelayedLoaded(liveMessengerList: ArrayList<Messenger>, type: Int) = onMessengerListAppended(liveMessengerList, type)

    fun onSessionMessengerLoaded(mBaseResponseList: BaseResponseList) = onResponseListReceived(mBaseResponseList)

    /**
     * This forwards to onMessageResend, not onMessageDeleted, so the screen's resend handler
     * receives the deleted message's id.
     */
    fun onSessionMessengerDeleted(messengerId: Int) = onMessageResend(messengerId)

    fun setDataManager(mDataManager: DataManager)

    fun onMessageDeleted(messengerId: Int)

    fun onMessageResend(messengerId: Int)

    fun onResponseListReceived(mBaseResponseList: BaseResponseList)

    fun onEmptyList()

    fun onMessengerListReceived(liveMessengerList: java.util.ArrayList<Messenger>, type: Int)

    fun onMessengerListAppended(liveMessengerList: ArrayList<Messenger>, type: Int)
}
