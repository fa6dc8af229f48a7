/*
 * Binds one discussion comment to a list row in a RecyclerView, and runs that row's reply box and
 * its in-place editor for changing the comment. bind stores the Discussion, restyles and fills the
 * header, body, like and date views, and then wires the reply editor, the "see replies" link, the
 * nested reply list and the click handlers in a fixed order. User actions such as liking, posting,
 * saving an edit or opening more replies are passed to the DiscussionAdapterListener with the
 * discussion id. The row's own flags track whether the reply box is open and which formatting
 * buttons show as active. These flags are shared between click handlers and the editor's
 * decoration callback.
 */
package app.discussion

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.InsertLinkDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionAdapter
import com.talsazo.hrd.ui.main.content.minor.discussion.ReplyAdapter
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.HtmlUtils
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.ThemeUtils

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewStyler
import extensions.WebViewUtils

import app.decoration.PluralFormatter

import jp.wasabeef.richeditor.RichEditor

import logging.Logger

/**
 * The holder also takes link results from InsertLinkDialog, and open-reply requests from
 * ReplyAdapter, which receives this holder through setListener.
 */
class DiscussionViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val postListener: DiscussionAdapter.DiscussionAdapterListener
) : RecyclerView.ViewHolder(itemView), InsertLinkDialog.LinkListener, ReplyAdapter.AdapterListener {

    /**
     * This is rebuilt on every bind by setupAdapter. setupRecyclerView reads it, so setupAdapter
     * must run first or the lateinit access throws.
     */
    private lateinit var adapter: ReplyAdapter
    /**
     * This is set at the start of bind. Every listener reads it when it fires, so handlers act on
     * whichever discussion was bound last.
     */
    private lateinit var mDiscussion: Discussion

    /**
     * This is reset to false on each bind, so a recycled row never carries an open reply box over
     * from another discussion.
     */
    private var replyVisible = false

    /**
     * These five flags mirror the editor's formatting state for updateFormatButtons. Button clicks
     * flip them at once, and the decoration callback later rewrites them from what the editor
     * reports.
     */
    private var boldActive = false
    private var italicActive = false
    private var underlineActive = false
    private var unorderedListActive = false
    private var orderedListActive = false

    /**
     * ReplyAdapter calls this to force the reply box open. It is not a toggle, so an already open
     * box stays open and is refocused.
     */
    override fun showReplyBox() {
        replyVisible = true
        updateReplyVisibility()
    }

    /**
     * The link always goes into the edit-comment editor (edtComment), because only setupEditor
     * opens InsertLinkDialog with this holder as its listener.
     */
    override fun onLinkSubmit(url: String, textDisplay: String) {
        val editor = itemView.findViewById<RichEditor>(ViewIds.edtComment)
        Logger.log("http :: $url $textDisplay")
        editor.insertLink(url, textDisplay)
    }

    /**
     * This is called at the end of bind, after mDiscussion is set. Each listener is replaced on
     * rebind, so none of them builds up on a recycled view.
     */
    private fun bindClickListeners() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvReply).setOnClickListener {
            replyVisible = !replyVisible
            updateReplyVisibility()
        }

        // The action request is sent only when the discussion is both deletable and editable. In
        // every other case a long press does nothing.
        fun showAction() {
            if (mDiscussion.is_deletable()) {
                if (mDiscussion.is_editable()) {
                    postListener.onDiscussionActionRequested(mDiscussion.getId())
                }
            }
        }

        itemView.setOnLongClickListener {
            showAction()
            // Returning true consumes the long press, so no further long-click handling follows.
            true
        }

        // The WebView gets its own handler because a long press on the body reaches the WebView,
        // not the row.
        itemView.findViewById<WebView>(ViewIds.tvBody).setOnLongClickListener {
            showAction()
            true
        }

        itemView.findViewById<ImageView>(ViewIds.iconLike).setOnClickListener {
            postListener.onLikeToggled(mDiscussion.getId())
        }
    }

    /**
     * This applies replyVisible to the view. Opening shows the reply layout and focuses the
     * editor. Closing hides it, drops focus and hides the soft keyboard, so no keyboard is left
     * open for a box that is gone.
     */
    private fun updateReplyVisibility() {
        val replyEditor = itemView.findViewById<RichEditor>(ViewIds.edtReply)
        if (replyVisible) {
            itemView.findViewById<View>(ViewIds.layoutReply).setVisibility(View.VISIBLE)
            itemView.findViewById<RichEditor>(ViewIds.edtReply).focusEditor()
            itemView.findViewById<RichEditor>(ViewIds.edtReply).requestFocus()
        } else {
            itemView.findViewById<View>(ViewIds.layoutReply).setVisibility(View.GONE)
            itemView.findViewById<RichEditor>(ViewIds.edtReply).clearFocusEditor()
            replyEditor.clearFocus()
            KeyboardUtil.hideKeyboard(itemView.context, itemView.findViewById<RichEditor>(ViewIds.edtReply))
        }
    }

    /**
     * The link shows only when the discussion is not in see-reply state and has more than two
     * replies. It displays the count minus two: with 5 replies the text is the dictionary label
     * followed by "(3)", and with 2 or fewer the link is hidden.
     */
    private fun bindSeeReplies() {
        val seeReply = itemView.findViewById<LinearLayout>(ViewIds.layoutSeeReply)
        if (mDiscussion.isSeeReply()) {
            seeReply.setVisibility(View.GONE)
        } else {
            if (mDiscussion.getCount_replies() > 2) {
                seeReply.setVisibility(View.VISIBLE)
                val tvSeeReply = itemView.findViewById<TextViewCustom>(ViewIds.tvSeeReply)
                tvSeeReply.setText(
                    String.format(
                        "%s (%d)",
                        mDataManager.getDict("see_previous_replies"),
                        mDiscussion.getCount_replies() - 2
                    )
                )
                seeReply.setOnClickListener {
                    postListener.onSeeRepliesRequested(mDiscussion.getId())
                }
            } else {
                seeReply.setVisibility(View.GONE)
            }
        }
    }

    /**
     * This pushes the five flags to ThemeUtils, which styles the matching buttons. It looks the
     * buttons up on each call instead of caching them.
     */
    private fun updateFormatButtons() {
        val boldButton: LinearLayout = itemView.findViewById(ViewIds.btnBold)
        val italicButton: LinearLayout = itemView.findViewById(ViewIds.btnItalic)
        val underlineButton: LinearLayout = itemView.findViewById(ViewIds.btnUnderline)
        val bulletButton: LinearLayout = itemView.findViewById(ViewIds.btnBullet)
        val numberButton: LinearLayout = itemView.findViewById(ViewIds.btnNumber)

        ThemeUtils.updateFormatButtons(
            boldActive,
            italicActive,
            underlineActive,
            unorderedListActive,
            orderedListActive,
            boldButton,
            italicButton,
            underlineButton,
            bulletButton,
            numberButton
        )
    }

    /**
     * Every view is set on each call, in both branches where there is a choice, because holders
     * are reused and a recycled view would otherwise keep another discussion's state.
     */
    fun bind(mDiscussion: Discussion) {
        this.mDiscussion = mDiscussion
        replyVisible = false

        // profile pic
        val imageView: CircleImageView = itemView.findViewById(ViewIds.imgProfile)
        // The author must be non-null. A null author makes !! throw here, before anything else is
        // bound.
        val author = mDiscussion.getAuthor()!!
        ImageLoader.load(imageView, author.getImage())

        val imageViewBg: CircleImageView = itemView.findViewById(ViewIds.imgProfileReply)
        ImageLoader.load(imageViewBg, mDataManager.getImageProfile())

        // style the "see replies" layout background
        val layoutBottom: LinearLayout = itemView.findViewById(ViewIds.layoutSeeReply)
        // These fixed colours are applied first to the like text and icon. The liked branch below
        // then overrides them, so an unliked discussion on a recycled row returns to the default
        // colour.
        ViewStyler.setBackgroundStyle(layoutBottom, 1, "#AFB1B4", R.color.white)

        val tvSeeReply: TextViewCustom = itemView.findViewById(ViewIds.tvSeeReply)
        ViewStyler.setTextColor(tvSeeReply, "#8F9295")

        val tvSeeReplyIcon: ImageView = itemView.findViewById(ViewIds.iconDown)
        ViewStyler.setTintColor(tvSeeReplyIcon, "#8F9295")

        val tvLike: TextViewCustom = itemView.findViewById(ViewIds.tvLike)
        ViewStyler.setTextColor(tvLike, "#8F9295")

        val tvReply: TextViewCustom = itemView.findViewById(ViewIds.tvReply)
        ViewStyler.setTextColor(tvReply, "#8F9295")

        val tvLikeImage: ImageView = itemView.findViewById(ViewIds.iconLike)
        ViewStyler.setTintColor(tvLikeImage, "#8F9295")

        val tvTime: TextViewCustom = itemView.findViewById(ViewIds.tvDate)
        ViewStyler.setTextColor(tvTime, "#8F9295")

        if (mDiscussion.is_liked()) {
            val tvLikeActive: TextViewCustom = itemView.findViewById(ViewIds.tvLike)
            ViewStyler.setTextColor(tvLikeActive, mDataManager.getPrimaryColor())

            val tvLikeImage: ImageView = itemView.findViewById(ViewIds.iconLike)
            ViewStyler.setTintColor(tvLikeImage, mDataManager.getPrimaryColor())
        }

        tvReply.setText(mDataManager.getDict("reply"))

        val tvAuthor: TextView = itemView.findViewById(ViewIds.tvAuthor)

        // For any role other than "User", the role is added in brackets after the name. For
        // example, a role of "Moderator" gives the author's name followed by " [Moderator]".
        if (mDiscussion.getAuthor_role() != "User") {
            tvAuthor.setText(
                String.format(
                    "%s [%s]",
                    mDiscussion.getAuthor().getName(),
                    mDiscussion.getAuthor_role()
                )
            )
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAuthor).setText(mDiscussion.getAuthor().getName())
        }

        /// html view
        val tvBody: WebView = itemView.findViewById(ViewIds.tvBody)

        // JavaScript is switched off after WebViewUtils.configure has run, so this setting wins
        // over whatever configure applied.
        WebViewUtils.configure(tvBody)

        val webSettings: WebSettings? = itemView.findViewById<WebView>(ViewIds.tvBody)?.settings
        webSettings?.javaScriptEnabled = false
        tvBody.isLongClickable = true
        // A style block is put in front of the body HTML so the bundled font and a 13px size apply
        // to the rendered comment. The empty base URL and history URL go straight to
        // loadDataWithBaseURL.
        tvBody.loadDataWithBaseURL(
            "",
            "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;" +
                    "src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")} body{font-size:13px !important;font-family:ibmplexsansmedium;}</style>" +
                    mDiscussion.getBody(),
            "text/html",
            "UTF-8",
            ""
        )

        // normalize datetime
        val mDatetime: String =
            DateFormatter.normalizeDateTime(mDiscussion.getDatetime_create())

        // The raw creation time is first normalized by DateFormatter. The relative text is then
        // built from that result, with wording taken from the DataManager.
        val mTimeAgo = DateFormatter.getTimeAgo(mDataManager, mDatetime)

        tvTime.setText(
            mTimeAgo
        )

        // PluralFormatter picks the singular or plural form of the dictionary's "like_unit" entry
        // for the like count.
        tvLike.setText(
            // singular or plural apply
            PluralFormatter.formatChoice(
                mDataManager.getDict("like_unit"), mDiscussion.getCount_likes()
            )
        )

        // setupAdapter must come before setupRecyclerView, which attaches the adapter. The reply
        // editor and the visibility are set up before the click handlers that toggle them.
        setupReplyEditor()
        bindSeeReplies()
        updateReplyVisibility()
        setupAdapter()
        setupRecyclerView()
        bindClickListeners()

        // Edit mode opens only when the discussion is marked for editing and no reply is. If a
        // reply is marked, this bind neither shows nor hides the edit layout.
        if (mDiscussion.isEditClicked()) {
            val lastRead = mDiscussion.getReply_list()
                .lastOrNull { it.isEditClicked() }

            if (lastRead == null) {
                showEditMode()
            }
        } else {
            val layoutEditor: LinearLayout = itemView.findViewById(ViewIds.layoutEditComment)
            layoutEditor.setVisibility(View.GONE)
            itemView.findViewById<WebView>(ViewIds.tvBody).setVisibility(View.VISIBLE)
        }
    }

    /**
     * A fresh ReplyAdapter is built over the discussion's reply list. It gets the outer listener
     * for reply actions, and this holder for showReplyBox.
     */
    fun setupAdapter() {
        adapter = ReplyAdapter()
        adapter.setData(context, mDataManager, mDiscussion.getReply_list())
        adapter.setListener(postListener, this)
    }

    /**
     * The count uses the length of the HTML with its tags removed by HtmlUtils.stripHtml. "post"
     * caps at 4000 and "reply" at 2000; for example, 150 characters in a reply shows "150/2000".
     * Any other type string changes nothing.
     */
    fun updateCharCount(htmlString: String, type: String) {
        val plainText = HtmlUtils.stripHtml(htmlString)
        val maxChars: Int
        val currentChars = plainText.length

        when (type) {
            "post" -> {
                maxChars = 4000
                val editorCount: TextView = itemView.findViewById(ViewIds.tvPostCount)

                editorCount.setText(String.format("%d/%d", currentChars, maxChars))

                val editorPost: TextViewCustom = itemView.findViewById(ViewIds.btnPost)

                ThemeUtils.updatePostButton(
                    currentChars,
                    maxChars,
                    editorPost,
                    mDataManager
                )
            }

            "reply" -> {
                maxChars = 2000
                val replyCount: TextView = itemView.findViewById(ViewIds.tvReplyCount)

                replyCount.setText(String.format("%d/%d", currentChars, maxChars))

                val replyPost: TextViewCustom = itemView.findViewById(ViewIds.btnReplyPost)

                ThemeUtils.updatePostButton(
                    currentChars,
                    maxChars,
                    replyPost,
                    mDataManager
                )
            }
        }
    }

    /**
     * The editor replaces the rendered body in place. setupEditor then fills it with the current
     * body and attaches its listeners.
     */
    fun showEditMode() {
        val layoutEditor: LinearLayout = itemView.findViewById(ViewIds.layoutEditComment)
        layoutEditor.setVisibility(View.VISIBLE)
        itemView.findViewById<WebView>(ViewIds.tvBody).setVisibility(View.GONE)
        setupEditor()
    }

    /**
     * This runs on each entry to edit mode and rewires every editor and toolbar listener, so the
     * handlers always refer to the current discussion.
     */
    fun setupEditor() {
        val tvCancel: TextViewCustom = itemView.findViewById(ViewIds.btnCancel)
        tvCancel.text = mDataManager.getDict("cancel")
        itemView.findViewById<TextViewCustom>(ViewIds.btnPost).text = mDataManager.getDict("save")

        val mEditor: RichEditor = itemView.findViewById(ViewIds.edtComment)
        val mEditorLayout: LinearLayout = itemView.findViewById(ViewIds.layoutEditor)

        ViewStyler.setBackgroundStyle(mEditorLayout, 2, "#ECECED")
        mEditor.setEditorFontSize(14)
        mEditor.setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))

        mEditor.setPadding(12, 8, 12, 8)
        mEditor.setPlaceholder(mDataManager.getDict("reply_discussion"))
        // A null body loads as empty text, and the post counter starts from the same value.
        mEditor.html = mDiscussion.getBody() ?: ""
        mEditor.focusEditor()

        // Update character count
        updateCharCount(mDiscussion.getBody() ?: "", "post")

        // Keep the parent from intercepting touches while the editor is touched
        mEditor.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)

            // Masking with ACTION_MASK removes the pointer-index bits, so the check works for
            // multi-touch events too. When the finger lifts, the parent may intercept again and
            // scrolling of the list resumes.
            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }

            // Returning false lets the editor still handle the touch itself, such as moving the
            // caret.
            false // Allow other touch events (scrolling)
        }

        mEditor.setOnTextChangeListener { text: String ->
            updateCharCount(text, "post")
        }

        // The editor reports every style active at the caret. Bold, italic and underline are
        // cleared and then set again from that report, so the buttons follow the caret rather than
        // earlier clicks.
        mEditor.setOnDecorationChangeListener { text1, types1 ->
            Logger.log("type text is : $text1")
            Logger.log("type is : $types1 ")

            // Reset states
            boldActive = false
            italicActive = false
            underlineActive = false

            for (type in types1) {
                // This loop sets the list flags only. The listTypes check below then decides their
                // final values.
                when (type!!.name) {
                    "BOLD" -> boldActive = true
                    "ITALIC" -> italicActive = true
                    "UNDERLINE" -> underlineActive = true
                    "UNORDEREDLIST" -> unorderedListActive = true
                    "ORDEREDLIST" -> orderedListActive = true
                }
            }

            val listTypes = types1.filter { it.name == "UNORDEREDLIST" || it.name == "ORDEREDLIST" }

            // When both list types are reported, the bullet list wins. For example, [BOLD,
            // UNORDEREDLIST, ORDEREDLIST] leaves bold and unordered active, and ordered inactive.
            when (listTypes.size) {
                0 -> {
                    unorderedListActive = false
                    orderedListActive = false
                }

                1 -> {
                    unorderedListActive = listTypes[0].name == "UNORDEREDLIST"
                    orderedListActive = !unorderedListActive
                }

                2 -> {
                    unorderedListActive = true
                    orderedListActive = false
                }
            }

            updateFormatButtons()
        }

        // Button click listeners
        itemView.findViewById<LinearLayout>(ViewIds.btnBold).setOnClickListener {
            // The flag flips right away for quick feedback. The next decoration callback sets it
            // to the editor's real state.
            mEditor.setBold()
            boldActive = !boldActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(ViewIds.btnItalic).setOnClickListener {
            mEditor.setItalic()
            italicActive = !italicActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(ViewIds.btnUnderline).setOnClickListener {
            mEditor.setUnderline()
            underlineActive = !underlineActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(ViewIds.btnBullet).setOnClickListener {
            mEditor.setBullets()
            // Bullet and number lists exclude each other, so turning one on clears the other flag
            // first.
            if (orderedListActive) orderedListActive = false
            unorderedListActive = !unorderedListActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(ViewIds.btnNumber).setOnClickListener {
            mEditor.setNumbers()
            if (unorderedListActive) unorderedListActive = false
            orderedListActive = !orderedListActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(ViewIds.btnLink).setOnClickListener {
            // The dialog receives this holder as its LinkListener, and the result comes back
            // through onLinkSubmit.
            InsertLinkDialog(itemView.context, mDataManager, this).show()
        }

        // Cancel only hides the editor and shows the body again. The edited text is not saved or
        // reset until setupEditor reloads it on the next entry.
        itemView.findViewById<TextViewCustom>(ViewIds.btnCancel).setOnClickListener {
            val commentEditor: RichEditor = itemView.findViewById(ViewIds.edtComment)
            KeyboardUtil.hideKeyboard(itemView.context, commentEditor)
            itemView.findViewById<LinearLayout>(ViewIds.layoutEditComment).setVisibility(View.GONE)
            itemView.findViewById<WebView>(ViewIds.tvBody).setVisibility(View.VISIBLE)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.btnPost).setOnClickListener {
            // An empty editor is not submitted. Leaving edit mode after a submit is left to
            // whoever handles onCommentSubmitted.
            if (mEditor.getHtml().isNotEmpty()) {
                postListener.onCommentSubmitted(mDiscussion.getId(), mEditor.getHtml())
            }
        }
    }

    /**
     * The nested reply list gets a new vertical LinearLayoutManager on every bind, along with the
     * adapter built just before.
     */
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvReply).setLayoutManager(
            LinearLayoutManager(
                itemView.context
            )
        )
        itemView.findViewById<RecyclerView>(ViewIds.rvReply).setAdapter(adapter)
    }

    /**
     * Unlike the comment editor, the reply editor starts empty with a count of "0/2000". It uses
     * the 12px font size instead of 14px.
     */
    fun setupReplyEditor() {
        val replyEditor: RichEditor = itemView.findViewById(ViewIds.edtReply)

        // Configure editor appearance
        replyEditor.setEditorFontSize(12)
        replyEditor.setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
        replyEditor.setPadding(12, 8, 12, 8)
        replyEditor.setPlaceholder(mDataManager.getDict("reply_discussion"))

        // Initialize submit button
        val replyPost: TextViewCustom = itemView.findViewById(ViewIds.btnReplyPost)
        replyPost.text = mDataManager.getDict("reply")

        // Set initial character count
        updateCharCount("", "reply")

        // Set up text change listener
        replyEditor.setOnTextChangeListener { text: String ->
            updateCharCount(text, "reply")
        }

        // Submit button click handler
        itemView.findViewById<TextViewCustom>(ViewIds.btnReplyPost).setOnClickListener {
            // The keyboard is hidden before sending, so it closes even though the reply box stays
            // open.
            KeyboardUtil.hideKeyboard(
                itemView.context,
                itemView.findViewById<TextViewCustom>(ViewIds.btnReplyPost)
            )

            val discussionId = mDiscussion.getId()
            val replyText = replyEditor.getHtml()

            // The reply HTML is sent as it is, with no empty check. After that the editor is
            // cleared for the next reply.
            postListener.onReplySubmitted(discussionId, replyText)
            replyEditor.setHtml("")
        }

        // This matches the comment editor's touch handling: the parent cannot intercept touches
        // until the finger lifts, and the editor still receives every event.
        replyEditor.setOnTouchListener { view, event ->
            view.parent.requestDisallowInterceptTouchEvent(true)

            if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view.parent.requestDisallowInterceptTouchEvent(false)
            }

            false // Allow other touch events (scrolling)
        }
    }

    /**
     * The cast requires the supplied context to be an Activity. Any other context makes
     * construction throw ClassCastException.
     */
    init {
        val activity = context as Activity
    }
}
