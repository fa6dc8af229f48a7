package livemvp

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.LiveMessengerRequest
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.live.LiveView
import io.reactivex.Observable
import retrofit2.Response
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the live stream of one class session for LiveActivity (the session detail carries its
 * Live), polls its status while the screen is open, and sends comments and reactions.
 */
class LivePresenter(mDataManager: DataManager) : BasePresenter<LiveView>() {

    private val dataManager = mDataManager

    /** The screen reads dataManager from its first request on, so it is handed over here. */
    override fun attachView(mvpView: LiveView) {
        super.attachView(mvpView)
        mvpView.onDataManagerReady(dataManager)
    }

    fun loadLiveInfo() {
        view?.applyTexts()
    }

    fun loadLiveComments() {
        view?.refreshComment()
    }

    /** source is handed back to onDetailLoaded: 1 builds the tabs, other values update them. */
    fun fetchLive(classId: Int, sessionId: Int, source: Int) {
        view?.showProgress()
        checkViewAttached()

        addDisposable(dataManager.callClassesSessionDetail(classId, sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onLiveLoaded(it, source)
            }, {
                onLiveError(it)
            }))
    }

    private fun onLiveLoaded(response: Response<Session>, source: Int) {
        view?.hideProgress()
        when (response.code()) {
            in ServiceResult.success -> {
                val session = response.body()!!
                session.live?.let {
                    view?.hideEmptyState()
                    view?.onDetailLoaded(session, it, source)
                } ?: view?.showEmptyState()
            }
            in ServiceResult.error -> view?.onServiceError(response.code())
        }
    }

    /**
     * Reads the live status now and again every 10000 ms, until reset or detachView clears the
     * subscriptions.
     */
    fun refreshLive(classId: Int, sessionId: Int) {
        addDisposable(dataManager.callClassesSessionDetail(classId, sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                // The next read is queued first, so a reset made by the screen while it handles
                // this status also cancels it.
                addDisposable(Observable.timer(10000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { refreshLive(classId, sessionId) })
                if (response.code() in ServiceResult.success) {
                    response.body()?.live?.let { view?.updateLiveStatus(it) }
                }
            }, {
                addDisposable(Observable.timer(10000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { refreshLive(classId, sessionId) })
                onLiveError(it)
            }))
    }

    /** Sends the reaction to the session's live; once the server has it, the screen marks it sent. */
    fun sendReaction(classId: Int, sessionId: Int, reaction: String) {
        checkViewAttached()

        addDisposable(dataManager.callClassesSessionLiveReaction(dataManager.csrfToken, classId, sessionId, reaction)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code()) {
                    in ServiceResult.success -> view?.onReactionSent()
                    in ServiceResult.error -> view?.onServiceError(it.code())
                }
            }, {
                onLiveError(it)
            }))
    }

    fun sendComment(classId: Int, sessionId: Int, type: Int, content: String?, mnemonic: String?) {
        checkViewAttached()

        addDisposable(dataManager.callMessengerMessageComment(
            dataManager.csrfToken, sessionId, LiveMessengerRequest(type, content, mnemonic))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.code()) {
                    in ServiceResult.success -> view?.refreshComment()
                    in ServiceResult.error -> view?.onServiceError(it.code())
                }
            }, {
                onLiveError(it)
            }))
    }

    /** Ends the status polling and any request still running. */
    fun reset() {
        clearDisposables()
    }

    private fun onLiveError(e: Throwable) {
        view?.hideProgress()
        view?.onThrowableError(e)
    }
}
