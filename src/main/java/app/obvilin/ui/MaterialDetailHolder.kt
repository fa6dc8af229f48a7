/*
 * Binds one material's detail row. It shows an optional code badge tinted by content type, the
 * name, a description folded to three lines behind a tappable label, and, when enabled, an
 * enrollment-condition label and an add-to-playlist button. A pre-draw pass measures the
 * description, and applyDescriptionLimit then keeps the full text in the view's tag and registers
 * a one-shot DescriptionLayoutListener. That listener cuts the text, appends the label and
 * attaches an ExpandToggleSpan. Tapping the span restores the tagged text and registers a new
 * listener with the opposite state. All clicks go to nullable listeners, so a missing listener
 * makes a tap do nothing.
 */
package app.obvilin.ui

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.EnrollmentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import extensions.applyBackgroundColor
import extensions.applyRoundedStroke
import extensions.applyTextColor
import extensions.applyTextColorRes

class MaterialDetailHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mObviLin: ObviLin,
    val showEnrollCondition: Boolean,
    val showPlaylist: Boolean,
    private val materialEventListener: EnrollClickListener?,
    private val contentActionListener: PlaylistPermissionUtil.OnAddToPlaylistListener?,
    private val enrollmentListener: EnrollmentListener?,
    private val playListener: MaterialPlayHolder.PlayListener?
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * Dereferences enroll_condition with !!, so it relies on being wired only for clickable
         * conditions, which are non-null. A dependency condition with transaction progress always
         * goes to the condition handler. Otherwise case 2 goes to enrollment when enrollment is
         * required or a transaction exists, and to play if not. Cases 10 and 12 go to the
         * condition handler only when enrollment is required. For example, case 12 with
         * enrollment_required false starts playback.
         */
        private fun onEnrollClick(holder: MaterialDetailHolder, view: View) {
            if (holder.mObviLin.enroll_condition!!.is_dependency &&
                holder.mObviLin.transaction?.progress != null
            ) {
                holder.materialEventListener?.onEnrollConditionClick()
                return
            }
            when (holder.mObviLin.enroll_condition!!.case) {
                2 -> {
                    if (holder.mObviLin.enrollment_required || holder.mObviLin.transaction != null) {
                        holder.enrollmentListener?.onEnrollmentClick()
                    } else {
                        holder.playListener?.onPlayClicked()
                    }
                }

                10, 12 -> {
                    if (holder.mObviLin.enrollment_required) {
                        holder.materialEventListener?.onEnrollConditionClick()
                    } else {
                        holder.playListener?.onPlayClicked()
                    }
                }

                else -> holder.materialEventListener?.onEnrollConditionClick()
            }
        }

        /**
         * A missing content type is sent as id 0.
         */
        private fun onPlaylistClick(holder: MaterialDetailHolder, view: View) {
            holder.contentActionListener?.onAddToPlaylistClicked(
                holder.mObviLin.content_type?.id ?: 0,
                holder.mObviLin.id
            )
        }

        /**
         * Always returns true, so drawing is never cancelled, and the listener stays registered
         * for every frame. While the layout is still null nothing happens and the flag stays set,
         * so the next pass retries. Once a layout exists the flag is cleared on that pass whatever
         * the line count. For example, 5 lines collapse to 3, while 2 lines reach
         * applyDescriptionLimit with shouldTruncate false and are left whole.
         */
        private fun onPreDrawDescription(view: View, holder: MaterialDetailHolder): Boolean {
            val descExp = view.findViewById<TextViewCustom>(ViewIds.tvDescription)
            val layout = descExp.layout
            if (layout != null) {
                val lineCount = layout.lineCount
                val shouldTruncate = lineCount > 0 && lineCount > 3
                // Only the first pre-draw pass collapses the description.
                if (holder.descriptionExpanded) {
                    holder.descriptionExpanded = false
                    holder.applyDescriptionLimit(
                        descExp,
                        lines = 3,
                        expandText = holder.mDataManager.getDict("read_more"),
                        expanded = true,
                        shouldTruncate = shouldTruncate
                    )
                }
            }
            return true
        }
    }

    /**
     * True until the first pre-draw pass that has a layout.
     */
    var descriptionExpanded = true

    fun applyDescriptionLimit(
        tv: TextView,
        lines: Int,
        expandText: String,
        expanded: Boolean,
        shouldTruncate: Boolean
    ) {
        if (!shouldTruncate) return
        if (tv.tag == null) tv.tag = tv.text
        tv.viewTreeObserver.addOnGlobalLayoutListener(
            DescriptionLayoutListener(
                view = tv,
                lines = lines,
                expandText = expandText,
                holder = this,
                isExpanded = expanded
            )
        )
    }

    /**
     * Uses the first occurrence of the label in the plain text. If the description itself contains
     * the same words earlier, the span covers that earlier spot. When the label is absent, the
     * text comes back with no clickable span.
     */
    private fun createExpandSpan(
        spanned: Spanned,
        view: TextView,
        lineEnd: Int,
        expandText: String,
        isExpanded: Boolean
    ): SpannableStringBuilder {
        val originalText = spanned.toString()
        val ssb = SpannableStringBuilder(spanned)
        if (originalText.contains(expandText)) {
            ssb.setSpan(
                ExpandToggleSpan(
                    view = view,
                    isExpanded = isExpanded,
                    holder = this
                ),
                originalText.indexOf(expandText, startIndex = 0, ignoreCase = false),
                originalText.indexOf(expandText, startIndex = 0, ignoreCase = false) + expandText.length,
                0
            )
        }
        return ssb
    }

    /**
     * Binds at construction, so the holder shows only the ObviLin it was built with.
     */
    init {
        bind()
    }

    fun bind() {
        val v = itemView

        // Video with type 1 gets the video color and any other video gets the YouTube color. PDF
        // and article get their own colors, and every other code, including a missing type, falls
        // back to the audio color.
        val color = when (mObviLin.content_type?.code) {
            "video.video" -> if (mObviLin.type == 1) mDataManager.materialVideoColor else mDataManager.materialYoutubeColor
            "material.pdf" -> mDataManager.materialDocumentColor
            "material.article" -> mDataManager.materialArticleColor
            else -> mDataManager.materialAudioColor
        }

        // The badge is shown only for a non-empty code; otherwise the layout keeps its XML
        // visibility.
        mObviLin.code?.takeIf { it.isNotEmpty() }?.let { code ->
            v.findViewById<LinearLayout>(ViewIds.layoutId).apply {
                visibility = View.VISIBLE
            }
            v.findViewById<TextViewCustom>(ViewIds.tvId).apply {
                text = String.format("%s : %s", mDataManager.getDict("id"), mObviLin.code)
                applyTextColor(color)
            }
            v.findViewById<LinearLayout>(ViewIds.layoutId).let { it.applyRoundedStroke(3, color) }
        }

        v.findViewById<TextViewCustom>(ViewIds.tvNameContent).text = mObviLin.name_content

        mObviLin.desc?.takeIf { it.isNotEmpty() }?.let { desc ->
            v.findViewById<TextViewCustom>(ViewIds.tvDescription).apply {
                // Newlines are stripped before measuring, so line counts reflect wrapping only.
                text = desc.replace("\n", "")
                viewTreeObserver.addOnPreDrawListener { onPreDrawDescription(v, this@MaterialDetailHolder) }
            }
        } ?: run {
            v.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
        }

        // Only when showEnrollCondition is set are the condition label and the playlist button
        // bound.
        if (showEnrollCondition) bindEnrollCondition()
    }

    private fun bindEnrollCondition() {
        val v = itemView
        v.findViewById<LinearLayout>(ViewIds.layoutEnrollCondition).visibility = View.VISIBLE

        val enrollCond = mObviLin.enroll_condition
        // A null condition or a null or true is_schedule takes the schedule text. Only is_schedule
        // false looks up the condition code in the dictionary, using an empty key when the code is
        // null.
        val text = if (enrollCond?.is_schedule != false) {
            EnrollStatusHelper.getOpenEnrollmentText(mObviLin.enroll_condition?.schedule, mDataManager)
        } else mDataManager.getDict(enrollCond?.code ?: "")

        v.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition).apply {
            this.text = text
            applyBackgroundColor(enrollCond?.color ?: "")

            // An expired condition also shows the transaction's end date after a space.
            if (enrollCond?.code == "expired_on") {
                val endDate = DateFormatter.normalizeDateTime(mObviLin.transaction?.datetime_end)
                append(" " + DateFormatter.formatDateTimeOrEmpty(endDate))
            }

            // Only clickable conditions get white text and a click handler, which is what keeps
            // onEnrollClick's non-null assertions from failing.
            if (enrollCond?.is_clickable == true) {
                applyTextColorRes(R.color.white)
                setOnClickListener { onEnrollClick(this@MaterialDetailHolder, it) }
            }
        }

        // The playlist button needs both the constructor flag and the data manager's playlist
        // setting.
        if (showPlaylist && mDataManager.learningPlaylistIsEnable) {
            v.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).apply {
                visibility = View.VISIBLE
                setOnClickListener { onPlaylistClick(this@MaterialDetailHolder, it) }
            }
        } else {
            v.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.GONE
        }
    }

    class ExpandToggleSpan(
        val view: TextView,
        val isExpanded: Boolean,
        val holder: MaterialDetailHolder
    ) : ClickableSpan() {
        /**
         * isExpanded true marks the collapsed state with the read-more label, so the tap expands
         * to full text with read_less. False collapses back to three lines with read_more.
         */
        override fun onClick(widget: View) {
            // Reassigning the same layout params requests a new layout, so the listener registered
            // below gets its global layout callback.
            view.layoutParams = view.layoutParams
            view.setText(view.tag.toString(), TextView.BufferType.SPANNABLE)
            view.invalidate()

            if (isExpanded) {
                holder.applyDescriptionLimit(
                    view,
                    lines = -1,
                    expandText = holder.mDataManager.getDict("read_less"),
                    expanded = false,
                    shouldTruncate = true
                )
            } else {
                holder.applyDescriptionLimit(
                    view,
                    lines = 3,
                    expandText = holder.mDataManager.getDict("read_more"),
                    expanded = true,
                    shouldTruncate = true
                )
            }
        }
    }

    // Cuts the text to the line limit and appends the clickable expand/collapse label.
    class DescriptionLayoutListener(
        val view: TextView,
        val lines: Int,
        val expandText: String,
        val holder: MaterialDetailHolder,
        val isExpanded: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Each registration handles exactly one layout pass.
         */
        @Suppress("DEPRECATION")
        override fun onGlobalLayout() {
            // Removed first because setting the text below relayouts the view and would otherwise
            // re-enter this callback.
            @Suppress("DEPRECATION")
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)

            val lineLimit: Int
            // With a limit of lines (or 0 for one line), the text is cut at the end of the last
            // allowed line minus the label length and 5 more characters, making room for a space
            // and the label. For example, a line end of 120 and a 9-character label keep 106
            // characters plus the label. With -1, or when the text is already short enough,
            // everything is kept and the label is appended.
            val endPos = when {
                lines == 0 -> {
                    lineLimit = view.layout.getLineEnd(0)
                    view.text.subSequence(0, lineLimit - expandText.length - 5).toString() + " " + expandText
                }

                lines > 0 && view.lineCount >= lines -> {
                    lineLimit = view.layout.getLineEnd(lines - 1)
                    view.text.subSequence(0, lineLimit - expandText.length - 5).toString() + " " + expandText
                }

                else -> {
                    lineLimit = view.layout.getLineEnd(view.layout.lineCount - 1)
                    val newText = view.text.subSequence(0, lineLimit).toString()
                    "$newText $expandText"
                }
            }

            view.text = endPos
            // LinkMovementMethod is what delivers taps to the ClickableSpan.
            view.movementMethod = LinkMovementMethod.getInstance()
            // The trimmed text is parsed as HTML into spans before the toggle span is added over
            // the label.
            val html: Spanned = Html.fromHtml(view.text.toString())
            view.setText(holder.createExpandSpan(html, view, lineLimit, expandText, isExpanded), TextView.BufferType.SPANNABLE)
        }
    }
}
