/*
 * Presenter for a class session's messenger screen: it sends the DataManager's session-messenger
 * calls on the io scheduler and hands results to the attached MessengerView on the Android main
 * thread. Each response goes through a handler that checks the HTTP code against the ServiceResult
 * success and error ranges and calls the matching view callback. The two chunk fetches loop: each
 * success schedules another fetch with a timer, so one call starts repeated polling. Every
 * subscription, timers included, is passed to addDisposable.
 */
package app.cyvono

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.live.Messenger
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.concurrent.TimeUnit

class MessengerPresenter(private val dataManager: DataManager) : BasePresenter<MessengerView>() {

    /**
     * Only delegates to the base class; it adds no behaviour of its own.
     */
    override fun attachView(mvpView: MessengerView) {
        super.attachView(mvpView)
    }

    /**
     * Gives the view the same DataManager instance that this presenter uses for its requests.
     */
    fun bindDataManager() {
        mvpView?.setDataManager(dataManager)
    }

    /**
     * Sends one chunk request. A success response shows the messages and schedules the next
     * request 10000 ms later. A failure or an error-range code schedules nothing, so polling stops
     * there.
     */
    fun fetchMessengerChunk(classId: Int, sessionId: Int, maxAllowServerCount: Int, maxCountForRecentList: Int) {
        checkViewAttached()
        dataManager.callClassesSessionMessengerChunk(classId, sessionId, maxAllowServerCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleFetchMessengerDelimitedResponse(response, maxCountForRecentList, classId, sessionId, maxAllowServerCount)
                },
                { e ->
                    mvpView?.hideLoading()
                    // The view's loading state is cleared before the error is reported. Success
                    // paths never call hideLoading.
                    mvpView?.onError(e)
                }
                )
                .let { addDisposable(it)  }
    }

    /**
     * Sends the same request as fetchMessengerChunk but routes results to
     * onMessengerChunkDelayedLoaded. Its follow-up timer is 3000 ms instead of 10000 ms, and it
     * re-calls this method, so its polling chain stays separate from the other one.
     */
    fun fetchMessengerChunkDelayed(classId: Int, sessionId: Int, maxAllowServerCount: Int, maxCountForRecentList: Int) {
        checkViewAttached()
        dataManager.callClassesSessionMessengerChunk(classId, sessionId, maxAllowServerCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleFetchMessengerDelimitedResponseDelayed(response, maxCountForRecentList, classId, sessionId, maxAllowServerCount)
                },
                { e ->
                    mvpView?.hideLoading()
                    mvpView?.onError(e)
                }
                )
                .let { addDisposable(it)  }
    }

    /**
     * Handles responses for fetchMessengerChunk only. A code that falls in neither ServiceResult
     * range reaches no view callback and starts no timer.
     */
    private fun handleFetchMessengerDelimitedResponse(response: Response<*>, maxCountForRecentList: Int, classId: Int, sessionId: Int, maxAllowServerCount: Int) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.onMessengerChunkLoaded(response.body()!! as ArrayList<Messenger>, maxCountForRecentList)
                // Poll again after a delay, continuing from the received messages' id if any arrived.
                Observable.timer(10000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // The id of the Messenger that last() picks from the body becomes the
                            // next request's maxAllowServerCount. An empty body resends the
                            // previous value, so polling continues from the same point.
                            val id = if ((response.body()!! as ArrayList<Messenger>).isNotEmpty()) {
                                ((response.body()!! as List<Messenger>).last() as Messenger).id
                            } else {
                                maxAllowServerCount
                            }
                            // Example: if the body holds Messengers with ids 5, 9, 12, last()
                            // gives 12, so the next call is fetchMessengerChunk(classId,
                            // sessionId, 12, 3). Every later round passes 3 as
                            // maxCountForRecentList, whatever the first call used. The map lambda
                            // is run only for this side effect.
                            fetchMessengerChunk(classId, sessionId, id, 3)
                        }
                        .subscribe()
                        .let { addDisposable(it) }
            }
            in ServiceResult.error -> {
                // An error-range code goes to the view as the bare number, and polling ends here
                // because no timer is set up.
                mvpView?.onErrorCode(response.code())
            }
        }
    }

    /**
     * Mirrors handleFetchMessengerDelimitedResponse but uses the delayed view callback and
     * re-enters fetchMessengerChunkDelayed.
     */
    private fun handleFetchMessengerDelimitedResponseDelayed(response: Response<*>, maxCountForRecentList: Int, classId: Int, sessionId: Int, maxAllowServerCount: Int) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.onMessengerChunkDelayedLoaded(response.body()!! as ArrayList<Messenger>, maxCountForRecentList)
                // Poll again after a delay, continuing from the received messages' id if any arrived.
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // This uses the same id rule as the non-delayed handler: the id of the
                            // Messenger picked by last(), or the previous maxAllowServerCount when
                            // the body is empty.
                            val id = if ((response.body()!! as ArrayList<Messenger>).isNotEmpty()) {
                                ((response.body()!! as List<Messenger>).last() as Messenger).id
                            } else {
                                maxAllowServerCount
                            }
                            // Example: an empty body with maxAllowServerCount 40 leads to
                            // fetchMessengerChunkDelayed(classId, sessionId, 40, 3) after 3000 ms.
                            fetchMessengerChunkDelayed(classId, sessionId, id, 3)
                        }
                        .subscribe()
                        .let { addDisposable(it) }
            }
            in ServiceResult.error -> {
                mvpView?.onErrorCode(response.code())
            }
        }
    }

    /**
     * Loads one messenger entry by its id. Unlike the chunk fetches, it schedules no follow-up.
     */
    fun fetchSessionMessenger(classId: Int, sessionId: Int, sessionMessengerId: Int) {
        checkViewAttached()
        dataManager.callClassesSessionMessengerByID(classId, sessionId, sessionMessengerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleSessionMessengerResponse(response)
                },
                { e ->
                    mvpView?.hideLoading()
                    mvpView?.onError(e)
                }
                )
                .let { addDisposable(it)  }
    }

    private fun handleSessionMessengerResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // This body is cast to BaseResponseList, not to a Messenger list.
                mvpView?.onSessionMessengerLoaded(response.body()!! as BaseResponseList)
            }
            in ServiceResult.error -> {
                mvpView?.onErrorCode(response.code())
            }
        }
    }

    fun deleteSessionMessenger(classId: Int, sessionId: Int, sessionMessengerId: Int) {
        checkViewAttached()
        // The CSRF token is read from the DataManager when this call is made and sent together
        // with the ids.
        dataManager.callClassesSessionMessengerDelete(dataManager.csrfToken, classId, sessionId, sessionMessengerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleDeleteSessionMessengerResponse(response, sessionMessengerId)
                },
                { e ->
                    mvpView?.hideLoading()
                    mvpView?.onError(e)
                }
                )
                .let { addDisposable(it)  }
    }

    private fun handleDeleteSessionMessengerResponse(response: Response<*>, sessionMessengerId: Int) {
        when (response.code()) {
            in ServiceResult.success -> {
                // Reports the id that the caller passed in. Nothing is read from the response
                // body.
                mvpView?.onSessionMessengerDeleted(sessionMessengerId)
            }
            in ServiceResult.error -> {
                mvpView?.onErrorCode(response.code())
            }
        }
    }
}
