/*
 * Binds one discussion post into a RecyclerView row: it shows the author, the body in a WebView,
 * the like count, a relative date and the replies through a nested ReplyAdapter. It also hosts two
 * RichEditor boxes, an inline reply box and an edit box for the post itself. bind() must run
 * first, because it stores the Discussion that every click handler later reads through
 * discussion!!. It then runs setupReplyEditor, updateSeeRepliesView, updateReplyVisibility,
 * setupAdapter, setupRecyclerView and bindEditorListeners in that order. User actions are
 * forwarded to the DiscussionActionListener by discussion id, and the formatting flags are shared
 * between the toolbar buttons and the editor's decoration callback.
 */
package app.discussion

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.InsertLinkDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActions
import com.talsazo.hrd.ui.main.content.minor.discussion.ReplyAdapter
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.HtmlUtils
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.ThemeUtils
import app.decoration.PluralFormatter
import extensions.ImageLoader
import extensions.ViewStyler
import extensions.WebViewUtils
import jp.wasabeef.richeditor.RichEditor
import logging.Logger

/**
 * Implements InsertLinkDialog.LinkListener so the link dialog can write into the post edit box,
 * and ReplyAdapter.AdapterListener so a reply row can open this post's reply box.
 */
class DiscussionViewHolder2(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val postListener: DiscussionActions.DiscussionActionListener
) : RecyclerView.ViewHolder(itemView), InsertLinkDialog.LinkListener, ReplyAdapter.AdapterListener {

    /**
     * Flipped by tvReply taps and forced to true by showReplyBox. bind resets it to false, so a
     * recycled row starts with the reply box hidden.
     */
    private var isReplyVisible = false
    /**
     * These five flags mirror the edit box toolbar. The button handlers flip them, the decoration
     * callback overwrites them, and updateFormatButtons paints them.
     */
    private var isBold = false
    private var isItalic = false
    private var isUnderline = false
    private var isUnorderedList = false
    private var isOrderedList = false
    /**
     * Assigned only in bind. Every listener dereferences it with !!, so any listener that fires
     * before the first bind would throw.
     */
    private var discussion: Discussion? = null

    /**
     * Recreated on every bind by setupAdapter. setupRecyclerView dereferences it with !!, so
     * setupAdapter must run before it.
     */
    private var adapter: ReplyAdapter? = null
    private val activity: Activity

    /**
     * The cast throws ClassCastException unless the constructor receives an Activity context.
     */
    init {
        this.activity = context as Activity
    }


    /**
     * Called at the end of each bind. The handlers read the discussion field at click time, so
     * they always act on the post bound most recently.
     */
    private fun bindEditorListeners() {
        itemView.findViewById<TextViewCustom>(R.id.tvReply).setOnClickListener {
            isReplyVisible = !isReplyVisible
            updateReplyVisibility()
        }

        itemView.setOnLongClickListener {
            // The menu opens only when the post is both deletable and editable. Returning true
            // consumes the long press even when no menu is shown.
            if (discussion!!.is_deletable() && discussion!!.is_editable()) {
                postListener.showDiscussionMenu(discussion!!.getId())
            }
            true
        }
        // The same check is attached to the body WebView, so a long press on the rendered body
        // also reaches the menu.
        itemView.findViewById<WebView>(R.id.tvBody)
            .setOnLongClickListener {
                if (discussion!!.is_deletable() && discussion!!.is_editable()) {
                    postListener.showDiscussionMenu(discussion!!.getId())
                }
                true
            }


        itemView.findViewById<ImageView>(R.id.iconLike).setOnClickListener {
            // Only the id is passed on. This holder recolors tvLike and iconLike only in bind, not
            // here.
            postListener.likeDiscussion(discussion!!.getId())
        }
    }

    /**
     * Showing the box focuses both the editor's content and the view. Hiding it clears both and
     * also dismisses the keyboard tied to edtReply.
     */
    private fun updateReplyVisibility() {
        if (isReplyVisible) {
            itemView.findViewById<View>(R.id.layoutReply).visibility = View.VISIBLE
            itemView.findViewById<RichEditor>(R.id.edtReply).focusEditor()
            itemView.findViewById<RichEditor>(R.id.edtReply).requestFocus()
        } else {
            itemView.findViewById<View>(R.id.layoutReply).visibility = View.GONE
            itemView.findViewById<RichEditor>(R.id.edtReply).clearFocusEditor()
            itemView.findViewById<RichEditor>(R.id.edtReply).clearFocus()
            KeyboardUtil.hideKeyboard(
                itemView.context,
                itemView.findViewById(R.id.edtReply)
            )
        }
    }

    private fun updateSeeRepliesView() {
        // The "see previous" link is hidden once isSeeReply is true. Otherwise it appears only
        // when there are more than 2 replies.
        if (discussion!!.isSeeReply()) {
            itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).visibility = View.GONE
        } else {
            if (discussion!!.getCount_replies() > 2) {
                itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).visibility =
                    View.VISIBLE
                // The count shown is count_replies minus 2, matching the threshold above. For
                // example, 5 replies gives "<see_previous_replies> (3)", and a tap asks the
                // listener for all replies.
                itemView.findViewById<TextViewCustom>(R.id.tvSeeReply).text = String.format(
                    "%s (%d)",
                    dataManager!!.getDict("see_previous_replies"),
                    discussion!!.getCount_replies() - 2
                )
                itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).setOnClickListener {
                    postListener.showAllReplies(
                        discussion!!.getId()
                    )
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).visibility = View.GONE
            }
        }
    }


    /**
     * Looks up the five toolbar buttons and passes them, with the five flags, to ThemeUtils, which
     * sets their look. Every flag change ends here.
     */
    private fun updateFormatButtons() {
        val btnBold =
            itemView.findViewById<LinearLayout>(R.id.btnBold)
        val btnItalic = itemView.findViewById<LinearLayout>(R.id.btnItalic)
        val btnUnderline =
            itemView.findViewById<LinearLayout>(R.id.btnUnderline)
        val btnBullet =
            itemView.findViewById<LinearLayout>(R.id.btnBullet)
        val btnNumber = itemView.findViewById<LinearLayout>(R.id.btnNumber)


        // Update button states and UI
        ThemeUtils.instance!!.updateFormatButtons(
            isBold,
            isItalic,
            isUnderline,
            isUnorderedList,
            isOrderedList,
            btnBold,
            btnItalic,
            btnUnderline,
            btnBullet,
            btnNumber
        )
    }

    /**
     * Called through ReplyAdapter.AdapterListener. It forces the box open rather than toggling it,
     * so repeated calls keep it open.
     */
    override fun showReplyBox() {
        isReplyVisible = true
        updateReplyVisibility()
    }

    /**
     * Inserts into edtComment, the post edit box, because only that editor's link button opens the
     * dialog with this holder as listener.
     */
    override fun onLinkSubmit(url: String, textDisplay: String) {
        itemView.findViewById<RichEditor>(R.id.edtComment).insertLink(url, textDisplay)
    }


    /**
     * Attaches a new LinearLayoutManager and the adapter built by setupAdapter. If setupAdapter
     * has not run yet, adapter!! throws.
     */
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(R.id.recyclerViewReply)
            .setLayoutManager(LinearLayoutManager(itemView.context))
        itemView.findViewById<RecyclerView>(R.id.recyclerViewReply).setAdapter(adapter!!)
    }

    /**
     * Resets every part of the row that a previous discussion might have changed, then installs
     * editors, adapter and listeners for the new one.
     */
    fun bind(mDiscussion: Discussion) {
        discussion = mDiscussion
        isReplyVisible = false

        // Frames the pinned-comment layout in the primary color, with a fill that withOpacity
        // derives from that same color.
        ViewStyler.applyBackground(
            itemView.findViewById(R.id.layoutCommentPinned),
            1,
            dataManager!!.primaryColor,
            backgroundColor = ThemeUtils.instance!!.withOpacity(dataManager!!.primaryColor, 10)
        )


        ViewStyler.applyTint(
            itemView.findViewById(R.id.btnPin),
            dataManager!!.primaryColor
        )

        ImageLoader.loadImage(
            itemView.findViewById(R.id.imgProfile),
            discussion!!.getAuthor()!!.getImage()
        )

        ImageLoader.loadImage(
            itemView.findViewById(R.id.imgProfileReply),
            dataManager!!.imageProfile
        )


        // Fixed framing for the "see previous replies" box, independent of the theme's primary
        // color.
        ViewStyler.applyBackground(
            itemView.findViewById(R.id.layoutSeeReply), 1,
            "#AFB1B4", R.color.white
        )



        itemView.findViewById<WebView>(R.id.tvBody)
            .setBackgroundColor(Color.TRANSPARENT)


        // The like label and icon first get the neutral color, and the liked branch below
        // overrides it. Because each bind resets the color, a recycled row does not keep the
        // previous post's liked tint.
        ViewStyler.applyTextColor(
            itemView.findViewById(R.id.tvSeeReply),
            "#8F9295"
        )

        ViewStyler.applyTint(
            itemView.findViewById(R.id.iconDown),
            "#8F9295"
        )

        ViewStyler.applyTextColor(
            itemView.findViewById(R.id.tvLike),
            "#8F9295"
        )

        ViewStyler.applyTextColor(
            itemView.findViewById(R.id.tvReply),
            "#8F9295"
        )

        ViewStyler.applyTint(
            itemView.findViewById(R.id.iconLike),
            "#8F9295"
        )

        ViewStyler.applyTextColor(
            itemView.findViewById(R.id.tvDate),
            "#8F9295"
        )




        // Only a liked post switches the like label and icon to the primary color.
        if (mDiscussion.is_liked()) {
            ViewStyler.applyTextColor(
                itemView.findViewById(R.id.tvLike),
                dataManager!!.primaryColor
            )
            ViewStyler.applyTint(
                itemView.findViewById(R.id.iconLike),
                dataManager!!.primaryColor
            )
        }

        itemView.findViewById<TextViewCustom>(R.id.tvReply)
            .setText(dataManager!!.getDict("reply"))

        // Any role other than exactly "User" is appended in brackets, so name N with role Admin
        // shows "N [Admin]". The comparison is case-sensitive.
        if (mDiscussion.getAuthor_role() != "User") {
            itemView.findViewById<TextViewCustom>(R.id.textUsername).setText(
                String.format(
                    "%s [%s]",
                    mDiscussion.getAuthor().getName(),
                    mDiscussion.getAuthor_role()
                )
            )
        } else {
            itemView.findViewById<TextViewCustom>(R.id.textUsername)
                .setText(mDiscussion.getAuthor().getName())
        }

        // JavaScript is switched off after the shared configure call, so this setting is the one
        // in effect when the body loads.
        WebViewUtils.configure(itemView.findViewById(R.id.tvBody))
        itemView.findViewById<WebView?>(R.id.tvBody)
            ?.getSettings()?.setJavaScriptEnabled(false)
        itemView.findViewById<WebView>(R.id.tvBody).setLongClickable(true)

        // The inline style block goes before the raw body HTML, so the body renders in the bundled
        // asset font at 13px. The body itself is inserted unchanged.
        itemView.findViewById<WebView>(R.id.tvBody).loadDataWithBaseURL(
            "",
            "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")} body{font-size:13px !important;font-family:ibmplexsansmedium;}</style>" + mDiscussion.getBody(),
            "text/html",
            "UTF-8",
            ""
        );


        // The creation timestamp is normalized first, then getTimeAgo turns it into relative text
        // using dataManager.
        val normalized: String = DateTimeHelper.normalizeDateTime(mDiscussion.getDatetime_create())
        itemView.findViewById<TextViewCustom>(R.id.tvDate)
            .setText(DateTimeHelper.getTimeAgo(dataManager, normalized))


        // PluralFormatter picks the form of the like_unit dictionary entry that matches
        // count_likes.
        itemView.findViewById<TextViewCustom>(R.id.tvLike).setText(
            PluralFormatter.instance.formatChoice(
                dataManager!!.getDict("like_unit"),
                mDiscussion.getCount_likes()
            )
        )


        // Clearing the reply editor drops any draft typed while the row showed a different
        // discussion.
        itemView.findViewById<RichEditor>(R.id.edtReply).setHtml("")

        // setupAdapter must come before setupRecyclerView, which reads adapter!!.
        setupReplyEditor()
        updateSeeRepliesView()
        updateReplyVisibility()
        setupAdapter()

        setupRecyclerView()
        bindEditorListeners()

        // The post's edit box opens only when the post is marked edit-clicked and no reply in its
        // list is. The reverse scan stops at the last reply with isEditClicked set, and finding
        // one keeps showEditor from running.
        if (mDiscussion.isEditClicked()) {
            val reversedIterator: ListIterator<Discussion> = mDiscussion.getReply_list()
                .listIterator(mDiscussion.getReply_list().size)
            var foundEditClickedItem: Discussion? = null
            while (reversedIterator.hasPrevious()) {
                val item = reversedIterator.previous()
                if (item.isEditClicked()) {
                    foundEditClickedItem = item
                    break
                }
            }

            if (foundEditClickedItem == null) {
                showEditor()
            }
        } else {


            // Otherwise the read-only body is shown and the editor hidden. This also closes an
            // editor left open on a recycled row.
            itemView.findViewById<LinearLayout>(R.id.layoutEditor).visibility =
                View.GONE
            itemView.findViewById<WebView>(R.id.tvBody)
                .visibility =
                View.VISIBLE
        }
    }


    fun getDataManager(): DataManager? {
        return dataManager
    }


    fun getPostListener(): DiscussionActions.DiscussionActionListener? {
        return postListener
    }

    /**
     * Builds a fresh adapter over the current discussion's reply list. This holder is passed as
     * the AdapterListener, so reply rows can call showReplyBox.
     */
    fun setupAdapter() {
        adapter = ReplyAdapter()
        adapter!!.setData(context, dataManager, discussion!!.getReply_list())
        adapter!!.setListener(postListener, this)
    }


    fun updateCharCount(htmlString: String, type: String) {
        // Counts only the plain text left after HTML tags are stripped. For example, the reply
        // "<b>hi</b>" shows "2/2000".
        val length: Int = HtmlUtils.stripHtml(htmlString).length

        // Posts are limited to 4000 characters and replies to 2000. A type other than "post" or
        // "reply" computes the numbers but updates no view.
        val totalChars: Int =
            if ("post" == type) 4000 else 2000

        if ("post" == type) {
            itemView.findViewById<TextView>(R.id.textCount).setText(
                String.format(
                    "%d/%d",
                    length,
                    4000
                )
            )
            // ThemeUtils receives the length and the limit and sets the state of the matching post
            // button from them.
            ThemeUtils.instance!!.updatePostButton(
                length, totalChars,
                itemView.findViewById(R.id.btnPost),
                dataManager
            )
        } else if ("reply" == type) {
            itemView.findViewById<TextView>(R.id.textCountReply).setText(
                String.format(
                    "%d/%d",
                    length,
                    2000
                )
            )
            ThemeUtils.instance!!.updatePostButton(
                length, totalChars,
                itemView.findViewById(R.id.btnReplyPost),
                dataManager
            )
        }
    }

    /**
     * Swaps the read-only body for the editor, then fills the editor from the current body via
     * setupCommentEditor.
     */
    fun showEditor() {
        itemView.findViewById<LinearLayout>(R.id.layoutEditor).visibility = View.VISIBLE
        itemView.findViewById<WebView>(R.id.tvBody).visibility =
            View.GONE
        setupCommentEditor()
    }

    /**
     * Labels the buttons, styles edtComment and installs all the handlers for the post edit box.
     * It runs each time showEditor is called.
     */
    fun setupCommentEditor() {
        itemView.findViewById<TextViewCustom>(R.id.btnCancelDiscussion).setText(
            dataManager!!.getDict("cancel")
        )
        itemView.findViewById<TextViewCustom>(R.id.btnPost).setText(
            dataManager!!.getDict("save")
        )

        itemView.findViewById<RichEditor>(R.id.edtComment).setEditorFontSize(14)
        itemView.findViewById<RichEditor>(R.id.edtComment).setEditorFontColor(
            ContextCompat.getColor(
                itemView.context!!,
                R.color.black
            )
        )
        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setPadding(12, 8, 12, 8)
        itemView.findViewById<RichEditor>(R.id.edtComment).setPlaceholder(
            dataManager!!.getDict("reply_discussion")
        )
        // The editor is prefilled with the body, or with "" when the body is null. The counter is
        // primed with the same text, so it is right before the first keystroke.
        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setHtml(if (discussion!!.getBody() != null) discussion!!.getBody() else "")
        itemView.findViewById<RichEditor>(R.id.edtComment).focusEditor()
        updateCharCount(
            if (discussion!!.getBody() != null) discussion!!.getBody() else "",
            "post"
        )

        // Keep the parent from stealing the scroll gesture until the finger is lifted
        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setOnTouchListener(object : View.OnTouchListener {
                // Masking with ACTION_MASK strips the pointer-index bits, so ACTION_UP is matched
                // exactly. Returning false leaves the event to the editor itself.
                override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                    view!!.parent.requestDisallowInterceptTouchEvent(true)
                    val action = motionEvent!!.action
                    if ((action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    return false
                }
            })

        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setOnTextChangeListener(object :
                RichEditor.OnTextChangeListener {
                override fun onTextChange(text: String?) {
                    // Every edit recounts against the 4000 post limit. The !! throws if the editor
                    // reports null text.
                    updateCharCount(text!!, "post")
                }
            }
            )
        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setOnDecorationChangeListener(object :
                RichEditor.OnDecorationStateListener {
                override fun onStateChangeListener(
                    text: String?,
                    types: MutableList<RichEditor.Type?>
                ) {
                    Logger.log("type text is : $text")

                    Logger.log("type is : $types ")

                    // Bold, italic and underline are cleared and then set from the reported types.
                    // The list flags are also set in this loop, but the listTypes count below
                    // decides their final values.
                    isBold = false
                    isItalic = false
                    isUnderline = false

                    for (type in types) {
                        when (type!!.name) {
                            "BOLD" -> isBold = true
                            "ITALIC" -> isItalic = true
                            "UNDERLINE" -> isUnderline = true
                            "ORDEREDLIST" -> isOrderedList = true
                            "UNORDEREDLIST" -> isUnorderedList = true
                            else -> {}
                        }
                    }

                    val listTypes: MutableList<RichEditor.Type?> = ArrayList<RichEditor.Type?>()
                    for (type in types) {
                        if (type!!.name == "UNORDEREDLIST" || type.name == "ORDEREDLIST") {
                            listTypes.add(type)
                        }
                    }

                    // The list button state follows the number of list decorations reported
                    when (listTypes.size) {
                        0 -> {
                            isUnorderedList = false
                            isOrderedList = false
                        }

                        // With one list decoration, the flags follow its kind and stay mutually
                        // exclusive.
                        1 -> {
                            isOrderedList = listTypes[0]!!.name == "ORDEREDLIST"
                            isUnorderedList = !isOrderedList
                        }

                        // With both kinds reported, unordered wins: [ORDEREDLIST, UNORDEREDLIST]
                        // gives isUnorderedList true and isOrderedList false. Counts above 2 leave
                        // the values set by the first loop.
                        2 -> {
                            isUnorderedList = true
                            isOrderedList = false
                        }
                    }

                    updateFormatButtons()
                }
            }
            )

        // Bold button
        itemView.findViewById<LinearLayout>(R.id.btnBold)
            .setOnClickListener(View.OnClickListener { v: View? ->
                itemView.findViewById<RichEditor>(R.id.edtComment)
                    .setBold()
                // The flag is flipped right after the editor command. A later decoration callback
                // replaces it with the state the editor reports.
                isBold = !isBold
                updateFormatButtons()
            })

        // Italic button
        itemView.findViewById<LinearLayout>(R.id.btnItalic)
            .setOnClickListener(View.OnClickListener { v: View? ->
                itemView.findViewById<RichEditor>(R.id.edtComment)
                    .setItalic()
                isItalic = !isItalic
                updateFormatButtons()
            })

        // Underline button
        itemView.findViewById<LinearLayout>(R.id.btnUnderline)
            .setOnClickListener(View.OnClickListener { v: View? ->
                itemView.findViewById<RichEditor>(R.id.edtComment)
                    .setUnderline()
                isUnderline = !isUnderline
                updateFormatButtons()
            })

        // Bullet list button
        itemView.findViewById<LinearLayout>(R.id.btnBullet)
            .setOnClickListener(View.OnClickListener { v: View? ->
                itemView.findViewById<RichEditor>(R.id.edtComment)
                    .setBullets()
                // Bullets and numbers are kept exclusive in the toolbar. With ordered on, tapping
                // bullets gives ordered false and unordered true.
                if (isOrderedList) isOrderedList = !isOrderedList
                isUnorderedList = !isUnorderedList
                updateFormatButtons()
            })

        // Ordered list button
        itemView.findViewById<LinearLayout>(R.id.btnNumber)
            .setOnClickListener(View.OnClickListener { v: View? ->
                itemView.findViewById<RichEditor>(R.id.edtComment)
                    .setNumbers()
                // Mirror of the bullet handler: an active bullet flag is cleared before the
                // numbered flag flips.
                if (isUnorderedList) isUnorderedList = !isUnorderedList
                isOrderedList = !isOrderedList
                updateFormatButtons()
            })

        // Link button
        itemView.findViewById<LinearLayout>(R.id.btnLink)
            .setOnClickListener(View.OnClickListener { v: View? ->
                InsertLinkDialog(
                    itemView.context,
                    dataManager,
                    this@DiscussionViewHolder2
                ).show()
            })

        // Cancel only hides the editor, shows the body and dismisses the keyboard. The editor's
        // content stays in place until setupCommentEditor loads the body again.
        itemView.findViewById<TextViewCustom>(R.id.btnCancelDiscussion)
            .setOnClickListener(
                View.OnClickListener { v: View? ->
                    itemView.findViewById<LinearLayout>(R.id.layoutEditor).setVisibility(
                        View.GONE
                    )
                    itemView.findViewById<WebView>(R.id.tvBody)
                        .setVisibility(
                            View.VISIBLE
                        )
                    KeyboardUtil.hideKeyboard(
                        itemView.context,
                        itemView.findViewById(R.id.edtComment)
                    )
                })

        itemView.findViewById<TextViewCustom>(R.id.btnPost).setOnClickListener(
            View.OnClickListener { v: View? ->
                if (itemView.findViewById<RichEditor>(R.id.edtComment)
                        .getHtml().length > 0
                ) {
                    // Saves only when getHtml returns a non-empty string, and passes the editor's
                    // raw HTML with the post id. This handler does not close the editor.
                    postListener.saveDiscussion(
                        discussion!!.getId(),
                        itemView.findViewById<RichEditor>(R.id.edtComment)
                            .getHtml()
                    )
                }
            }
        )
    }

    /**
     * Runs on every bind, before updateReplyVisibility. It focuses edtReply, and when the box ends
     * up hidden, updateReplyVisibility clears that focus again.
     */
    fun setupReplyEditor() {
        itemView.findViewById<RichEditor>(R.id.edtReply).setEditorFontSize(12)
        itemView.findViewById<RichEditor>(R.id.edtReply).setEditorFontColor(
            ContextCompat.getColor(
                itemView.context!!,
                R.color.black
            )
        )
        itemView.findViewById<RichEditor>(R.id.edtReply).setPadding(12, 8, 12, 8)
        itemView.findViewById<RichEditor>(R.id.edtReply).setPlaceholder(
            dataManager!!.getDict("reply_discussion")
        )

        itemView.findViewById<TextViewCustom>(R.id.btnReplyPost).setText(
            dataManager!!.getDict("reply")
        )



        itemView.findViewById<RichEditor>(R.id.edtReply).focusEditor()
        itemView.findViewById<RichEditor>(R.id.edtReply).requestFocus()


        // Starts the reply counter at 0/2000 to match the editor that bind has just cleared.
        updateCharCount("", "reply")

        itemView.findViewById<RichEditor>(R.id.edtReply)
            .setOnTextChangeListener(object :
                RichEditor.OnTextChangeListener {
                override fun onTextChange(text: String?) {
                    // requireNotNull throws IllegalArgumentException if the editor reports null
                    // text.
                    requireNotNull(text)

                    updateCharCount(text, "reply")
                }
            }
            )

        itemView.findViewById<TextViewCustom>(R.id.btnReplyPost).setOnClickListener(
            View.OnClickListener { v: View? ->
                KeyboardUtil.hideKeyboard(
                    itemView.context,
                    itemView.findViewById(R.id.btnReplyPost)
                )
                // The keyboard is hidden first, then the id and the reply HTML go to the listener.
                // The editor is cleared only after its HTML has been read.
                postListener.replyDiscussion(
                    discussion!!.getId(),
                    itemView.findViewById<RichEditor>(R.id.edtReply).getHtml()
                )
                itemView.findViewById<RichEditor>(R.id.edtReply).setHtml("")
            })

        // Keep the parent from stealing the scroll gesture until the finger is lifted
        itemView.findViewById<RichEditor>(R.id.edtReply)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    // The id check restricts the hold on the parent to the reply editor, and false
                    // is returned so the editor still receives the event.
                    if (view.id == R.id.edtReply) {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                        val action = event.action
                        if ((action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            view.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    return false
                }
            })
    }
}
