/*
 * RecyclerView adapter for managing a playlist's content rows, where each row can be dragged to
 * reorder, removed, replaced or opened through a "more" action. setup() must run before any row is
 * bound, because dataManager is lateinit and is read on every bind; setClickListener() must run
 * before any drag or "more" tap. Each row's bind() sets the drag and "more" icons from editable,
 * readOnly, learningPathType, the group list and status. bindContentInfo() then fills in the icon,
 * name, type label, status badge and expiry text. Reorders change the shared list in place and are
 * reported to the listener with a 1-based target position.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import extensions.inflate
import extensions.setIconRes
import extensions.setRoundedBackground
import extensions.setTextColor
import extensions.setTextColorRes
import extensions.setTint
import extensions.setTintRes
import app.decoration.ItemMoveCallback2
import app.decoration.PluralFormatter
import java.util.Collections

/**
 * Also acts as the ItemMoveCallback2, so drag gestures reach onItemMove below.
 */
class PlaylistManageAdapter : RecyclerView.Adapter<PlaylistManageAdapter.PlaylistManageHolder>(),
    ItemMoveCallback2 {

    /**
     * Set only by setup(); binding a row before that throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    /**
     * setup() keeps the caller's list object itself, so replaceItem, addPlaylistContents,
     * onItemMove and removeItem also change the caller's list.
     */
    private var playlistContentList = arrayListOf<PlaylistContentSetting>()
    private var groupList: ArrayList<PlaylistGroup> = arrayListOf()
    private var editable: Boolean = false
    private var readOnly: Boolean = false
    private var status: String? = null
    /**
     * Set only by setClickListener(); a drag or an enabled "more" tap before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clicklistener: ItemClickListener
    /**
     * When this is 1, the "more" icon is shown even if readOnly is false, and it is never
     * disabled.
     */
    private var learningPathType: Int = 99

    /**
     * Makes no notify call, so new data given to an adapter that is already attached is not
     * redrawn until something else notifies.
     */
    fun setup(
        context: Context,
        dataManager: DataManager,
        playlistContentList: ArrayList<PlaylistContentSetting>,
        editable: Boolean,
        readOnly: Boolean,
        status: String?,
        groupList: ArrayList<PlaylistGroup>,
        learningPathType: Int,
    ) {
        this.dataManager = dataManager
        this.playlistContentList = playlistContentList
        this.editable = editable
        this.readOnly = readOnly
        this.status = status
        this.groupList = groupList
        this.learningPathType = learningPathType
    }

    fun setClickListener(clicklistener: ItemClickListener) {
        this.clicklistener = clicklistener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistManageHolder =
        PlaylistManageHolder(parent.inflate(R.layout.vh_learning_playlist_manage_item))

    override fun onBindViewHolder(holder: PlaylistManageHolder, position: Int) {
        holder.bind(playlistContentList[position])
    }

    override fun getItemCount(): Int = playlistContentList.size

    /**
     * index must be within the list, or the set throws IndexOutOfBoundsException before any notify
     * happens.
     */
    fun replaceItem(index: Int, playlistContentSetting: PlaylistContentSetting) {
        playlistContentList[index] = playlistContentSetting
        notifyItemChanged(index)
    }

    /**
     * Appends to the end rather than replacing the list, then redraws every row.
     */
    fun addPlaylistContents(playlistContentList: ArrayList<PlaylistContentSetting>) {
        this.playlistContentList.addAll(playlistContentList)
        notifyDataSetChanged()
    }

    /**
     * The id is read before the swap, so it belongs to the dragged item; the listener gets a
     * 1-based target, e.g. dragging row 0 to row 2 reports position 3. Collections.swap then
     * exchanges only those two entries so the data matches the moved view.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {

        val playlistContentSetting = playlistContentList[fromPosition]
        clicklistener.onItemMove(playlistContentSetting.id, toPosition + 1)
        notifyItemMoved(fromPosition, toPosition)
        Collections.swap(playlistContentList, fromPosition, toPosition)
        return true
    }

    /**
     * Removes from the same list that onBindViewHolder reads, then animates only that one row
     * away.
     */
    fun removeItem(position: Int) {
        playlistContentList.removeAt(position)
        notifyItemRemoved(position)
    }

    inner class PlaylistManageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A row with null content is hidden but still counts in getItemCount, so positions keep
         * matching the list.
         */
        fun bind(playlistContentSetting: PlaylistContentSetting) {
            val content = playlistContentSetting.content
            if (content != null) {
                itemView.visibility = View.VISIBLE
                // isRemovable is passed as bindContentInfo's isRecommendation flag, with null
                // treated as false.
                bindContentInfo(content, playlistContentSetting.isRemovable ?: false)
                itemView.apply {
                    // When not editable, "more" is hidden here but may be shown again by the
                    // readOnly/learningPathType block below.
                    if (editable) {
                        findViewById<ImageView>(ViewIds.imgDrag).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(ViewIds.imgDrag).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.imgMore).visibility = View.GONE
                    }

                    if (readOnly || learningPathType == 1) {
                        findViewById<ImageView>(ViewIds.imgMore).visibility = View.VISIBLE
                        // Disabled only if all four hold. Example: readOnly, no "admin" group,
                        // isRemovable null, status "pending" and type 99 gives a gray-disabled
                        // icon with no click handler. Admin membership, a removable item,
                        // "recommend" status or type 1 each keep it enabled.
                        if ((!groupList.any { it.code == "admin" }) && playlistContentSetting.isRemovable != true && status != "recommend" && learningPathType != 1) {
                            findViewById<ImageView>(ViewIds.imgMore).setTintRes(R.color.disable)
                            // Clearing the listener stops a recycled holder from keeping an
                            // earlier row's click action.
                            findViewById<ImageView>(ViewIds.imgMore).setOnClickListener(null)
                        } else {
                            findViewById<ImageView>(ViewIds.imgMore).setTintRes(R.color.gray)
                            findViewById<ImageView>(ViewIds.imgMore).setOnClickListener {
                                // adapterPosition is read when the tap happens, so it reflects any
                                // moves or removals made after binding.
                                clicklistener.onItemAction(playlistContentSetting, status == "recommend", adapterPosition)
                            }
                        }
                    } else {
                        findViewById<ImageView>(ViewIds.imgMore).visibility = View.GONE
                    }
                }
            } else {
                itemView.visibility = View.GONE
            }
        }

        private fun bindContentInfo(detail: BaseContentCardDetail, isRecommendation: Boolean) {
            itemView.apply {
                // Uses the content's own type code, then the event program's type code, and then
                // an empty code when both are missing.
                val contentCode: String = detail.contentType?.code
                    ?: detail.eventProgram?.contentType?.code ?: ""
                val contentType = detail.type

                val iconRes = ContentUtils.getContentIconRes(contentCode, contentType, detail.learningPathType)
                val contentColor = ContentUtils.getContentColor(dataManager, contentCode, contentType)


                findViewById<ImageView>(ViewIds.imgContentType).apply {
                    setIconRes(iconRes)
                    setTint(contentColor)
                }
                findViewById<TextViewCustom>(ViewIds.tvContentName).text =
                    if (detail.nameContent.isNullOrEmpty()) detail.name else detail.nameContent
                findViewById<TextViewCustom>(ViewIds.tvContentType).apply {
                    text = ContentUtils.getContentLabel(dataManager, contentCode, contentType)
                    setTextColor(contentColor)
                }
                // Badge order: "pending" status, then "recommend", then removable items with no
                // badge, then the "unremovable" badge.
                if (status == "pending") {
                    findViewById<TextViewCustom>(ViewIds.tvStatus).apply {
                        text = dataManager.getDict("pending")
                        setTextColorRes(R.color.text_75)
                        setRoundedBackground(2, R.color.text_75)
                        visibility = View.VISIBLE
                    }
                } else if (status == "recommend") {
                    findViewById<TextViewCustom>(ViewIds.tvStatus).apply {
                        text = dataManager.getDict("recommend")
                        setTextColorRes(R.color.yellow)
                        setRoundedBackground(2, R.color.yellow)
                        visibility = View.VISIBLE
                    }
                } else if (isRecommendation) {
                    // INVISIBLE rather than GONE, so the row layout keeps the badge's space.
                    findViewById<TextViewCustom>(ViewIds.tvStatus).visibility = View.INVISIBLE
                } else {
                    findViewById<TextViewCustom>(ViewIds.tvStatus).apply {
                        text = dataManager.getDict("unremovable")
                        setTextColorRes(R.color.gray_medium)
                        setRoundedBackground(2, R.color.gray_medium)
                        visibility = View.VISIBLE
                    }
                }
                // Checked in order: events or learningPathType 1 show the start date, event
                // programs show a prompt to pick a class, unpurchased items show a duration, and
                // items with a transaction show its end date.
                findViewById<TextViewCustom>(ViewIds.tvExpiry).text = when {
                    contentCode == "event.event" || detail.learningPathType == 1 -> {
                        when {
                            detail.datetimeStart != null -> DateTimeHelper.formatDayMonthYear(
                                DateTimeHelper.normalizeDateTime(detail.datetimeStart)
                            )
                            else -> dataManager.getDict("no_expiry")
                        }
                    }
                    contentCode == "event_program.eventprogram" -> dataManager.getDict("select_class")
                    detail.transaction == null -> {
                        // A durationExpire of 0 means no expiry; any other value is turned into
                        // days and put into the plural "days after enrollment" text.
                        when (detail.durationExpire) {
                            0 -> dataManager.getDict("no_expiry")
                            else -> {
                                PluralFormatter.formatChoice(
                                    dataManager.getDict("days_after_enrollment"),
                                    DateTimeHelper.toDays(detail.durationExpire)
                                )
                            }
                        }
                    }
                    else -> {
                        // With a transaction, a non-zero duration shows the transaction's end
                        // date, and an empty string is passed on when that date is null.
                        when (detail.durationExpire) {
                            0 -> dataManager.getDict("no_expiry")
                            else -> {
                                DateTimeHelper.formatDayMonthYear(
                                    DateTimeHelper.normalizeDateTime(detail.transaction.datetime_end ?: "")
                                )
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Supplied by the host screen: onItemMove gets the moved content id and its 1-based new
     * position, and onItemAction gets the row, whether status is "recommend", and the row's
     * current position.
     */
    interface ItemClickListener {

        fun onItemMove(contentId: Int, position: Int)

        fun onItemAction(playlistContentSetting: PlaylistContentSetting, isRecommend: Boolean, position: Int)

    }
}
