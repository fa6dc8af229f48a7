/*
 * Drives a chat screen's view from messenger network calls. loadInstructors fetches the instructor
 * list and then starts loadMessages, which hands each successful page to the view and schedules
 * itself again five seconds later, forming a polling loop. sendComment posts a message and then
 * reloads from a given message id; sendMessage fetches once without polling. Every request runs on
 * the io scheduler and delivers on the main thread, and each subscription is registered with
 * addDisposable so that clearDisposables can stop pending requests and timers. The instructors and
 * loaded fields are shared by all calls, and instructors must be set by a successful
 * loadInstructors before any message response succeeds.
 */
package messenger

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.LiveMessengerRequest
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MessengerPresenter internal constructor(private val dataManager: DataManager) :
    BasePresenter<MessageChatView>() {
    /**
     * Lateinit, so reading it in a success branch of sendMessage or loadMessages before
     * loadInstructors has succeeded throws UninitializedPropertyAccessException.
     */
    private lateinit var instructors:ArrayList<Instructor>
    /**
     * This stays false until the first response arrives. Until then sendMessage and loadMessages
     * call showEmptyState before each request.
     */
    private var loaded = false

    override fun attachView(mvpView: MessageChatView) {
        super.attachView(mvpView)

    }

    /**
     * Unlike loadMessages, this passes start_from_id as the second argument of
     * callMessengerMessage with null as the third, and it schedules no follow-up poll. The
     * position is forwarded unchanged as the view type.
     */
    fun sendMessage(id: Int, start_from_id: Int?,position:Int) {
        if(!loaded)
            view?.showEmptyState()
        checkViewAttached()
        val disposable = dataManager.callMessengerMessage(id, start_from_id, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideEmptyState()
                // Set for any delivered response, whatever its code, so later calls skip
                // showEmptyState; the error callback leaves it unchanged.
                loaded = true
                // The first branch takes codes inside the success range. Codes outside the error
                // range fall through silently, and only codes inside the error range but outside
                // the success range reach onServiceError.
                when {
                    (response.code() <= ServiceResult.success.last) and (ServiceResult.success.first <= response.code()) -> {
                        view?.onMessagesLoaded(
                            mMessageList = response.body()!!,
                            mInstructorList = instructors,
                            viewType = position
                        )
                    }
                    (response.code() > ServiceResult.error.last) or (ServiceResult.error.first > response.code()) -> {
                    }
                    else -> {
                        this.view?.onServiceError(response.code())
                    }
                }

            }, { e -> view?.hideEmptyState();this.view?.onError(e) })
        addDisposable(disposable)
    }

    /**
     * Only asks the attached view, if any, to run setupToolbar.
     */
    fun showInput() {
        view?.setupToolbar()
    }

    /**
     * Only asks the attached view, if any, to run setLabels.
     */
    fun hideInput() {
        view?.setLabels()
    }

    /**
     * Only hands the dataManager to the view's applyTheme.
     */
    fun openProfile() {
        view?.applyTheme(dataManager)
    }

    fun sendComment(
        chatUrl: Int,
        messageId: Int?,
        type: Int,
        content: String?,
        mnemonic: String?
    ) {
        // Disposes every tracked subscription first, which also cancels a pending poll timer or
        // in-flight request from loadMessages, so the reload started below does not run alongside
        // an older poll chain.
        clearDisposables()
        checkViewAttached()
        // Every outcome, including a thrown error, ends in loadMessages starting from messageId.
        // The view type is 2 after a success code and 3 otherwise, and a code in the error range
        // also reports onServiceError first.
        val disposable =
            dataManager.callMessengerMessageComment(
                dataManager.csrfToken, chatUrl,
                LiveMessengerRequest(type = type, content = content, mnemonic = mnemonic)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        (response.code() <= ServiceResult.success.last) and (ServiceResult.success.first <= response.code()) -> {
                            loadMessages(
                                id = chatUrl,
                                start_from_id = messageId,
                                position = 2
                            )
                        }
                        (response.code() > ServiceResult.error.last) or (ServiceResult.error.first > response.code()) -> {
                            loadMessages(id = chatUrl, start_from_id = messageId, position = 3)
                        }
                        else -> {
                            this.view?.onServiceError(response.code())
                            loadMessages(id = chatUrl, start_from_id = messageId, position = 3)
                        }
                    }

                }, { e -> view?.hideEmptyState();this.view?.onError(e); loadMessages(id = chatUrl, start_from_id = messageId, position = 3) })
        addDisposable(disposable)
    }

    fun loadInstructors(id: Int) {
        // Always shows the empty state, whatever loaded says. Only the response handling inside
        // loadMessages, the else branch or the error callback hide it again.
        view?.showEmptyState()
        checkViewAttached()
        val disposable = dataManager.callMessengerInstructor(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when {
                    (response.code() <= ServiceResult.success.last) and (ServiceResult.success.first <= response.code()) -> {
                        // This is set before loadMessages, so the first onMessagesLoaded call already has the
                        // instructor list.
                        instructors = response.body()!!
                        loadMessages(id, start_from_id = null, position = 3)
                    }
                    (response.code() > ServiceResult.error.last) or (ServiceResult.error.first > response.code()) -> {
                    }
                    else -> {
                        view?.hideEmptyState()
                        this.view?.onServiceError(response.code())
                    }
                }

            }, { e -> view?.hideEmptyState();this.view?.onError(e) })
        addDisposable(disposable)
    }

    /**
     * Uses start_from_id as the third argument of callMessengerMessage. The caller's position sets
     * the view type only for this first call, because each follow-up poll passes 3.
     */
    fun loadMessages(id: Int, start_from_id: Int?, position: Int) {
        if(!loaded)
            view?.showEmptyState()
        checkViewAttached()
        val disposable =
            dataManager.callMessengerMessage(id, null, start_from_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideEmptyState()
                    loaded = true
                    when {
                        (response.code() <= ServiceResult.success.last) and (ServiceResult.success.first <= response.code()) -> {
                            view?.onMessagesLoaded(
                                mMessageList = response.body()!!,
                                mInstructorList = instructors,
                                viewType = position
                            )
                            // poll again after 5 seconds, continuing from the last received message
                            val disposable1 = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map {
                                    // For example, if this response ended with message id 42, the
                                    // next poll starts from 42. An empty response keeps the
                                    // previous start_from_id, so the next poll repeats the same
                                    // starting point.
                                    var last_id: Int? = start_from_id
                                    if (response.body()!!.isNotEmpty())
                                        last_id = response.body()!!.last().id
                                    loadMessages(id, last_id, position = 3)
                                }
                                .subscribe()
                            // The timer is tracked like the request, so clearDisposables stops the
                            // loop. Otherwise the loop continues only while responses fall in the
                            // success range, since the other branches and the error callback
                            // schedule nothing.
                            addDisposable(disposable1)
                        }
                        (response.code() > ServiceResult.error.last) or (ServiceResult.error.first > response.code()) -> {
                        }
                        else -> {
                            this.view?.onServiceError(response.code())
                        }
                    }

                }, { e -> view?.hideEmptyState();this.view?.onError(e) })
        addDisposable(disposable)
    }
}
