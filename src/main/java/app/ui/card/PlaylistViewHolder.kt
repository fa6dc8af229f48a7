/*
 * Fills one playlist card in a RecyclerView from a Playlist: image, title, description,
 * last-update time, tag chips, and either follower/duplicator counts with the creator or a
 * collaborator avatar stack. The description gets a collapsible read-more control. bindPlaylist
 * resets state and waits for a pre-draw pass to learn the line count. truncateDescription stashes
 * the full text in the view's tag and schedules ExpandOnLayoutListener, which rewrites the text
 * with a label that makeExpandableSpan turns into an ExpandToggleSpan. Tapping that span restores
 * the stashed text and schedules the opposite truncation, so the cycle repeats.
 */
package app.ui.card

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateGroupList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.ThemeUtils
import com.google.android.flexbox.FlexboxLayout

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewStyler

import app.decoration.InstructorStackBinder
import app.decoration.PluralFormatter

/**
 * Holder views are recycled across playlists, so each bind must reset the visibility, text, tag
 * and listener state it relies on.
 */
class PlaylistViewHolder(context: Context, itemView: View, val mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * One-shot guard for the pre-draw listener: truncation is scheduled on the first pre-draw
     * only, and this stays false until the next bind
     */
    var expanded = true
    /**
     * Passed as the expanded flag of the first truncation, so the first label created expands the
     * text when tapped.
     */
    val readMoreEnabled = true

    /**
     * Copies the parsed text into a builder and covers the first occurrence of the label with an
     * ExpandToggleSpan carrying the expanded flag. If the label is missing, the copy is returned
     * with no span. If the description itself contains the label text earlier, the span lands
     * there.
     */
    private fun makeExpandableSpan(
        spanned: Spanned,
        textView1: TextView,
        textViewFinalLength: Int,
        toggleView: String,
        expanded: Boolean
    ): SpannableStringBuilder {
        val text = spanned.toString()
        val ssb = SpannableStringBuilder(spanned)
        if (text.contains(toggleView)) {
            ssb.setSpan(
                ExpandToggleSpan(textView1, expanded),
                text.indexOf(toggleView),
                text.indexOf(toggleView) + toggleView.length,
                0
            )
        }
        return ssb
    }

    // Cuts the text down to the given number of lines and appends a clickable toggle label
    private fun truncateDescription(
        textView: TextView,
        lines: Int,
        toggleView: String,
        expanded: Boolean,
        shouldTruncate: Boolean
    ) {
        // A description that needs no truncation keeps its plain text and gets no toggle.
        if (shouldTruncate) {
            // The tag holds the full text and is set only once per bind, because bindPlaylist
            // clears it. Later calls, which see shortened text, leave it alone.
            if (textView.tag == null) {
                textView.tag = textView.text
            }
            var textViewFinalLength = 0
            // Labels longer than five characters move the cut point back by label length minus
            // five. For example, a 9-character label trims 4 characters, while a label of five or
            // fewer characters trims none.
            if (toggleView.length > 5) {
                val paddingMojo = 5
                textViewFinalLength = toggleView.length - paddingMojo
            }
            // Line offsets are valid only after layout, so the rewrite is deferred to a global
            // layout listener that removes itself after one run.
            val vto = textView.viewTreeObserver
            vto.addOnGlobalLayoutListener(
                ExpandOnLayoutListener(
                    textView,
                    lines,
                    textViewFinalLength,
                    toggleView,
                    expanded
                )
            )
        }
    }

    /**
     * A null or empty list hides the collaborator row. Otherwise the row opens this playlist's
     * collaborator list, the avatar stack is filled from the list, and the caption is the count
     * formatted with the collaborator_unit text.
     */
    private fun bindCollaborators(collaborators: MutableList<CollaborateGroupList>?, playlistId : Int) {
        if (collaborators.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagJob).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagJob).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagJob).setOnClickListener {
                openCollaborators(itemView, playlistId, it)
            }
            InstructorStackBinder.bindStack(
                itemView.findViewById<CircleImageView>(ViewIds.imgStack1),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack2),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack3),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack4),
                itemView.findViewById<RelativeLayout>(ViewIds.layoutImageStack4),
                itemView.findViewById<TextViewCustom>(ViewIds.tvAmount),
                collaborators
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvJobTitle).text = PluralFormatter.instance.formatChoice(
                mDataManager.getDict("collaborator_unit"),
                collaborators.size
            )
        }
    }

    /**
     * Precondition: tagList is non-null, which bindPlaylist checks before calling.
     */
    private fun bindTags(playlist: Playlist) {
        val tags = playlist.tagList!!
        val totalTags = tags.size
        // At most five chips are shown. For example, 8 tags give 5 chips plus a see-more chip,
        // while exactly 5 tags give no see-more chip.
        val showMore = totalTags > 5
        val displayTags = if (showMore) tags.subList(0, 5) else tags

        // Clears chips left by the previous playlist on this recycled holder.
        itemView.findViewById<FlexboxLayout>(ViewIds.flexboxLayoutTag).removeAllViews()
        displayTags.forEach { tagList ->
            val tagItem = LayoutInflater.from(itemView.context)
                .inflate(R.layout.view_tag_with_close_ic, null)
            tagItem.findViewById<TextViewCustom>(ViewIds.tvTagName).text = tagList.name
            tagItem.findViewById<ImageView>(ViewIds.btnClose).visibility = View.GONE
            itemView.findViewById<FlexboxLayout>(ViewIds.flexboxLayoutTag).addView(tagItem)
        }

        if (showMore) {
            // The see-more chip reuses the tag layout, swaps the close icon for an arrow, and
            // colors its background (withOpacity with 10), text and icon from informationColor.
            val tagItem = LayoutInflater.from(itemView.context)
                .inflate(R.layout.view_tag_with_close_ic, null)
            tagItem.findViewById<TextViewCustom>(ViewIds.tvTagName).text = mDataManager.getDict("see_more")
            tagItem.findViewById<ImageView>(ViewIds.btnClose).setImageResource(R.drawable.ic_arrow_right)
            ViewStyler.applyBackground(tagItem.findViewById<LinearLayout>(ViewIds.viewTag), ThemeUtils.instance.withOpacity(mDataManager.informationColor,10))
            ViewStyler.applyTextColor(tagItem.findViewById<TextViewCustom>(ViewIds.tvTagName), mDataManager.informationColor)
            ViewStyler.applyTint(tagItem.findViewById<ImageView>(ViewIds.btnClose), mDataManager.informationColor)
            // Tapping it opens the tag screen with the full list, not only the five shown.
            tagItem.setOnClickListener { openTagSelection(tagItem,playlist, it) }
            itemView.findViewById<FlexboxLayout>(ViewIds.flexboxLayoutTag).addView(tagItem)
        }
    }

    /**
     * The order matters for the description: the text is set, then the tag and the one-shot flag
     * are reset, then the pre-draw listener is added so it acts on the new text.
     */
    fun bindPlaylist(playlist: Playlist) {
        ImageLoader.loadImage(itemView.findViewById<ImageView>(ViewIds.imgPlaylist), playlist.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = playlist.name
        if (playlist.desc.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)?.visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)?.visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)?.text = playlist.desc
        }
        // Clearing the tag makes the next truncation stash this playlist's text, not a previous
        // one's.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)?.tag = null
        expanded = true
        val lastUpdatedDateTime = DateTimeHelper.normalizeDateTime(playlist.datetimeLastUpdate)
        // Produces "label: time-ago" from the last_update text and getTimeAgo on the normalized
        // timestamp.
        itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdated).text =
            String.format(
                "%s: %s",
                mDataManager.getDict("last_update"),
                DateTimeHelper.getTimeAgo(mDataManager, lastUpdatedDateTime)
            )
        // lineCount is known only after layout, so the decision waits for the first pre-draw. Each
        // bind adds one listener, and it removes itself on its first call.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
            val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)
            if (textView != null) {
                textView.viewTreeObserver.removeOnPreDrawListener(this)
                val lineCount = textView.lineCount
                // Only descriptions over three lines are truncated. For example, 5 lines truncate,
                // while 3 lines keep the full text with no toggle.
                var shouldTruncate = false
                if (lineCount > 0) {
                    if (lineCount > 3) {
                        shouldTruncate = true
                    }
                }
                // Truncation runs once per bind, and the flag turns false even when nothing was
                // truncated.
                if (expanded) {
                    val textView1 = itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)
                    val toggleView = mDataManager.getDict("read_more")
                    truncateDescription(
                        textView1,
                        3,
                        toggleView,
                        readMoreEnabled,
                        shouldTruncate
                    )
                    expanded = false
                }
            }

            // Returning true lets the current frame draw; the truncated text appears after the
            // next layout.
            return true
            }
        })

        // Tags show only when the playlist has some and the tagMaterialIsDisplay setting allows
        // them.
        if (!playlist.tagList.isNullOrEmpty() && mDataManager.tagMaterialIsDisplay) {
            itemView.findViewById<FlexboxLayout>(ViewIds.flexboxLayoutTag).visibility = View.VISIBLE
            bindTags(playlist)
        } else {
            itemView.findViewById<FlexboxLayout>(ViewIds.flexboxLayoutTag).visibility = View.GONE
        }

        // Type 1 shows follow/duplicate counts and the creator. Any other type shows collaborators
        // and the unavailable text.
        if (playlist.playlistType == 1) {
            // The flags are nullable, so null counts as false. For example, 12 followers and 3
            // duplicators give "12 <follow> • 3 <duplicate>".
            if (playlist.isDuplicable == true || playlist.isFollowable == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvFollowDuplicate).text = String.format(
                    "%s %s \u2022 %s %s",
                    playlist.countFollower,
                    mDataManager.getDict("follow"),
                    playlist.countDuplicator,
                    mDataManager.getDict("duplicate")
                )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvFollowDuplicate).text = mDataManager.getDict("unavailable_for_follow_duplicate")
            }
            // The creator reuses the collaborator row: only the first avatar shows, the overflow
            // stack is hidden, and the caption is the first and last name. A null creator hides
            // the row.
            playlist.createdBy?.apply {
                itemView.findViewById<LinearLayout>(ViewIds.layoutTagJob).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutImageStack4).visibility = View.GONE
                itemView.findViewById<CircleImageView>(ViewIds.imgStack1).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(ViewIds.imgStack2).visibility = View.GONE
                itemView.findViewById<CircleImageView>(ViewIds.imgStack3).visibility = View.GONE
                ImageLoader.loadAvatar(itemView.findViewById<CircleImageView>(ViewIds.imgStack1), this.image)
                itemView.findViewById<TextViewCustom>(ViewIds.tvJobTitle).text = String.format("%s %s", this.firstName, this.lastName)
            } ?: run {
                itemView.findViewById<LinearLayout>(ViewIds.layoutTagJob).visibility = View.GONE
            }
        } else {
            bindCollaborators(playlist.collaborateGroupListList, playlist.id)
            itemView.findViewById<TextViewCustom>(ViewIds.tvFollowDuplicate).text = mDataManager.getDict("unavailable_for_follow_duplicate")
        }

    }

    /**
     * Handles taps on the toggle label. expanded is true on a read-more label and false on a
     * read-less label.
     */
    private inner class ExpandToggleSpan(
        private val textView: TextView,
        private val expanded: Boolean
    ) :
        ClickableSpan() {
        override fun onClick(widget: View) {
            // Reassigning the same layout params requests a new layout, which the global layout
            // listener scheduled below needs in order to fire.
            textView.layoutParams = textView.layoutParams
            // Restores the full text from the tag so the next truncation measures the whole
            // description.
            textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
            textView.invalidate()
            // A read-more tap shows everything with read-less (-1 lines). A read-less tap cuts
            // back to three lines with read-more.
            if (this.expanded) {
                truncateDescription(
                    textView,
                    -1,
                    mDataManager.getDict("read_less"),
                    false,
                    true
                )
            } else {
                truncateDescription(
                    textView,
                    3,
                    mDataManager.getDict("read_more"),
                    true,
                    true
                )
            }
        }
    }

    // Once laid out, rebuilds the text with the toggle label at the end of the last shown line
    private inner class ExpandOnLayoutListener internal constructor(
        private val textView: TextView,
        private val lines: Int,
        private val textViewFinalLength: Int,
        private val toggleView: String,
        private val expanded: Boolean
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            val end: Int
            var text = ""
            val obs = textView.viewTreeObserver
            // Removed first, so the layouts caused by the text changes below do not run it again.
            obs.removeGlobalOnLayoutListener(this)
            // A zero limit keeps only the first line, minus the trim.
            if (lines == 0) {
                end = textView.layout.getLineEnd(0)
                text = textView.text.subSequence(
                    0,
                    end - textViewFinalLength
                ).toString() + " " + toggleView
            } else if (lines > 0 && textView.lineCount >= lines) {
                end = textView.layout.getLineEnd(lines - 1)
                text = textView.text.subSequence(
                    0,
                    end - textViewFinalLength
                ).toString() + " " + toggleView
            } else {
                // A negative limit, as in read-less, or text shorter than the limit keeps all the
                // text and appends only the label.
                end = textView.layout.getLineEnd(textView.layout.lineCount - 1)
                text = textView.text.subSequence(0, end).toString() + " " + toggleView
            }

            textView.text = text
            // LinkMovementMethod routes taps to the ClickableSpan; without it the label would not
            // respond.
            textView.movementMethod = LinkMovementMethod.getInstance()
            // The string is parsed as HTML, so markup in the description becomes styled spans
            // before the toggle span is added over the label.
            val html: Spanned = Html.fromHtml(textView.text.toString())
            textView.setText(
                makeExpandableSpan(
                    html,
                    textView,
                    end,
                    toggleView,
                    expanded
                ), TextView.BufferType.SPANNABLE
            )
        }
    }

    companion object {
        /**
         * Both helpers cast the view's context to Activity, so the card must be inflated with an
         * Activity context or the cast throws.
         */
        private fun openCollaborators(view: View, playlistId : Int, it: View?) {
            CollaboratorActivity.start(view.context as Activity, playlistId)
        }

        private fun openTagSelection(view: View, playlist: Playlist, it: View?) {
            SelectTagActivity.startJustShowTags(view.context as Activity, playlist.tagList!!)
        }
    }
}
