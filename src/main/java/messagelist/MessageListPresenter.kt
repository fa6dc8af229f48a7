package messagelist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the new-message list (MessageListActivity): themes the screen and hands this
 * account's message rooms to the list's adapter, where a room is picked to write in.
 */
class MessageListPresenter(private val dataManager: DataManager, private val adapter: MessageListAdapter) :
    BasePresenter<MessageListView>() {

    fun loadList() {
        getView()?.applyTheme(dataManager)
    }

    fun refreshList() {
        checkViewAttached()
        addDisposable(dataManager.callMessengerList(30, HashMap(), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code() in ServiceResult.success) {
                    adapter.setMessengers(response.body()!!)
                } else {
                    getView()?.showAlertError(response.code())
                }
            }, { throwable -> getView()?.onError(throwable) })
        )
    }
}
