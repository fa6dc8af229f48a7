/*
 * Shows one collapsible text block in a RecyclerView row, under a localized heading chosen from
 * the title given at construction. A bind call stores the text and the HTML flag, then calls
 * render. render hides the row for empty text; otherwise it fills the row through updateContent
 * and wires the see-more toggle. updateContent resets the row to four collapsed lines, renders
 * HTML or auto-linked plain text, and waits for the first pre-draw with a layout to decide whether
 * the toggle button appears.
 */
package app.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ClickableLinkMovementMethod
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.webview.WebviewActivity

class ContentSectionHolder(private val context: Context,
                           itemView: View,
                           val mDataManager: DataManager,
                           val title: String): RecyclerView.ViewHolder(itemView) {

    /**
     * True while the text is expanded; the button toggles it, and every updateContent resets it to
     * false so a reused row starts collapsed.
     */
    private var expanded = false
    private var textInfo: String?=null
    private var isHtml = false
    /**
     * The context is cast at construction, so the holder can only be built with an Activity.
     */
    private var activity= context as Activity
    companion object {
    }

    fun bindContent(text:String?, isHtml:Boolean = false){
        textInfo = text
        this.isHtml = isHtml
        render()
    }

    /**
     * bindText and bindTitle both go through bindContent with isHtml left false.
     */
    fun bindText(text: String?) = bindContent(text)

    fun bindTitle(text: String?) = bindContent(text)

    fun render(){
        // Collapse the row when there is nothing to show
        if(textInfo.isNullOrEmpty())
            itemView.rootView.layoutParams.height = 0
        else{
            // Restores the height that an earlier empty bind may have set to 0 on the root view's
            // layout params.
            itemView.rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            updateContent()
            bindToggleClick()
        }
    }

    fun bindToggleClick(){
        // Each tap flips maxLines between 1000 and 4 with a 100 ms ObjectAnimator and swaps the
        // label between the see_less and see_more dictionary entries.
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setOnClickListener {
            if (!expanded){
                expanded = true
                val animation = ObjectAnimator.ofInt(itemView.findViewById<TextViewCustom>(ViewIds.textContent), "maxLines", 1000)
                animation.setDuration(100).start()
                itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = mDataManager.getDict("see_less")
            }else{
                expanded = false
                val animation = ObjectAnimator.ofInt(itemView.findViewById<TextViewCustom>(ViewIds.textContent), "maxLines", 4)
                animation.setDuration(100).start()
                itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = mDataManager.getDict("see_more")

            }
        }
    }

    class PlainLinkHandler: ClickableLinkMovementMethod(){
        override fun onLinkClicked(url: String) {
        }
    }

    fun updateContent(){
        // A title other than these four leaves the heading text unchanged.
        when(title){
            "INSTRUCTION" ->{
                itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text= mDataManager.getDict("instruction")
            }

            "DESCRIPTION" ->{
                itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text= mDataManager.getDict("description")
            }

            "CONTACT" ->{
                itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text= mDataManager.getDict("contact")
            }

            "CONDITION" ->{
                itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text= mDataManager.getDict("condition")
            }

        }

        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = mDataManager.getDict("see_more")
        // Keeps the expanded flag and the four-line limit in step with the see_more label set just
        // above.
        expanded = false
        itemView.findViewById<TextViewCustom>(ViewIds.textContent).maxLines = 4

        // render only calls this method with non-empty text, so textInfo!! holds. HtmlCompat is
        // used from API 24 (N), and the single-argument Html.fromHtml below that.
        if(isHtml){
            val html: Spanned
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                html = HtmlCompat.fromHtml(textInfo!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            else
                html = Html.fromHtml(textInfo)
            itemView.findViewById<TextViewCustom>(ViewIds.textContent).text = html
            itemView.findViewById<TextViewCustom>(ViewIds.textContent).movementMethod  =
                object : ClickableLinkMovementMethod(){
                    override fun onLinkClicked(url: String) {
                        // A tapped link in HTML content opens its URL in WebviewActivity, started
                        // from the holder's Activity.
                        WebviewActivity.start(activity, url)
                    }
                }
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.textContent).text =textInfo
            itemView.findViewById<TextViewCustom>(ViewIds.textContent).autoLinkMask = Linkify.ALL
            itemView.findViewById<TextViewCustom>(ViewIds.textContent).movementMethod =
                    PlainLinkHandler()
        }

        // Show the "see more" button once the text needs four lines or more
        itemView.findViewById<TextViewCustom>(ViewIds.textContent).viewTreeObserver
                .addOnPreDrawListener(object:ViewTreeObserver.OnPreDrawListener{
                    // Runs until the TextView has a layout, then removes itself, so each
                    // updateContent checks once. With maxLines at 4, text of four or more lines
                    // gives lineCount 4 and shows the button, while three lines leave it as it
                    // was. Returning true lets the frame draw.
                    override fun onPreDraw(): Boolean {
                        val layout = itemView.findViewById<TextViewCustom>(ViewIds.textContent).layout
                        if(layout!=null) {
                            itemView.findViewById<TextViewCustom>(ViewIds.textContent).viewTreeObserver.removeOnPreDrawListener(this)
                            val lines = layout.lineCount
                            if (lines >= 4) {
                                itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.VISIBLE
                            }
                        }
                        return true
                    }
                })

        ViewStyler.applyColor(itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore), mDataManager.primaryColor)
    }
}
