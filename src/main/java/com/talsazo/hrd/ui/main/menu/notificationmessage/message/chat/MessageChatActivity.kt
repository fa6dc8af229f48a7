/*
 * Shows one message room as a scrolling chat and keeps it in step with presenter callbacks.
 * onCreate injects dependencies, reads the room id and group name from the intent and asks the
 * presenter for data. Results come back through onMessagesLoaded, whose viewType decides whether a
 * batch replaces the list, is appended, or is an older page to prepend. The first replacing load
 * also builds the adapter and RecyclerView listeners and sets checkInAllowed, which sending
 * requires. Scrolling to the top pages in older messages, and resuming after a pause reloads the
 * whole list.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.messenger.Message
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor.MessageInstructorActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkChecker
import com.santalu.emptyview.EmptyView
import extensions.scrollToBottom
import extensions.setBackgroundColorHex
import extensions.setBackgroundTintHex
import extensions.setImageTintHex
import extensions.setImageTintRes
import logging.Logger
import messenger.MessageAdapter
import messenger.MessageChatView
import messenger.MessengerPresenter

class MessageChatActivity : BaseMvpActivity(), MessageChatView {

    lateinit var presenter: MessengerPresenter

    lateinit var adapter: MessageAdapter

    /**
     * Assigned by the first viewType 3 load in onMessagesLoaded, so any method that reads it
     * before that load throws.
     */
    private lateinit var messageList : ArrayList<Message>

    private var instructorList : ArrayList<Instructor>? = null

    private var roomId: Int = 0

    /**
     * Set while an older page is in flight so the scroll listener asks only once. It is cleared
     * when the page arrives and by onServiceError and onError.
     */
    private var loadingOlder = false

    /**
     * Set when an older-page request returns no messages, which stops further top-of-list requests
     * until onResume clears it.
     */
    private var reachedEnd = false

    /**
     * Updated on every scroll. A viewType 3 batch uses it to choose between auto-scrolling and
     * showing the latest-message banner.
     */
    private var atBottom = false

    private var paused = false

    private var groupName: String = ""

    /**
     * Set in applyTheme; colours, labels, the network check and the menu all read it from here.
     */
    private lateinit var dataManager: DataManager

    private lateinit var layoutManager : LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.activity_message_chat
    }

    private fun loadOlderMessages() {
        // The oldest message id is sent as the cursor with viewType 1, so the reply is handled as
        // a page to prepend. first() needs a non-empty list, which holds because the only caller
        // fires when item 0 is visible.
        val oldestId = messageList.first().id
        presenter.sendMessage(roomId, oldestId, 1)
    }

    // Flags the first message of each day so that a date header is shown above it.
    private fun markDateHeaders() {
        // groupingBy keeps keys in order of first appearance, so the fold walks the day groups in
        // list order. It needs same-day messages to sit next to each other: counts 2, 3 and 1 set
        // headers at indices 0, 2 and 5.
        messageList.groupingBy {
            DateTimeHelper.formatDayMonthYear(DateTimeHelper.normalizeDateTime(it.datetime_create))
        }
            .eachCount()
            .values
            .fold(0) { offset, count ->
                messageList[offset].dateHeader = true
                offset + count
            }
    }

    fun initAdapter() {
        adapter.init(this, dataManager, messageList)
    }

    override fun showEmptyState() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun hideEmptyState() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun applyTheme(dataManager: DataManager) {
        this.dataManager = dataManager
        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(dataManager.headerBackgroundColor)
        // Only stores and applies theme values. Later calls that read dataManager need this to
        // have run first.
        findViewById<TextViewCustom>(ViewIds.tvLatestMessage).setBackgroundTintHex(dataManager.primaryColor)
    }

    public override fun setupToolbar() {
        findViewById<Toolbar>(ViewIds.toolBar).also {
            // Uses the groupName from readIntentExtras, so the title is empty if the extras have
            // not been read yet.
            setupPinnedToolbar(it, groupName, dataManager)
        }
    }

    fun loadData() {
        presenter.openProfile()
        presenter.showInput()
        presenter.hideInput()
    }

    fun readIntentExtras() {
        intent.extras?.let {
            // Bundle.getInt gives 0 when the key is missing, and a missing group name becomes an
            // empty string.
            roomId = it.getInt(EXTRAS_ROOM_ID)
            groupName = it.getString(EXTRAS_GROUP_NAME) ?: ""
        }
    }

    override fun setLabels() {
        findViewById<EditTextCustom>(ViewIds.edtChat).apply {
            hint = String.format("%s...", dataManager.getDict("type_message"))
        }
        findViewById<TextViewCustom>(ViewIds.tvNoMessages).text = dataManager.getDict("no_messages")
        findViewById<TextViewCustom>(ViewIds.tvNoMessagesDesc).text = dataManager.getDict("no_messages_desc")
        findViewById<TextViewCustom>(ViewIds.tvLatestMessage).text = dataManager.getDict("latest_message")
    }

    fun requestMessages() {
        // Nothing is requested when there is no connection. The true argument and dataManager are
        // passed on to NetworkChecker.
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadInstructors(roomId)
        }
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
        loadingOlder = false
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rvItem).apply {
            layoutManager = this@MessageChatActivity.layoutManager
            adapter = this@MessageChatActivity.adapter
            scrollToBottom()

        }.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = layoutManager
                val firstVisible = lm.findFirstVisibleItemPosition()
                // canScrollVertically(1) is false once no more content lies below, which counts as
                // being at the bottom.
                atBottom = !recyclerView.canScrollVertically(1)

                if (atBottom) {
                    // At the bottom, both the scroll button and the latest-message banner are
                    // hidden. Otherwise only the button is shown; the banner is shown by
                    // onMessagesLoaded.
                    findViewById<ImageView>(ViewIds.ivScrollToBottom).visibility = View.GONE
                    findViewById<TextViewCustom>(ViewIds.tvLatestMessage).visibility = View.GONE
                } else {
                    findViewById<ImageView>(ViewIds.ivScrollToBottom).apply {
                        visibility = View.VISIBLE
                    }.setOnClickListener(::onLatestBannerClick)
                }

                // Reaching the top of the list loads the previous page of messages.
                if (!loadingOlder && firstVisible == 0 && !reachedEnd) {
                    loadingOlder = true
                    loadOlderMessages()
                }
            }
        })

        findViewById<EditTextCustom>(ViewIds.edtChat).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The send icon is tinted black while the field is empty and in the theme's
                // primary colour once it has text.
                if (s.toString().isEmpty()) {
                    findViewById<ImageView>(ViewIds.iconSend).apply {
                        setImageTintRes(R.color.black)
                    }
                } else {
                    findViewById<ImageView>(ViewIds.iconSend).apply {
                        setImageTintHex(dataManager.primaryColor)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        findViewById<ImageView>(ViewIds.iconSend).setOnClickListener(::onSendClick)
    }

    override fun onMessagesLoaded(mMessageList : ArrayList<Message>, mInstructorList : ArrayList<Instructor>, viewType : Int) {
        // viewType 1 is an older page, 2 is a batch to append, and 3 is a full load that replaces
        // the list the first time and appends after that.
        if (viewType == 1) {
            if (mMessageList.isNotEmpty()) {
                // The current first message may stop being the first of its day once older
                // messages sit above it. markDateHeaders below sets the flag again where it still
                // applies.
                messageList.first().dateHeader = false
                adapter.prependMessages(mMessageList)

            } else {
                reachedEnd = true
            }
            loadingOlder = false

        } else if (viewType == 2) {
            messageList.addAll(mMessageList)
            adapter.setMessages(messageList)
            findViewById<RecyclerView>(ViewIds.rvItem).scrollToBottom()

        } else if (viewType == 3) {

            // checkInAllowed is false only before the first full load or after onResume resets it.
            // In that case the list, adapter and RecyclerView listeners are built from scratch,
            // and the menu is rebuilt so it can react to the instructor list.
            if (!checkInAllowed) {
                checkInAllowed = true
                this.instructorList = mInstructorList

                invalidateOptionsMenu()

                messageList = mMessageList

                initAdapter()
                setupRecyclerView()
            } else {
                messageList.addAll(mMessageList)
                adapter.setMessages(messageList)
                if (atBottom) {
                    findViewById<RecyclerView>(ViewIds.rvItem).scrollToBottom()
                } else {
                    // When the user has scrolled up, an empty batch changes nothing and the banner
                    // stays hidden.
                    if (mMessageList.isNotEmpty()) {
                        findViewById<TextViewCustom>(ViewIds.tvLatestMessage).visibility = View.VISIBLE
                        findViewById<TextViewCustom>(ViewIds.tvLatestMessage).setOnClickListener(::onLatestBannerClick)
                    }
                }
            }
        }

        // Flags are recomputed only when this batch brought messages. The empty state is shown
        // only when the whole list is empty, so an empty older page keeps the list visible.
        if (messageList.isNotEmpty() && mMessageList.isNotEmpty()) {

            markDateHeaders()
            updateDisplayFlags()

            findViewById<LinearLayout>(ViewIds.layoutNoMessages).visibility = View.GONE
            findViewById<RecyclerView>(ViewIds.rvItem).visibility = View.VISIBLE

        } else if (messageList.isEmpty()) {
            findViewById<LinearLayout>(ViewIds.layoutNoMessages).visibility = View.VISIBLE
            findViewById<RecyclerView>(ViewIds.rvItem).visibility = View.GONE
        }

    }

    // Shows the sender details whenever the sender or the group changes from the previous message.
    private fun updateDisplayFlags() {
        // Flags are only ever set to true here. For example, with senders A, A, B in the same
        // group, indices 0 and 2 get showDisplay.
        messageList.forEachIndexed { index, message ->
            if (index==0) {
                message.showDisplay = true
                return@forEachIndexed
            }
            if (messageList[index - 1].account.email != messageList[index].account.email) {
                message.showDisplay = true
                return@forEachIndexed
            }
            if (messageList[index - 1].group?.id != messageList[index].group?.id) {
                message.showDisplay = true
                return@forEachIndexed
            }

        }

    }

    override fun onBackPressed() {
        // The caller receives RESULT_OK both from the back button and from the toolbar home
        // button.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, which uses the injected presenter.
        // readIntentExtras must run before requestMessages so the request uses the real roomId.
        activityComponent.inject(this)
        presenter.attachView(this)

        readIntentExtras()
        loadData()
        requestMessages()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_message_chat, menu)

        val mInstructorList = instructorList

        // If instructor rooms can be created, the items are hidden only while the instructor list
        // is null or empty; otherwise all items are hidden. Before applyTheme has run, every item
        // stays visible.
        if (::dataManager.isInitialized && dataManager.messengerContentIsCreateInstructorRoom) {
            if (mInstructorList.isNullOrEmpty()) {
                menu.let {
                    for (index in 0 until it.size()) {
                        it.getItem(index).isVisible = false
                    }
                }
            }
        } else if (::dataManager.isInitialized) {
            menu.let {
                for (index in 0 until it.size()) {
                    it.getItem(index).isVisible = false
                }
            }
        }

        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val drawable = item.icon
            // mutate gives this item its own drawable state, so the colour filter does not change
            // other users of the same icon resource.
            drawable.mutate()
            drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                supportFinishAfterTransition()
            }
            R.id.menu_instructor -> {
                MessageInstructorActivity.start(this, roomId)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        paused = true
        // Clearing disposables on pause drops any request still in flight. onResume then reloads
        // instead of relying on that result.
        presenter.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume after onCreate does nothing. After a pause, the full list is reloaded
        // as viewType 3 with checkInAllowed reset, so the list is replaced rather than appended,
        // and its older pages can be asked for again.
        if (paused) {
            paused = false
            presenter.clearDisposables()

            checkInAllowed = false
            loadingOlder = false
            reachedEnd = false
            // Passes null as the message cursor, together with the resets above, so the reply is
            // treated as a fresh full load of the room.
            presenter.loadMessages(roomId, null, 3)
        }

    }

    override fun onError(error: Throwable) {
        Logger.error(error.message.toString())
        // The message is logged and shown to the user, then the throwable is passed to
        // ServiceResult, and paging is unblocked.
        showToast2(error.message.toString())

        ServiceResult.onThrowableException(this, error)
        loadingOlder = false
    }

    private fun onLatestBannerClick(v: View) {
        findViewById<RecyclerView>(ViewIds.rvItem).scrollToBottom()

    }

    private fun onSendClick(v: View) {
        val editText: EditTextCustom = findViewById(ViewIds.edtChat)

        // Sending needs non-empty text and a completed first full load. The id of the last
        // message, or null for an empty room, goes along with the text.
        if (editText.text.toString().isNotEmpty() && checkInAllowed) {
            presenter.sendComment(roomId, if (messageList.isEmpty()) null else messageList.last().id, 0, editText.text.toString(), null)
            editText.setText("")

            KeyboardUtil.hideKeyboard(this, findViewById(ViewIds.edtChat))
        }
    }

    companion object {
        private const val EXTRAS_ROOM_ID = "EXTRAS_ROOM_ID"
        private const val EXTRAS_GROUP_NAME = "EXTRAS_GROUP_NAME"

        fun start(activity: Activity, roomId: Int, groupName: String, directStart: Boolean = false) {
            val intent = Intent(activity, MessageChatActivity::class.java).apply {
                putExtra(EXTRAS_ROOM_ID, roomId)
                putExtra(EXTRAS_GROUP_NAME, groupName)
            }

            // With directStart set no result is delivered; otherwise the caller gets this
            // activity's result under request code 999.
            if (directStart) activity.startActivity(intent)
            else activity.startActivityForResult(intent, 999)
        }
    }

}
