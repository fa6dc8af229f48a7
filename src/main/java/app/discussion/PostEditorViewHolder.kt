/*
 * Provides the comment composer row: a profile image, a rich-text editor, a formatting toolbar, a
 * character counter with a 4000 limit and a Post button. Five flags mirror the styles active at
 * the cursor. Toolbar clicks flip them right away, onDecorationChanged resyncs them from the
 * editor's reported types, and updateToolbarState pushes them to the buttons. Each text change
 * goes through updateCharCount, which refreshes the counter and the Post button state. Posting
 * hands the HTML to the listener and clears the editor. The link button opens InsertLinkDialog
 * with this holder as its LinkListener, and the dialog returns through onLinkSubmit.
 */
package app.discussion

import android.app.Activity
import android.content.Context
import android.view.ContextMenu
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import logging.Logger
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.InsertLinkDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionActions.DiscussionActionListener
import com.talsazo.hrd.util.HtmlUtils
import com.talsazo.hrd.util.ThemeUtils
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.richeditor.RichEditor

class PostEditorViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val postListener: DiscussionActionListener
) : RecyclerView.ViewHolder(itemView), InsertLinkDialog.LinkListener, View.OnCreateContextMenuListener {

    // State untuk style toggle
    private var isBold = false
    private var isItalic = false
    private var isUnderline = false
    /**
     * The two list flags are kept mutually exclusive by the list click handlers and by the sync in
     * onDecorationChanged.
     */
    private var isBulletList = false
    private var isNumberList = false

    private val activity = context as Activity

    init {
        // Runs once per holder at construction, so the editor setup and listeners are not repeated
        // when the row is rebound.
        setupViews()
    }

    private fun setupViews() {
        val view = itemView

        ImageLoader.loadImage(view.findViewById<CircleImageView>(ViewIds.imgProfileEditor), dataManager.getImageProfile())
        ViewStyler.setBorder(view.findViewById<LinearLayout>(ViewIds.layoutEditor), 2, "#ECECED")

        val editor = view.findViewById<RichEditor>(ViewIds.edtComment)
        editor.setEditorFontSize(14)
        editor.setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
        editor.setPadding(12, 8, 12, 8)
        editor.setPlaceholder(dataManager.getDict("join_discussion"))

        val postButton = view.findViewById<TextViewCustom>(ViewIds.btnPost)
        postButton.text = dataManager.getDict("post")
        // The button starts at half-opacity primary and disabled; only updateCharCount later
        // changes its state, through updatePostButton.
        ViewStyler.setBackgroundTint(postButton, ThemeUtils.instance.withOpacity(dataManager.getPrimaryColor(), 50))
        postButton.isEnabled = false

        // Registrasi listener
        itemView.setOnCreateContextMenuListener(this)
        // Focus is requested only after the editor reports its content as loaded.
        editor.setOnInitialLoadListener { isReady -> onInitialLoad(isReady) }
        editor.setOnTextChangeListener { text -> onTextChanged(text) }
        editor.setOnDecorationChangeListener{ text, types -> onDecorationChanged(text, types) }
        // This keeps a parent list from stealing vertical drags while the finger is inside the
        // editor.
        editor.setOnTouchListener { v, event -> onEditorTouch(v, event) }

        // Setup tombol-tombol
        view.findViewById<LinearLayout>(ViewIds.btnBold).setOnClickListener { view -> onBoldClick(view) }
        view.findViewById<LinearLayout>(ViewIds.btnItalic).setOnClickListener { view -> onItalicClick(view) }
        view.findViewById<LinearLayout>(ViewIds.btnUnderline).setOnClickListener { view -> onUnderlineClick(view) }
        view.findViewById<LinearLayout>(ViewIds.btnBullet).setOnClickListener { view -> onBulletListClick(view) }
        view.findViewById<LinearLayout>(ViewIds.btnNumber).setOnClickListener { view -> onNumberListClick(view) }
        view.findViewById<LinearLayout>(ViewIds.btnLink).setOnClickListener { view -> onAttachClick(view) }
        view.findViewById<TextViewCustom>(ViewIds.btnPost).setOnClickListener { view -> onPostClick(view) }
    }

    /**
     * Terpanggil saat style pada editor berubah.
     * "types" berisi semua style yang aktif.
     */
    private fun onDecorationChanged(text: String?, types: MutableList<RichEditor.Type>?) {
        Logger.log("type text is : ${text}")
        Logger.log("type is : ${types} ")
        // 1. Reset state internal ke default
        isBold = false; isItalic = false; isUnderline = false

        // 2. Update state berdasarkan daftar "types" yang diterima
        for (type in types!!) {

            // Types are matched by enum name, and any type not named here leaves the flags
            // unchanged.
            when (type.name) {
                "UNORDEREDLIST" -> {
                    isBulletList = true
                }
                "ORDEREDLIST" -> {
                    isNumberList = true
                }
                "BOLD" -> isBold = true
                "ITALIC" -> isItalic = true
                "UNDERLINE" -> isUnderline = true
            }
        }

        // The list flags set in the loop are overwritten from the list types found. With more
        // than two list types, no branch matches and the loop values stay.
        val listTypes = types.filter { it.name == "UNORDEREDLIST" || it.name == "ORDEREDLIST" }


        // For example, [BOLD, ORDEREDLIST] has one list type, so isBulletList becomes false and
        // isNumberList true. [UNORDEREDLIST, ORDEREDLIST] has two, so isBulletList becomes true
        // and isNumberList false.
        when (listTypes.size) {
            0 -> {
                isBulletList = false
                isNumberList = false
            }
            1 -> {
                isBulletList = listTypes.any { it.name == "UNORDEREDLIST" }
                isNumberList = !isBulletList
            }
            2 -> {
                isBulletList = listTypes.any { it.name == "UNORDEREDLIST" }
                isNumberList = !isBulletList
            }
        }
        // 4. Update tampilan toolbar
        updateToolbarState()
    }

    private fun onInitialLoad(isReady: Boolean) {
        // A false value means loading did not finish, and the editor is left unfocused.
        if (isReady) {
            val editor = itemView.findViewById<RichEditor>(ViewIds.edtComment)
            editor.focusEditor()
        }
    }

    private fun onTextChanged(text: String?) {
        Logger.log("${text}")
        // Each keystroke recounts the whole content, so the counter and Post button follow edits,
        // pastes and deletions.
        updateCharCount(text!!)
    }

    private fun onBoldClick(view: View) {
        (itemView.findViewById<RichEditor>(ViewIds.edtComment)).setBold()
        // The flag flips at once so the toolbar reacts without waiting for the editor; the next
        // decoration callback replaces it with the editor's reported state.
        isBold = !isBold
        updateToolbarState()
    }

    private fun onItalicClick(view: View) {
        (itemView.findViewById<RichEditor>(ViewIds.edtComment)).setItalic()
        isItalic = !isItalic
        updateToolbarState()
    }

    private fun onUnderlineClick(view: View) {
        (itemView.findViewById<RichEditor>(ViewIds.edtComment)).setUnderline()
        isUnderline = !isUnderline
        updateToolbarState()
    }

    private fun onBulletListClick(view: View) {
        (itemView.findViewById<RichEditor>(ViewIds.edtComment)).setBullets()
        // Turning on bullets clears the number flag, since only one list kind is shown active at a
        // time.
        if (isNumberList) isNumberList = false
        isBulletList = !isBulletList
        updateToolbarState()
    }

    private fun onNumberListClick(view: View) {
        (itemView.findViewById<RichEditor>(ViewIds.edtComment)).setNumbers()
        // This mirrors the bullet handler: choosing numbers clears the bullet flag before
        // toggling.
        if (isBulletList) isBulletList = false
        isNumberList = !isNumberList
        updateToolbarState()
    }

    private fun onEditorTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        // Masking strips the pointer index bits, so the release also happens on a multi-touch
        // gesture's final ACTION_UP.
        if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false // Biarkan event diproses oleh view
    }

    private fun onPostClick(view: View) {
        // The HTML is read before the editor is cleared, so the listener gets the content. The
        // editor is emptied right after handing it over, whatever the post outcome. setHtml sends no
        // text change, so the counter and Post are reset here.
        val html = itemView.findViewById<RichEditor>(ViewIds.edtComment).html
        postListener.postComment(html)
        itemView.findViewById<RichEditor>(ViewIds.edtComment).setHtml("")
        updateCharCount("")
    }

    private fun onAttachClick(view: View) {
        // The dialog receives this holder as its LinkListener, and a submitted link comes back
        // through onLinkSubmit.
        InsertLinkDialog(itemView.context, dataManager, this).show()
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The holder is registered as the item's context-menu listener, but it only logs and adds
        // no menu items.
        Logger.log("onCreateContextMenu")
    }

    fun updateCharCount(htmlString: String) {
        // The count uses the plain-text form rather than the raw HTML length, so markup from
        // formatting is not charged against the limit in the same way.
        val plainText = HtmlUtils.toPlainText(htmlString)
        val count = plainText.length
        val view = itemView.findViewById<TextViewCustom>(ViewIds.tvCharCount)
        // For example, 120 plain-text characters show as "120/4000".
        view.text = String.format("%d/4000",count)
        // The count and the 4000 limit are passed together, so the Post button state is derived
        // from the same numbers as the counter.
        ThemeUtils.instance.updatePostButton(count, 4000, (itemView.findViewById<TextViewCustom>(ViewIds.btnPost)), dataManager)
    }

    private fun updateToolbarState(){
        val view = itemView
        // The flags are passed in the same order as the five buttons that follow, so the two lists
        // must stay aligned.
        ThemeUtils.instance.updateFormatButtons(isBold, isItalic, isUnderline, isBulletList, isNumberList,
            view.findViewById<LinearLayout>(ViewIds.btnBold),
            view.findViewById<LinearLayout>(ViewIds.btnItalic),
            view.findViewById<LinearLayout>(ViewIds.btnUnderline),
            view.findViewById<LinearLayout>(ViewIds.btnBullet),
            view.findViewById<LinearLayout>(ViewIds.btnNumber))
    }

    /**
     * The url and display text come from InsertLinkDialog, and the editor inserts them as a link.
     */
    override fun onLinkSubmit(url: String, textDisplay: String) {
        (itemView.findViewById<RichEditor>(ViewIds.edtComment)).insertLink(url, textDisplay)
    }
}
