/*
 * Binds the header of a live item: the id badge, the name, a collapsible description and, when
 * showEnrollButton is set, the enroll and add-to-playlist buttons, whose clicks go to the
 * listeners passed in. bindHeader runs from init and attaches a pre-draw listener to the
 * description. On the first pre-draw that has a layout, onPreDrawDescription counts the lines and,
 * past three, hands the text to setExpandableText. That method saves the full text in the view's
 * tag and queues a one-shot ExpandLayoutListener, which truncates the text, appends a read-more or
 * read-less label and links it with a ReadToggleSpan, whose clicks alternate the two states.
 */
package app.live

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.StartLearningListener

class LiveInfoViewHolder2(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mLive: Live,
    private val showEnrollButton: Boolean,
    private val hidePlaylistButton: Boolean,
    private val startLearningListener: StartLearningListener,
    private val enrollClickedListener: EnrollClickListener,
    private val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Stays true until the first pre-draw with a laid-out description. The pre-draw listener is
     * never removed, so this flag keeps the truncation setup from repeating on every later frame.
     */
    private var descriptionCollapsed = true

    init {
        // The holder requires an Activity context
        context as Activity
        bindHeader()
    }
    
    private fun bindEnrollButton() {
        itemView.findViewById<android.widget.LinearLayout>(com.talsazo.hrd.ViewIds.layoutEnrollLive).visibility =
            android.view.View.VISIBLE

        val textViewEnroll = itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvEnroll)
        textViewEnroll.text = mDataManager.getDict(mLive.enroll_condition.code)

        // With explore enabled, only case 24 gets the condition's own color and every other case
        // gets the disabled color. Case -2 below overrides to the disabled color in both modes.
        if (mDataManager.configExploreisEnable && mLive.enroll_condition.case != 24) {
            extensions.ViewStyler.setTextColor(textViewEnroll, mDataManager.buttonDisableColor)
        } else {
            extensions.ViewStyler.setTextColor(textViewEnroll, mLive.enroll_condition.color)
        }

        if (mLive.enroll_condition.case == -2) {
            extensions.ViewStyler.setTextColor(textViewEnroll, mDataManager.buttonDisableColor)
        }

        // A non-clickable condition gets no listener and keeps the layout's background, so the
        // label shows but taps do nothing.
        if (mLive.enroll_condition.is_clickable) {
            extensions.ViewStyler.setBackgroundColorRes(textViewEnroll, R.color.white)
            textViewEnroll.setOnClickListener { view -> onEnrollClick(view) }
        }

        if (!hidePlaylistButton && mDataManager.learningPlaylistIsEnable) {
            itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvAddToPlaylist).visibility =
                android.view.View.VISIBLE
            itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvAddToPlaylist)
                .setOnClickListener { view -> onAddToPlaylistClick(view) }
        } else {
            itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvAddToPlaylist).visibility =
                android.view.View.GONE
        }
    }

    private fun onEnrollClick(view: View) {
        if (mDataManager.configExploreisEnable) {
            // With explore on, case 2 starts learning, case 24 enrolls and any other case ignores
            // the tap. With explore off, every tap enrolls, whatever the case.
            when (mLive.enroll_condition.case) {
                2 -> startLearningListener.onStartLearning()
                24 -> enrollClickedListener.onEnrollClick()
            }
        } else {
            enrollClickedListener.onEnrollClick()
        }
    }

    private fun onAddToPlaylistClick(view: View) {
        // A Live without content_type sends 0 as the type id.
        addToPlaylistListener.onAddToPlaylistClicked(mLive.content_type?.id ?: 0, mLive.id)
    }

    private fun onPreDrawDescription(root: View): Boolean {
        val textViewDescription =
            root.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDescription)
        var isMoreThanThreeLine = false
        val layout = textViewDescription.layout

        // Before the first measure pass the layout is null. In that case nothing happens, the flag
        // stays true and the next pre-draw tries again.
        if (layout != null) {
            val lines = layout.lineCount
            // The line count comes from the full, untruncated text. For example, 5 lines marks it
            // expandable, while 3 lines does not, and setExpandableText then does nothing.
            if (lines > 0 && lines > 3) {
                isMoreThanThreeLine = true
            }
            if (descriptionCollapsed) {
                descriptionCollapsed = false
                val textViewDesc =
                    root.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDescription)
                setExpandableText(textViewDesc, 3, mDataManager.getDict("read_more"), true, isMoreThanThreeLine)
            }
        }
        return true
    }

    fun setExpandableText(tv: TextView, maxLine: Int, expandText: String, viewMore: Boolean, isExpandable: Boolean) {
        if (isExpandable) {
            // The text is saved only once, so the tag keeps the first full text across later
            // toggles, and ReadToggleSpan restores it before each truncation.
            if (tv.tag == null) {
                tv.tag = tv.text
            }
            val viewTreeObserver = tv.viewTreeObserver
            // The listener runs after the next layout pass, when lineCount and the line ends
            // reflect the text just set.
            viewTreeObserver.addOnGlobalLayoutListener(ExpandLayoutListener(tv, maxLine, expandText, this, viewMore))
        }
    }

    fun bindHeader() {
        // Shows the dictionary label and the live code as "label : code", tinted with
        // contentLiveColor, on a rounded background created with radius argument 3.
        itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvId).text =
            String.format("%s : %s", mDataManager.getDict("id"), mLive.code)
        extensions.ViewStyler.setTextColorHex(
            itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvId),
            mDataManager.contentLiveColor
        )
        extensions.ViewStyler.setRoundedBackground(
            itemView.findViewById<android.widget.LinearLayout>(com.talsazo.hrd.ViewIds.layoutId),
            3,
            mDataManager.contentLiveColor,
        )
        itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvName).text = mLive.name
        // A null or empty description hides the text view. The pre-draw listener below is attached
        // in both cases.
        if (mLive.desc == null || mLive.desc!!.isEmpty()) {
            val desc = itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDescription)
            extensions.ViewVisibility.hide(desc)
        } else {
            itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDescription).text = mLive.desc
        }

        itemView.findViewById<com.talsazo.hrd.custom.view.TextViewCustom>(com.talsazo.hrd.ViewIds.tvDescription)
            .viewTreeObserver.addOnPreDrawListener {
                onPreDrawDescription(itemView)
            }
                
        if (showEnrollButton) {
            bindEnrollButton()
        }
        
    }

    private fun applyLinkSpan(
        text: Spanned,
        textView: TextView,
        lineEnd: Int,
        expandText: String,
        viewMore: Boolean
    ): SpannableStringBuilder {
        val sb = text.toString()
        val spannableStringBuilder = SpannableStringBuilder(text)
        // The span covers the first occurrence of expandText anywhere in the string, found by
        // indexOf on the plain text.
        if (sb.contains(expandText)) {
            spannableStringBuilder.setSpan(
                ReadToggleSpan(textView, viewMore, this),
                sb.indexOf(expandText),
                sb.indexOf(expandText) + expandText.length,
                0
            )
        }
        return spannableStringBuilder
    }

    class ExpandLayoutListener(
        private val textView: TextView,
        private val maxLines: Int,
        private val expandText: String,
        private val holder: LiveInfoViewHolder2,
        private val expanded: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            var text: String
            var lineEnd: Int
            val viewTreeObserver = textView.viewTreeObserver
            // The listener is removed first, so the text set below, which triggers another layout,
            // does not run it again.
            viewTreeObserver.removeGlobalOnLayoutListener(this)
            // Chooses the cut point. maxLines 0 keeps part of line one. A negative maxLines
            // (read-less passes -1), or text with fewer lines than maxLines, keeps every line.
            // Otherwise the cut falls inside line maxLines.
            if (maxLines == 0) {
                lineEnd = textView.layout.getLineEnd(0)
                text = textView.text.subSequence(0, (lineEnd - expandText.length - 5).coerceAtLeast(0)).toString()
                text = "$text $expandText"
            } else if (maxLines <= 0 || textView.lineCount < maxLines) {
                lineEnd = textView.layout.getLineEnd(textView.layout.lineCount - 1)
                text = textView.text.subSequence(0, lineEnd).toString()
                text = "$text $expandText"
            } else {
                lineEnd = textView.layout.getLineEnd(maxLines - 1)
                text = textView.text.subSequence(0, (lineEnd - expandText.length - 5).coerceAtLeast(0)).toString()
                text = "$text $expandText"
            }
            textView.text = text
            // LinkMovementMethod is needed so that taps on the ClickableSpan reach onClick.
            textView.movementMethod = LinkMovementMethod.getInstance()
            var textStr = textView.text.toString()
            // The truncated plain text is parsed as HTML, so markup in the description is rendered
            // and plain line breaks collapse to spaces.
            val htmlText: Spanned = Html.fromHtml(textStr)
            textView.setText(holder.applyLinkSpan(htmlText, textView, lineEnd, expandText, expanded), TextView.BufferType.SPANNABLE)
        }

    }

    /**
     * expanded true marks a read-more link, created with viewMore true. Clicking it shows the
     * whole text with read_less. Clicking that link (expanded false) returns the view to three
     * lines with read_more.
     */
    class ReadToggleSpan(private val textView: TextView, private val expanded: Boolean, private val holder: LiveInfoViewHolder2) : ClickableSpan() {

        override fun onClick(widget: View) {
            textView.layoutParams = textView.layoutParams
            // Restores the full text saved in the tag as a plain string, dropping any spans,
            // before the next truncation is queued.
            val sb = textView.tag.toString()
            textView.setText(sb, TextView.BufferType.SPANNABLE)
            textView.invalidate()
            if (!expanded) {
                holder.setExpandableText(textView, 3, holder.mDataManager.getDict("read_more"), true, true)
                return
            }
            holder.setExpandableText(textView, -1, holder.mDataManager.getDict("read_less"), false, true)
        }

    }
}
