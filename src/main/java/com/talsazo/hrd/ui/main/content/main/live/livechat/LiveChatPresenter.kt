/*
 * Runs a live lesson screen by making REST calls through DataManager and turning WebSocket events
 * into typed models, passing the results to LiveChatView. Each request method first calls
 * checkViewAttached, subscribes on Schedulers.io(), observes on the Android main thread, and
 * registers its subscription with addDisposable. startSocket builds a LiveWebSocketListener and
 * hands it to the view. Each text frame is parsed into a BaseSocket and routed by its event name
 * in handleSocketMessage. Socket events share state: userId from loadUserId filters incoming
 * reactions, and mQuestion from an "action_log_publish" event is read again when the matching
 * "answer_list" event arrives.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseSocket
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.LastMessenger
import com.talsazo.hrd.data.model.response.success.live.LiveDuration
import com.talsazo.hrd.data.model.response.success.live.LiveStatus
import com.talsazo.hrd.data.model.response.success.live.Question
import com.talsazo.hrd.data.model.response.success.live.Reaction
import com.talsazo.hrd.data.model.response.success.live.ReactionList
import com.talsazo.hrd.data.model.response.success.live.ReactionShow
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import logging.Logger
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LiveChatPresenter (private val mDataManager: DataManager) : BasePresenter<LiveChatView>() {

    /**
     * Stays 0 until loadUserId runs, and the "reaction" branch compares each reaction's account_id
     * against it.
     */
    private var userId : Int = 0
    /**
     * Starts at 1 and is overwritten by the "next" value of every "message_list" event, including
     * null.
     */
    private var nextPage : Int? = 1
    private lateinit var mDuration : LiveDuration
    private lateinit var mLiveStatus : LiveStatus
    private lateinit var mBaseResponseList : BaseResponseList
    private lateinit var mMessageList : ArrayList<NewMessage>
    private lateinit var mMessage : NewMessage
    private lateinit var mReactionList : ArrayList<ReactionList>
    private lateinit var mReactionShow : ReactionShow
    private lateinit var mLearnerCount : NotificationCount
    /**
     * Set only by the "action_log_publish" branch. The "answer_list" branch reads it, so reading
     * it before any publish event throws UninitializedPropertyAccessException.
     */
    private lateinit var mQuestion : Question
    /**
     * Nullable, unlike the other cached models, and passed as is to showQuestion.
     */
    private var mAnswerList : ArrayList<Answer>? = null

    companion object

    /**
     * Joins the live lesson with the CSRF token from DataManager. A success code only logs, and
     * the view is not told.
     */
    fun requestLiveJoin (lessonId : Int) {

        checkViewAttached()

        val disposable: Disposable = mDataManager.callJoinLive(mDataManager.getCSRFToken(), lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleJoinLiveResponse(response)}, { throwable -> handleJoinLiveError(throwable) })
        addDisposable(disposable)
    }

    private fun handleJoinLiveResponse (response : Response<*>) {

        // Codes found in neither ServiceResult.success nor ServiceResult.error match no branch and
        // are ignored silently.
        when (response.code()) {
            in ServiceResult.success -> {
                Logger.log("--------------------- join live")
            }
            in ServiceResult.error -> {
                getView()?.hideLoading()
                getView()?.showErrorCode(response.code())
            }
        }
    }

    private fun handleJoinLiveError (throwable: Throwable) {

        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    /**
     * Fetches the action log for a live and shows its body as questions.
     */
    fun requestLiveActionLog (liveID :Int) {

        checkViewAttached()

        val disposable: Disposable = mDataManager.callLiveActionLog(liveID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleActionLogResponse(response)}, { throwable -> handleActionLogError(throwable) })
        addDisposable(disposable)
    }

    private fun handleActionLogResponse (response : Response<*>) {

        Logger.log("-----------------------------> callLiveActionLog ${response.body()}")

        // Only null is checked here. Any non-null body goes straight to showQuestions, and a null
        // body leaves the view untouched without hiding the loading state.
        when (response.body() as ArrayList<Answer>?) {
            null -> {
            }
            else -> {
                getView()?.showQuestions(response.body() as ArrayList<Question>)
            }
        }
    }

    private fun handleActionLogError (throwable: Throwable) {

        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    /**
     * page and count are Float and are passed to DataManager unchanged.
     */
    fun requestLiveActionMessenger (lessonId : Int, page : Float, count : Float) {

        checkViewAttached()

        val disposable: Disposable = mDataManager.callLiveActionMessenger(lessonId, page, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleMessengerResponse(response)}, { throwable -> handleMessengerError(throwable) })
        addDisposable(disposable)
    }

    private fun handleMessengerResponse (response : Response<*>) {

        Logger.log("-----------------------------> callLiveActionMessenger${response.body()}")

        // A null body is ignored. Otherwise the body is shown as the latest messenger data.
        when (response.body() as LastMessenger?) {
            null -> {
            }
            else -> {
                getView()?.showLastMessenger(response.body() as LastMessenger)
            }
        }
    }

    private fun handleMessengerError (throwable: Throwable) {

        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    /**
     * Reports the viewer's position, status, screen size, duration and device to the server. A
     * success code has no effect on the view.
     */
    fun requestLiveSlotStamp (lessonID: Int, position: Int, status: Int, screenHeight: Int, screenWidth: Int, duration: Int, device: String) {

        checkViewAttached()

        val disposable: Disposable = mDataManager.callLiveSlotStamp(lessonID, position, status, screenHeight, screenWidth, duration, device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleLiveSlotStampResponse(response)}, { throwable -> handleLiveSlotStampError(throwable) })
        addDisposable(disposable)
    }

    private fun handleLiveSlotStampResponse (response : Response<*>) {

        when (response.code()) {
            in ServiceResult.success -> {
            }
            in ServiceResult.error -> {
                getView()?.hideLoading()
                getView()?.showErrorCode(response.code())
            }
        }
    }

    private fun handleLiveSlotStampError (throwable: Throwable) {

        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    /**
     * Caches the user id after asking the view to refresh. Call it before reactions arrive, or the
     * "reaction" filter compares against 0.
     */
    fun loadUserId () {

        getView()?.refresh()

        userId = mDataManager.getUserId()
    }

    /**
     * Triggered by an "action_log_publish" event whose code is "unpublish".
     */
    fun onUnpublish () {

        getView()?.clearMessages()
    }

    /**
     * status_rtmp and duration come from a "live_status" event's status_rtmp and
     * last_interrupt_duration.
     */
    fun updateLiveStatus (status : Int, status_rtmp : Boolean, duration : Float?) {

        getView()?.updateProgress(status, status_rtmp, duration)
    }

    fun showMessages (mMessageList : ArrayList<NewMessage>, nextPage : Int?) {

        getView()?.showMessages(mMessageList, nextPage)
    }

    fun showNewMessage (mMessage : NewMessage) {

        getView()?.showNewMessage(mMessage)
    }

    /**
     * A null duration skips the update. Otherwise the value is converted with toInt and shown
     * through showUnreadCount.
     */
    fun showLiveDuration (mLiveDuration: LiveDuration) {

        mLiveDuration.duration?.let {
            getView()?.showUnreadCount(it.toInt())
        }
    }

    fun showReactionList (mReactionList : ArrayList<ReactionList>) {

        getView()?.showReactionList(mReactionList)
    }

    fun showReactionItems (mReactionShow : List<Reaction>) {

        getView()?.showReactions(mReactionShow)
    }

    fun showLearnerCount (count : Int) {

        getView()?.showOnlineCount(count)
    }

    /**
     * The true flag is shared with showQuestionnaire. showQuestionResult passes false and null
     * answers instead.
     */
    fun showQuestionAnswers (mQuestion: Question, mAnswerList : ArrayList<Answer>?) {

        getView()?.showQuestion(mQuestion, mAnswerList, true)
    }

    fun showQuestionResult (mQuestion: Question) {

        getView()?.showQuestion(mQuestion, null, false)
    }

    fun showQuestionnaire (mQuestion: Question) {

        getView()?.showQuestion(mQuestion, null, true)
    }

    fun notifyChatReady (){

        getView()?.setDataManager(mDataManager)
    }

    /**
     * Each call replaces webSocketListener with a new instance before passing it to the view
     * through showReaction.
     */
    fun startSocket () {

        getView()?.showLoading()

        webSocketListener = LiveWebSocketListener()

        getView()?.showReaction (webSocketListener)
    }

    /**
     * Assigned only in startSocket, so reading it before that throws.
     */
    private lateinit var webSocketListener : LiveWebSocketListener

    /**
     * Declared inner so its callbacks can reach the presenter's parseBaseSocket and
     * handleSocketMessage. OkHttp runs these callbacks on its own threads, not through
     * AndroidSchedulers.mainThread().
     */
    inner class LiveWebSocketListener () : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) {
            super.onOpen(webSocket, response)

            Logger.log("-------------------------> onOpen: $response")

            val data = ""

            // Ask the server for the current live duration as soon as the socket opens
            val messageJson = JSONObject()
            messageJson.put("event", "live_duration")
            messageJson.put("data", data)

            // The server's reply is handled by the "live_duration" branch of handleSocketMessage.
            webSocket.send(messageJson.toString())
        }

        /**
         * Failures are only logged. The loading state shown by startSocket is not cleared here.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
            super.onFailure(webSocket, t, response)

            Logger.log("Socket Error : ${t.message} response: $response")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)

            Logger.log("-------------------------> onClosing")
            Logger.log("Closing : $code -- $reason")
            // Answers the peer's close with code 1000, the normal-closure code of the WebSocket
            // protocol. cancel() then releases the connection at once instead of waiting for the
            // close handshake to finish.
            webSocket.close(1000, null)
            webSocket.cancel()
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)

            Logger.log("-------------------------> onClosed")
        }

        /**
         * Binary frames are logged as UTF-8 text and never dispatched, so events must arrive as
         * text frames.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)

            Logger.log("-------------------------> onMessage bytes")
            Logger.log("Receiving bytes : ${bytes.utf8()}")
        }

        /**
         * Every text frame goes through Gson into BaseSocket and is then dispatched along with
         * this socket. handleSocketMessage needs the socket so it can send follow-up requests.
         */
        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)

            val data = parseBaseSocket(text)
            handleSocketMessage(data, webSocket)
        }
    }

    /**
     * Matches the event name exactly. Unknown events fall to the else branch and are only logged.
     * Most branches convert the loosely typed data by serializing it back to JSON with Gson,
     * wrapping it in a JSONObject or JSONArray, and parsing the text into the target model. Each
     * branch overwrites its cached field, and then the view is updated through the presenter's
     * show methods.
     */
    fun handleSocketMessage (socketChatMessage: BaseSocket, webSocket: WebSocket) {

        when (socketChatMessage.event) {
            "live_status" -> {

                Logger.log("-------------------------> onMessage Live Status")

                // A JSON object payload is round-tripped into LiveStatus. A payload that is not an
                // object makes the JSONObject constructor throw.
                mLiveStatus = Gson().fromJson<LiveStatus>(JSONObject(Gson().toJson(socketChatMessage.data)).toString(), object : TypeToken<LiveStatus>() {}.type)

                Logger.log("-------------------------> mLiveStatus: $mLiveStatus")

                val status = mLiveStatus.status
                val statusRtmp = mLiveStatus.status_rtmp
                val intervalTime = mLiveStatus.last_interrupt_duration

                updateLiveStatus(status, statusRtmp, intervalTime)
            }
            "live_duration" -> {
                Logger.log("-------------------------> onMessage live duration")

                mDuration = Gson().fromJson<LiveDuration>(JSONObject(Gson().toJson(socketChatMessage.data)).toString(), object : TypeToken<LiveDuration>() {}.type)

                Logger.log("-------------------------> live duration: $mDuration")

                showLiveDuration(mDuration)
            }
            "message_list" -> {
                Logger.log("-------------------------> onMessage list")

                mBaseResponseList = Gson().fromJson<BaseResponseList>(JSONObject(Gson().toJson(socketChatMessage.data)).toString(), object : TypeToken<BaseResponseList>() {}.type)
                // results is wrapped in a JSONArray and re-parsed into NewMessage entries, and the
                // next-page value travels with the list to the view.
                mMessageList = Gson().fromJson<ArrayList<NewMessage>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<ArrayList<NewMessage>>() {}.type)

                mMessageList.forEach { message ->
                    Logger.log("${message.account.id}: ${message.message}")
                }

                nextPage = mBaseResponseList.next

                Logger.log("--------------------------> page_next: $nextPage")

                showMessages(mMessageList, nextPage)
            }
            "message" -> {
                Logger.log("-------------------------> onMessage 1 New Message")

                mMessage = Gson().fromJson<NewMessage>(JSONObject(Gson().toJson(socketChatMessage.data)).toString(), object : TypeToken<NewMessage>() {}.type)

                Logger.log("${mMessage.account.id}: ${mMessage.message}")

                showNewMessage(mMessage)
            }
            "reaction_list" -> {

                Logger.log("-------------------------> onMessage re-action list")

                // Here data is cast to ArrayList, so this event must carry a JSON array. The
                // reaction list is sent on to showReactionList.
                mReactionList = Gson().fromJson<ArrayList<ReactionList>>(JSONArray(socketChatMessage.data as ArrayList<*>).toString(), object : TypeToken<ArrayList<ReactionList>>() {}.type)

                mReactionList.forEach { reaction ->

                    Logger.log("${reaction.id}, ${reaction.code}, ${reaction.image}")
                }

                showReactionList(mReactionList)
            }
            "reaction" -> {

                Logger.log("-------------------------> onMessage Receive Reaction")

                mReactionShow = Gson().fromJson<ReactionShow>(JSONObject(Gson().toJson(socketChatMessage.data)).toString(), object : TypeToken<ReactionShow>() {}.type)

                val mList : ArrayList<Reaction> = ArrayList ()

                Logger.log("------------------------> userID$userId")

                // Skip reactions sent by the current user
                mReactionShow.results.forEach { mReaction ->
                    Logger.log("------------------------> account_id${mReaction.account_id}")

                    // Keeps anonymous reactions and reactions from other accounts. For example,
                    // with userId 7, reactions with account_id 7 are dropped, while those with 3
                    // or null are kept.
                    if (mReaction.account_id == null || mReaction.account_id != userId) {
                        mList.add(mReaction)
                    }
                }

                showReactionItems(mList)
            }
            "learner_count" -> {

                // NotificationCount is reused as the model for the online learner count.
                mLearnerCount = Gson().fromJson<NotificationCount>(JSONObject(Gson().toJson(socketChatMessage.data)).toString(), object : TypeToken<NotificationCount>() {}.type)

                Logger.log("-------------------------> onMessage learner count")
                Logger.log("-------------------------> learner count: ${mLearnerCount.count}")

                showLearnerCount(mLearnerCount.count)
            }
            "answer_list" -> {
                Logger.log("-------------------------> onMessage answer list")
                Logger.log("-------------------------> publish question answer list: $mQuestion")

                // Pairs the answers with the question from the most recent "action_log_publish"
                // event. The list carries no question id, so answers for an earlier poll would be
                // shown with whichever question was published last.
                mAnswerList = Gson().fromJson<ArrayList<Answer>>(JSONArray(socketChatMessage.data as ArrayList<*>).toString(), object : TypeToken<ArrayList<Answer>>() {}.type)

                Logger.log("-------------------------> mAnswerList: $mAnswerList")

                showQuestionAnswers(mQuestion, mAnswerList)
            }
            "action_log_publish" -> {

                Logger.log("-------------------------> onMessage action log")

                mQuestion = Gson().fromJson<Question>(JSONObject(Gson().toJson(socketChatMessage.data)).toString(), object : TypeToken<Question>() {}.type)

                Logger.log("-------------------------> publish question action log: $mQuestion")

                // Codes other than "unpublish", "question" and "question_result" are ignored.
                when (mQuestion.code) {
                    "unpublish" -> {
                        onUnpublish()
                    }
                    "question" -> {
                        // Type 0 is shown at once with no answers. Type 1 waits for the server's
                        // "answer_list" reply. Any other type does nothing.
                        when(mQuestion.detail.type) {
                            0 -> {
                                Logger.log("-------------------------> QUESTIONNAIRE")

                                showQuestionnaire(mQuestion)
                            }
                            1 -> {

                                Logger.log("-------------------------> POLL")

                                // Polls request their answer list from the server
                                val data = JSONObject()
                                // The reply to this request comes back as an "answer_list" event.
                                // That branch then calls showQuestionAnswers with the cached
                                // mQuestion.
                                data.put("question_id", mQuestion.detail.id)

                                val messageJson = JSONObject()
                                messageJson.put("event", "answer_list")
                                messageJson.put("data", data)

                                Logger.log("------------------> send: $messageJson")

                                webSocket.send(messageJson.toString())
                            }
                        }
                    }
                    "question_result" -> {
                        showQuestionResult(mQuestion)
                    }
                }
            }
            else -> {

                Logger.log("-------------------------> onMessage other")
                Logger.log("---------> other event: ${socketChatMessage.event}")
                Logger.log("---------> other data: ${socketChatMessage.data}")
            }
        }
    }

    /**
     * Chooses the learning-path endpoint only when isProgramLive is true and both sPathId and
     * sSectionId are nonzero. For example, isProgramLive true with sPathId 5 and sSectionId 0
     * falls back to callClassesSessionJoinLive. Both endpoints receive the CSRF token.
     */
    fun requestClassJoin (liveId : Int, accountId : Int, enrollmentId: Int,  isProgramLive: Boolean, sPathId: Int, sSectionId: Int) {

        checkViewAttached()

        // Both branches must produce the same observable type, because the scheduler and subscribe
        // chain below is applied to whichever one the when returns.
        val disposable: Disposable = when (isProgramLive && sPathId != 0 && sSectionId != 0) {
            true -> mDataManager.callLearningPathScheduleSectionClassesSessionJoinLive(mDataManager.getCSRFToken(), sPathId, sSectionId, liveId , accountId, enrollmentId)
            false-> mDataManager.callClassesSessionJoinLive(mDataManager.getCSRFToken(), liveId, accountId, enrollmentId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleClassJoinResponse(response)}, { throwable -> handleClassJoinError(throwable) })
        addDisposable(disposable)
    }

    private fun handleClassJoinResponse (response : Response<*>) {

        when (response.code()) {
            in ServiceResult.success -> {
                Logger.log("--------------------- join live")
            }
            in ServiceResult.error -> {
                getView()?.hideLoading()
                getView()?.showErrorCode(response.code())
            }
        }
    }

    private fun handleClassJoinError (throwable: Throwable) {

        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    /**
     * Uses the same route choice as requestClassJoin, testing pathID and sessionID for nonzero.
     * Neither slot-stamp endpoint is given a CSRF token.
     */
    fun requestClassSlotStamp (liveId : Int, accountId: Int, enrollmentId: Int, status : Int, position : Int, duration: Int, cardId: Int, blockId: Int, device: String, isProgramLive: Boolean, pathID: Int, sessionID: Int) {

        checkViewAttached()

        val disposable: Disposable = when (isProgramLive && pathID != 0 && sessionID != 0) {
            true -> mDataManager.callLearningPathScheduleSectionClassesSessionLiveSlotStamp(pathID, sessionID, liveId, accountId, enrollmentId, status, position, duration, cardId, blockId, device)
            false -> mDataManager.callClassesSessionLiveSlotStamp(liveId, accountId, enrollmentId, status, position, duration, cardId, blockId, device)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> handleClassSlotStampResponse(response)}, { throwable -> handleSlotStampError(throwable) })
        addDisposable(disposable)
    }

    private fun handleClassSlotStampResponse (response : Response<*>) {

        // Mirrors handleLiveSlotStampResponse. Success is silent, and a code in
        // ServiceResult.error hides loading and reports that code.
        when (response.code()) {
            in ServiceResult.success -> {
            }
            in ServiceResult.error -> {
                getView()?.hideLoading()
                getView()?.showErrorCode(response.code())
            }
        }
    }

    private fun handleSlotStampError (throwable: Throwable) {

        getView()?.hideLoading()
        getView()?.showError(throwable)
    }

    /**
     * Parses the frame's top-level JSON into BaseSocket. Malformed text makes Gson throw, and
     * nothing in onMessage catches that exception.
     */
    private fun parseBaseSocket (data : String) : BaseSocket {

        return Gson().fromJson(data, BaseSocket::class.java)
    }
}
