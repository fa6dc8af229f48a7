/*
 * Two requests run in order: loadInstructorsFor fetches a room's instructors and keeps the room
 * id, then onInstructorClick uses that id with the picked instructor to get the chat room and hand
 * it to openChat. Both run on the io scheduler, answer on the main thread, send non-success codes
 * to onServiceError and thrown errors to onError.
 */
package instructor

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the instructor picker of a message room (MessageInstructorActivity): lists the
 * room's instructors and opens the chat room with the one picked.
 */
class InstructorPresenter(private val dataManager: DataManager) : BasePresenter<InstructorView>() {

    /**
     * Set only by loadInstructorsFor; an onInstructorClick made before it sends 0.
     */
    private var roomId = 0

    /**
     * Only passes the DataManager to the view's applyTheme; nothing is fetched here, as with
     * loadRoomInfo and loadMessages.
     */
    fun loadInstructors() {
        getView()?.applyTheme(dataManager)
    }

    fun loadRoomInfo() {
        getView()?.createProgressDialog()
    }

    fun loadMessages() {
        getView()?.hideEmptyState()
    }

    fun loadInstructorsFor(roomId: Int) {
        checkViewAttached()
        this.roomId = roomId
        // The empty state is shown while the request runs and hidden on either answer, whatever
        // the result.
        getView()?.showEmptyState()
        addDisposable(dataManager.callMessengerInstructor(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideEmptyState()
                if (response.code() in ServiceResult.success) {
                    getView()?.onInstructorsLoaded(response.body()!!)
                } else {
                    getView()?.onServiceError(response.code())
                }
            }, { throwable ->
                getView()?.hideEmptyState()
                getView()?.onError(throwable)
            })
        )
    }

    fun onInstructorClick(instructor: Instructor) {
        checkViewAttached()
        getView()?.showProgress()
        // Uses the roomId kept from the last loadInstructorsFor call together with the picked
        // instructor's id.
        addDisposable(dataManager.callMessengerInstructorRoom(roomId, instructor.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideProgress()
                if (response.code() in ServiceResult.success) {
                    getView()?.openChat(response.body()!!)
                } else {
                    getView()?.onServiceError(response.code())
                }
            }, { throwable ->
                getView()?.hideProgress()
                getView()?.onError(throwable)
            })
        )
    }
}
