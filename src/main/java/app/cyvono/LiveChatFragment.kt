/*
 * Shows a session's chat messages in a RecyclerView, in one of two modes chosen by the type
 * argument. In type 1 the adapter is built from the session itself and rebuilt after each session
 * update, live update or refresh. In type 2 the fragment keeps its own messengers list and asks
 * the presenter for chunks according to the live status. The presenter answers through the
 * MessengerView callbacks, whose mode code (1, 2 or 3) decides whether results are prepended,
 * appended or trigger the first adapter build. visibleFlag marks whether that first build has
 * happened, and loading plus responseList gate the scroll listener that pages in more messages.
 */
package app.cyvono

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.messenger.MessageViewHolder.MessageDeleteListener
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Messenger
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.RecyclerEndChecker
import com.talsazo.hrd.util.NetworkChecker
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.view_recyclerview.*
import logging.Logger
import org.json.JSONArray
import extensions.EndlessScrollHelper

class LiveChatFragment : BaseFragment(), MessengerView,
    MessageDeleteListener, TagHelper.TagClickListener {

    companion object {
        /**
         * The three values go into the arguments bundle under the keys below, and readArguments
         * reads them back when the view is created.
         */
        fun newInstance(
            id: Int,
            mSession: Session,
            type: Int
        ): LiveChatFragment {
            return LiveChatFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARGS_CLASSES_ID, id)
                    putParcelable(ARGS_SESSION, mSession)
                    putInt(ARGS_TYPE, type)
                }
            }
        }

        private const val ARGS_CLASSES_ID = "ARGS_CLASSES_ID"
        private const val ARGS_SESSION = "ARGS_SESSION"
        private const val ARGS_TYPE = "ARGS_TYPE"
    }

    override fun getLayoutResId(): Int
         = R.layout.view_recyclerview

    private var classesId = 0
    private var type = 0
    private lateinit var mDataManager: DataManager
    /**
     * Stays null unless it is passed as an argument or through updateSession; most methods
     * dereference it with !!, so one of those must happen first.
     */
    private var session: Session? = null
    /**
     * Set by readArguments only when a session argument exists, or by updateSession;
     * fetchLiveMessengers, setupRecyclerView and onTagClick read it.
     */
    private lateinit var mLive: Live

    lateinit var presenter: MessengerPresenter
    lateinit var adapter: LiveMessageAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Last paged response. Its next field decides whether scrolling to the top requests another
     * page, and null means no page has arrived yet.
     */
    private var responseList: BaseResponseList? = null
    /**
     * Messages held by the fragment in type 2; the adapter is refreshed from this list with
     * setMessages.
     */
    private val messengers = ArrayList<Messenger>()
    /**
     * True while a page requested by the scroll listener is outstanding; showMessengers and
     * onNoMoreMessages clear it.
     */
    private var loading = false
    /**
     * Kept so setupRecyclerView can remove the previous listener before it adds a new one.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    /**
     * In type 2 everything tied to the old session is reset before fetching. Setting visibleFlag
     * to false makes fetchLiveMessengers start from id 0 and makes the next result rebuild the
     * adapter.
     */
    fun updateSession(mSession: Session, mLive: Live) {
        this.session = mSession
        this.mLive = mLive
        if (type == 2) {
            setVisibleFlag(false)
            messengers.clear()
            adapter.setMessages(messengers)
            responseList = null
            loading = false
            // Drops requests still running for the old session so their results cannot land in the
            // cleared list.
            presenter.clearDisposables()
            fetchLiveMessengers()
        } else {
            loadMessengers()
            setupRecyclerView()
        }
    }

    /**
     * Only type 2 reacts. Statuses 1 to 4 start a delayed mode-2 fetch and status 5 an immediate
     * one, both using the last held id as cursor, e.g. ids 10, 11, 12 give 12, or 0 when the list
     * is empty. Other statuses are ignored.
     */
    fun onLiveStatusChanged(mLive: Live) {
        if (type == 2) {
            when (mLive.status) {
                1, 2, 3, 4 -> {
                    presenter.clearDisposables()
                    presenter.fetchMessengerChunkDelayed(
                        classesId, session!!.id,
                        if (messengers.isEmpty()) 0 else messengers.last().id,
                        2
                    )
                }
                5 -> {
                    if (::presenter.isInitialized) presenter.attachView(this)
                    presenter.clearDisposables()
                    presenter.fetchMessengerChunk(
                        classesId, session!!.id,
                        if (messengers.isEmpty()) 0 else messengers.last().id,
                        2
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Copies only status and count_reaction into the session's own live object, then rebuilds the
     * adapter and recycler so they read the new values; throws if session or its live is null.
     */
    fun onLiveUpdated(mLive: Live) {
        if (type == 1) {
            session?.live!!.status = mLive.status
            session?.live!!.count_reaction = mLive.count_reaction
            loadMessengers()
            setupRecyclerView()
        }
    }

    /**
     * The data manager is bound for both types, but only type 1 builds the list here; type 2
     * builds it when its first chunk arrives.
     */
    fun refresh() {
        presenter.bindDataManager()
        if (type == 1) {
            loadMessengers()
            setupRecyclerView()
        }
    }

    fun scrollToBottom() {
        EndlessScrollHelper.scrollToBottom(rvItem)
    }

    override fun onMessageDeleted(messengerId: Int) {
        presenter.deleteSessionMessenger(classesId, session!!.id, messengerId)
    }

    override fun deleteMessage(id: Int) = onMessageDeleted(id)

    /**
     * Drops every held message with that id, then restarts a delayed mode-2 fetch after the last
     * remaining one, e.g. ids 5, 7, 9 with 9 resent leave 5, 7 and fetch with cursor 7. Type 1
     * does nothing.
     */
    override fun onMessageResend(messengerId: Int) {
        if (type == 2) {
            val itemToRemove: ArrayList<Messenger?> = java.util.ArrayList()
            for (item in messengers) {
                if (item!!.id == messengerId) {
                    itemToRemove.add(item)
                }
            }
            for (item in itemToRemove) {
                messengers.remove(item)
                adapter.setMessages(messengers)
            }

            presenter.clearDisposables()
            presenter.fetchMessengerChunkDelayed(
                classesId, session!!.id,
                if (messengers.isEmpty()) 0 else messengers.last().id,
                2
            )
        }
    }

    /**
     * Type 1 hands the whole session to the adapter; type 2 hands it the messengers list, so the
     * adapter is reinitialised whenever that list is rebuilt.
     */
    fun loadMessengers() {
        if (type == 1) {
            adapter.init(hostActivity, mDataManager, session!!, type, this)
        } else {
            adapter.initWithMessages(hostActivity, mDataManager, messengers, type)
            adapter.setCommentViewHolder(this)
        }
    }

    /**
     * The response is kept for its next cursor, and the decoded messages are prepended through
     * showMessengers, which also clears loading.
     */
    override fun onResponseListReceived(mBaseResponseList: BaseResponseList) {
        responseList = mBaseResponseList
        val list = ArrayList<Messenger>()
        // Results arrive as raw objects; round-trip them through JSON to get typed messengers
        val listType = MessengerListType().type
        val json = JSONArray(mBaseResponseList.results).toString()
        list.addAll(Gson().fromJson<Collection<Messenger>>(json, listType))
        showMessengers(list)
    }

    /**
     * Without a session argument, session stays null and mLive stays uninitialised.
     */
    fun readArguments() {
        arguments?.let {
            type = it.getInt(ARGS_TYPE)
            classesId = it.getInt(ARGS_CLASSES_ID)
            if (it.getParcelable<Session>(ARGS_SESSION) != null) {
                session = it.getParcelable(ARGS_SESSION)
                mLive = session?.live!!
            }
        }
    }

    /**
     * Does nothing when checkNetworkConnected returns false. Before the first build (visibleFlag
     * false) it requests from id 0. Afterwards, statuses 1 to 4 use a delayed mode-3 fetch after
     * the last held id, and status 5 calls fetchSessionMessenger with the first held id, e.g. ids
     * 10, 11, 12 give 10.
     */
    fun fetchLiveMessengers() {
        if (NetworkChecker.checkNetworkConnected(
                hostActivity,
                true,
                mDataManager
            )
        ) {
            when (mLive.status) {
                1, 2, 3, 4 -> {
                    if (!visibleFlag) {
                        presenter.fetchMessengerChunkDelayed(
                            classesId, session!!.id, 0,
                            3
                        )
                    } else {
                        presenter.fetchMessengerChunkDelayed(
                            classesId,
                            session!!.id,
                            if (messengers.isEmpty()) 0 else messengers.last().id,
                            3
                        )
                    }
                }
                5 -> {
                    if (!visibleFlag) {
                        presenter.fetchMessengerChunk(
                            classesId, session!!.id, 0,
                            1
                        )
                    } else {
                        presenter.fetchSessionMessenger(
                            classesId,
                            session!!.id,
                            if (messengers.isEmpty()) 0 else messengers.first().id
                        )
                    }
                }
                else -> {}
            }
        }
    }

    fun loadNextPage() {
        fetchLiveMessengers()
    }

    /**
     * Nearness to the end is checked before the adapter refresh, so the view follows new messages
     * only if the user was already at the bottom.
     */
    fun onNoMoreMessages() {
        if (RecyclerEndChecker.isNearEnd(layoutManager)) {
            adapter.setMessages(messengers)
            EndlessScrollHelper.scrollToBottom(rvItem)
        } else adapter.setMessages(messengers)
        loading = false
    }

    /**
     * An empty list leaves the adapter untouched but still clears loading, so the next scroll to
     * the top can request again. Prepended items go only to the adapter, not into messengers.
     */
    fun showMessengers(liveMessengerList: java.util.ArrayList<Messenger>) {
        if (liveMessengerList.isNotEmpty()) {
            adapter.prependMessages(liveMessengerList)
        }
        loading = false
    }

    override fun showAlertError(id: Int) {
        ServiceResult.onAlertError(hostActivity, id, mDataManager)
    }

    /**
     * Creates a new LinearLayoutManager on every call; the scroll listener and the
     * RecyclerEndChecker calls read this field, so they rely on this method having run first.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(hostActivity)

        rvItem.setHasFixedSize(true)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        if (type == 2) {
            EndlessScrollHelper.scrollToBottom(rvItem)
        }

        // Paging by scrolling is installed only for type 2 with live status 5. The old listener is
        // removed first because this method runs again on each session or live update.
        if (mLive.status == 5 && type == 2) {
            scrollListener?.let { rvItem.removeOnScrollListener(it) }
            rvItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Reaching the top loads the older page, if there is one
                    if (!loading) {
                        // Position 0 means the top of the list is on screen. With a previous
                        // response, a page is requested only while its next is non-null; with none
                        // yet, one is requested anyway. loading is set so no second request starts
                        // until the result clears it.
                        if (firstVisibleItemPosition == 0) {
                            if (responseList != null) {
                                val cursor = responseList!!.next
                                if (cursor != null) {
                                    loadNextPage()
                                    loading = true
                                }
                            } else {
                                loadNextPage()
                                loading = true
                            }
                        }
                    }
                }
            }.also { scrollListener = it })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated uses presenter and adapter, which no code in this class
        // assigns.
        fragmentComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment and its fields outlive the view, so only the presenter's view link is
        // dropped.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the presenter is attached before any fetch, arguments are read before
        // refresh uses type and session, and refresh binds the data manager before type 2 fetches.
        presenter.attachView(this)
        readArguments()
        refresh()
        if (type == 2) {
            if (!visibleFlag) {
                fetchLiveMessengers()
            }
            // loading is a field and survives a recreated view; if a page request was still marked
            // pending, another fetch is issued.
            if (loading) fetchLiveMessengers()
        }
    }

    override fun onEmptyList() {}

    override fun onTagClick(tag: BaseTagType.TagContent) {
        // A missing live id or tag id is passed as 0.
        RelatedMaterialActivity.start(hostActivity, tag.name, "tag", mLive.id ?: 0, false, HashMap(), tag.id ?: 0)
    }

    /**
     * The mode code here comes from the presenter and shadows the fragment's type field. Mode 1
     * builds the list from the first chunk or prepends later ones. Mode 2 appends and always
     * scrolls to the bottom, and mode 3 appends and scrolls only if the user was near the end.
     */
    override fun onMessengerListReceived(
        liveMessengerList: java.util.ArrayList<Messenger>,
        type: Int
    ) {
        when (type) {
            1 -> if (!visibleFlag) {
                messengers.addAll(liveMessengerList)
                setVisibleFlag(true)
                loadMessengers()
                setupRecyclerView()
            } else {
                showMessengers(liveMessengerList)
            }
            2 -> {
                messengers.addAll(liveMessengerList)
                adapter.setMessages(messengers)
                EndlessScrollHelper.scrollToBottom(rvItem)
            }
            3 -> {
                // Measured before the list grows, so it reflects where the user was reading.
                val nearEnd = RecyclerEndChecker.isNearEnd(layoutManager)
                messengers.addAll(liveMessengerList)
                adapter.setMessages(messengers)
                if (nearEnd) {
                    EndlessScrollHelper.scrollToBottom(rvItem)
                }
            }
        }
    }

    /**
     * Messages are always added to messengers first. Mode 3 either performs the first adapter
     * build or refreshes through onNoMoreMessages, which also clears loading. Mode 2 refreshes and
     * scrolls to the bottom, and other codes only add to the list.
     */
    override fun onMessengerListAppended(
        liveMessengerList: ArrayList<Messenger>,
        type: Int
    ) {
        messengers.addAll(liveMessengerList)
        when (type) {
            3 -> {
                if (!visibleFlag) {
                    setVisibleFlag(true)
                    loadMessengers()
                    setupRecyclerView()
                } else {
                    onNoMoreMessages()
                }
            }
            2 -> {
                adapter.setMessages(messengers)
                EndlessScrollHelper.scrollToBottom(rvItem)
            }
        }
    }

    /**
     * The message is logged and shown as a toast before the error goes to ServiceResult; a null
     * message becomes the text "null".
     */
    override fun onError(error: Throwable) {
        Logger.logError(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(hostActivity, error)
    }

    /**
     * A TypeToken subclass keeps the generic element type at runtime, so Gson can decode a
     * collection of Messenger rather than plain maps.
     */
    class MessengerListType : TypeToken<Collection<Messenger>>()

}
