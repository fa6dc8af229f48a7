/*
 * Fills one public-learning row of a content list from a SolvoFen and wires up its two callbacks.
 * bind reads colours and dictionary text from the DataManager given to the constructor. It sets
 * the thumbnail, the type and category badges, the title and the provider, and hides the progress,
 * lock and pin views, which this row never uses. listType decides whether the add-to-playlist
 * button appears. When it does, the button's added state merges the item's own flags with the
 * caller's requestedList of positions, and PlaylistPermissionUtil binds the button to
 * playlistListener; a tap on the row goes to multiContentListener as an id plus a ContentTypeLite.
 */
package app.learning.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import extensions.applyTextColor
import extensions.loadBackgroundImage
import extensions.loadImage
import extensions.loadLogoImage
import extensions.setIcon

/**
 * View holder for a public learning item in a content list.
 */
class SolvoFenItemViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    val listType: Int = 0,
    val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener? = null,
    val multiContentListener: MultiContentListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Held so bind can look up theme colours and dictionary strings on each call; the
     * constructor's context is not kept.
     */
    val dataManager: DataManager = mDataManager

    /**
     * Call this on every reuse of the holder: each view it touches is set explicitly, so values
     * from a previous item are overwritten. requestedList holds adapter positions, not content
     * ids.
     */
    fun bind(
        mSolvoFen: SolvoFen,
        requestedList: ArrayList<Int>? = null
    ) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTopLabel).visibility = View.GONE

        // ── Thumbnail Image ──
        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(mSolvoFen.image)
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).loadBackgroundImage(mSolvoFen.image)
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setIcon(R.drawable.ic_v2_public_learning)
        // Color.parseColor throws IllegalArgumentException if the configured colour string cannot
        // be parsed, so bind stops here instead of drawing an untinted icon.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
            .setColorFilter(Color.parseColor(dataManager.getContentSolvoFenColor()))

        // ── Content type badge ──
        val typeBadge = itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
        typeBadge.applyTextColor(dataManager.getContentSolvoFenColor())

        // ── Category badge + type label ──
        if (!mSolvoFen.category?.name.isNullOrBlank()) {
            // Both branches set the type label from content_type.code; the !! throws
            // NullPointerException when content_type or its code is null, before any later view in
            // bind is updated.
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                dataManager.getDict(mSolvoFen.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryBadge).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryBadge).text =
                LabelUtils().formatCategoryName(mSolvoFen.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                dataManager.getDict(mSolvoFen.content_type?.code!!)
            // Only the badge text is cleared in this branch; its visibility is left as it was.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryBadge).text = ""
        }

        // ── Content Name (title) ──
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSolvoFen.name

        // Hide progress
        itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.viewProgress).visibility = View.GONE

        // Hide lock icon
        itemView.findViewById<ImageView>(ViewIds.icLock).visibility = View.GONE

        // ── Provider name ──
        itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).text = mSolvoFen.provider?.name

        // Hide pin icon
        itemView.findViewById<View>(ViewIds.viewPin).visibility = View.GONE

        // Show provider logo card
        itemView.findViewById<CardView>(ViewIds.cardProviderLogo).visibility = View.VISIBLE

        // ── Provider logo ──
        itemView.findViewById<ImageView>(ViewIds.imgProviderLogo).run {
            // The logo view is shown on every bind, and loadLogoImage receives null when the item
            // has no provider.
            visibility = View.VISIBLE
            loadLogoImage(mSolvoFen.provider?.image)
        }

        // Both branches install new wrap-content params with only a bottom margin of 8 (setMargins
        // takes pixels), replacing any params from the layout file or a previous bind.
        if (mSolvoFen.provider?.name.isNullOrEmpty()) {
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, 0, 8)
            itemView.findViewById<LinearLayout>(ViewIds.layoutContentInfo).layoutParams = layoutParams
        } else {
            val marginParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            marginParams.setMargins(0, 0, 0, 8)
            itemView.findViewById<LinearLayout>(ViewIds.layoutContentInfo).layoutParams = marginParams
        }

        // ══════════════════════════════════════════════════════════
        // ADD-TO-PLAYLIST BUTTON (shown only when a list type is set)
        // ══════════════════════════════════════════════════════════
        if (listType != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.VISIBLE
            // viewProgress was already hidden above; each branch here hides it again, so neither
            // path leaves it visible.
            itemView.findViewById<View>(ViewIds.viewProgress).visibility = View.GONE

            // Example: listType 1 with is_added_playlist false and is_requested true gives true;
            // listType 2 checks is_recommended instead; any other non-zero value uses only
            // is_added_playlist and requestedList. A position found in requestedList marks the
            // button as added even when all of the item's flags are false.
            val isAddedPlaylist = when (listType) {
                1 ->
                    mSolvoFen.is_added_playlist || requestedList?.contains(adapterPosition) == true ||
                        mSolvoFen.is_requested
                2 ->
                    mSolvoFen.is_added_playlist || requestedList?.contains(adapterPosition) == true ||
                        mSolvoFen.is_recommended
                else -> mSolvoFen.is_added_playlist || requestedList?.contains(adapterPosition) == true
            }

            // content_type!! throws if content_type is null; adapterPosition is read at bind time
            // and passed along with the item and content-type ids.
            PlaylistPermissionUtil.bindAddButton(
                dataManager,
                itemView.findViewById(ViewIds.BtnAddNewPlaylist),
                isAddedPlaylist,
                mSolvoFen.id,
                mSolvoFen.content_type!!.id,
                adapterPosition,
                playlistListener
            )
        } else {
            // listType 0 is the default, so holders built without a list type never show the
            // playlist container or its button.
            itemView.findViewById<LinearLayout>(ViewIds.layoutPlaylist).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.viewProgress).visibility = View.GONE
        }

        // ── Item click → content listener ──
        itemView.setOnClickListener {
            // The item is captured when bind runs; a null listener makes the tap do nothing, and a
            // missing content_type falls back to id 0.
            multiContentListener?.openContent(mSolvoFen.id,
                ContentTypeLite(mSolvoFen.content_type?.id ?: 0,
                    mSolvoFen.content_type?.code ?: ""))
        }
    }
}
