/*
 * Builds the rows of a playlist screen in a RecyclerView: a playlist header, then a progress row
 * when PlaylistPermissionUtil.isFollowAllowed holds, then one row per PlaylistContentSetting.
 * getItemCount, getItemViewType and onBindViewHolder each recompute that check to find the offset
 * between adapter position and list index, so they must agree. getItemViewType picks a type from
 * whether the entry and its content exist, the content type code and the enrollment transaction.
 * onCreateViewHolder maps each type to a holder and layout, and onBindViewHolder dispatches on the
 * holder class, converting content to ObviLin or Live through Gson where needed.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder as LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import contenttype.ContentTypeRegistry
import app.live2.LivePlaylistViewHolder as LiveOnPlaylistViewHolder
import app.live2.LiveViewHolder2 as LiveViewHolder
import app.learning.ui2.ObviLinViewHolder2 as LearningMaterialOnPlaylistViewHolder
import app.learning.ui2.ObviLinViewHolder3 as LearningMaterialViewHolder
import org.json.JSONObject
import app.placeholder.PlaceholderViewHolder
import app.ui.card.ContentCardViewHolder
import app.ui.card.ContentCardViewHolder2
import app.ui.card.PlaylistViewHolder
import app.ui.card.ProgressViewHolder
import extensions.ViewInflater

class ProgressCurriculumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any value
     * without its own branch there, including VIEW_TYPE_DEFAULT, falls to the loading holder.
     */
    companion object {
        private const val VIEW_TYPE_PLACEHOLDER = 99
        private const val VIEW_TYPE_PLAYLIST = 1
        private const val VIEW_TYPE_PLAYLIST_PROGRESS = 2
        private const val VIEW_TYPE_LEARNING_MATERIAL = 3
        private const val VIEW_TYPE_LIVE = 4
        private const val VIEW_TYPE_VIDEOCRUNCH_SMALL = 5
        private const val VIEW_TYPE_LEARNING_MATERIAL_ON_PLAYLIST = 6
        private const val VIEW_TYPE_LIVE_ON_PLAYLIST = 7
        private const val VIEW_TYPE_VIDEOCRUNCH_SMALL_ON_PLAYLIST = 8
        private const val VIEW_TYPE_DEFAULT = 9
    }

    /**
     * Set only by setData; getItemCount reads playlistDetail and onCreateViewHolder reads context
     * and dataManager, so touching the adapter before setData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var playlistDetail: Playlist
    private lateinit var playlistProgress: BasePlaylistProgressContent
    /**
     * Entries may be null, and an entry's content may be null; getItemViewType routes both cases
     * to holders that onBindViewHolder leaves unbound.
     */
    private var playlistContents: ArrayList<PlaylistContentSetting?> = ArrayList()
    /**
     * Passed with playlistDetail to PlaylistPermissionUtil.isFollowAllowed, which decides whether
     * the progress row exists.
     */
    private var sectionMode = 0

    /**
     * May stay null; it is handed to content holders only when they are constructed, so holders
     * made before it is set keep whatever they were given.
     */
    private var multiContentListener: MultiContentListener? = null

    /**
     * Keeps a reference to the caller's list rather than copying it, then redraws every row,
     * header rows included.
     */
    fun setPlaylistContents(playlistContentList: java.util.ArrayList<PlaylistContentSetting?>) {
        playlistContents = playlistContentList
        notifyDataSetChanged()
    }

    /**
     * Sets everything the adapter reads but calls no notify method, so it must run before the
     * adapter is attached or be followed by a notify call.
     */
    fun setData(
        context: Context, dataManager: DataManager, playlistDetail: Playlist,
        playlistProgress: BasePlaylistProgressContent, playlistContentList: ArrayList<PlaylistContentSetting?>, sectionMode: Int
    ) {
        this.context = context
        this.dataManager = dataManager

        this.playlistDetail = playlistDetail
        this.playlistProgress = playlistProgress
        this.playlistContents = playlistContentList
        this.sectionMode = sectionMode
    }

    fun setMultiContentListener(multiContentListener: MultiContentListener) {
        this.multiContentListener = multiContentListener
    }

    /**
     * One extra row for the header, two when the progress row is shown too; 3 contents give 4
     * rows, or 5 when following is allowed.
     */
    override fun getItemCount(): Int {
        return if (!PlaylistPermissionUtil.isFollowAllowed(playlistDetail, sectionMode))
            playlistContents.size + 1
        else
            playlistContents.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        // Without the progress row, contents start at position 1, so position 3 reads
        // playlistContents[2].
        if (!PlaylistPermissionUtil.isFollowAllowed(playlistDetail, sectionMode)) {
            when (position) {
                0 -> return VIEW_TYPE_PLAYLIST
            }
            // A null entry yields VIEW_TYPE_DEFAULT, which becomes the loading holder, and a null
            // content yields the placeholder; neither holder has a bind branch.
            val playlistContentSetting: PlaylistContentSetting = playlistContents[position - 1] ?: return VIEW_TYPE_DEFAULT
            val playlistContent = playlistContentSetting.content ?: return VIEW_TYPE_PLACEHOLDER
            val contentType = playlistContent.contentType?.code
            return when {
                // Registry codes are checked first, so a code that is also "live.live" still gets
                // the learning-material holder.
                ContentTypeRegistry.getCodes().contains(contentType) ->
                    VIEW_TYPE_VIDEOCRUNCH_SMALL_ON_PLAYLIST
                contentType == "live.live" -> VIEW_TYPE_LIVE_ON_PLAYLIST
                else -> VIEW_TYPE_LEARNING_MATERIAL_ON_PLAYLIST
            }
        } else {
            // With the progress row at 1, contents start at 2: position 3 reads
            // playlistContents[1].
            when (position) {
                0 -> return VIEW_TYPE_PLAYLIST
                1 -> return VIEW_TYPE_PLAYLIST_PROGRESS
            }
            val playlistContentSetting: PlaylistContentSetting = playlistContents[position - 2] ?: return VIEW_TYPE_DEFAULT
            val playlistContent = playlistContentSetting.content ?: return VIEW_TYPE_PLACEHOLDER
            val contentType = playlistContent.contentType?.code
            // When EnrollStatusHelper reports the transaction as pending or cancelled, the holders
            // without the on-playlist variant are used; otherwise the same code picks the same
            // holders as the branch above.
            return if (EnrollStatusHelper.isPendingOrCancelled(playlistContent.transaction)) {
                when {
                    ContentTypeRegistry.getCodes().contains(contentType) -> VIEW_TYPE_VIDEOCRUNCH_SMALL
                    contentType == "live.live" -> VIEW_TYPE_LIVE
                    else -> VIEW_TYPE_LEARNING_MATERIAL
                }
            } else {
                when {
                    ContentTypeRegistry.getCodes().contains(contentType) -> VIEW_TYPE_VIDEOCRUNCH_SMALL_ON_PLAYLIST
                    contentType == "live.live" -> VIEW_TYPE_LIVE_ON_PLAYLIST
                    else -> VIEW_TYPE_LEARNING_MATERIAL_ON_PLAYLIST
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same offset as getItemViewType; for header and progress rows this is -1 or -2, which
        // those branches never use to index the list.
        val currentPosition = if (!PlaylistPermissionUtil.isFollowAllowed(playlistDetail, sectionMode))
            position - 1
        else
            position - 2

        // Dispatch goes by the holder class created for the view type, not by the type id;
        // placeholder and loading holders match no branch and stay unbound.
        if (holder is PlaylistViewHolder) {
            holder.bindPlaylist(playlistDetail)
        } else if (holder is ProgressViewHolder) {
            holder.bindProgress(playlistProgress)
        } else if (holder is LearningMaterialOnPlaylistViewHolder) {
            // Round-trips the content through JSON to read it as a ObviLin, which Gson
            // fills by matching field names. The !! hold because null settings and contents were
            // routed to types that bind nothing here.
            val obviLin: ObviLin = Gson().fromJson(
                JSONObject(Gson().toJson(playlistContents[currentPosition]!!.content!!)).toString(),
                (object : TypeToken<ObviLin?>() {}.type)
            )
            // The second argument is null; the last is the reason PlaylistPermissionUtil derives
            // from the entry's isPermission and isDisplay flags.
            holder.bind(
                obviLin, null, PlaylistPermissionUtil.getPermissionDeniedReason(
                    playlistContents[currentPosition]?.isPermission,
                    playlistContents[currentPosition]?.isDisplay
                )
            )
        } else if (holder is LearningMaterialViewHolder) {
            // Same JSON round trip as above, for the holder used when the transaction is pending
            // or cancelled.
            val obviLin: ObviLin = Gson().fromJson(
                JSONObject(Gson().toJson(playlistContents[currentPosition]!!.content!!)).toString(),
                (object : TypeToken<ObviLin?>() {}.type)
            )
            holder.bind(
                obviLin,
                PlaylistPermissionUtil.getPermissionDeniedReason(
                    playlistContents[currentPosition]?.isPermission,
                    playlistContents[currentPosition]?.isDisplay
                )
            )
        } else if (holder is LiveOnPlaylistViewHolder) {
            // Same round trip, read as Live for "live.live" content.
            val live: Live = Gson().fromJson(
                JSONObject(Gson().toJson(playlistContents[currentPosition]!!.content!!)).toString(),
                (object : TypeToken<Live?>() {}.type)
            )
            holder.bind(
                live,
                null,
                PlaylistPermissionUtil.getPermissionDeniedReason(
                    playlistContents[currentPosition]?.isPermission,
                    playlistContents[currentPosition]?.isDisplay
                )
            )
        } else if (holder is LiveViewHolder) {
            val live: Live = Gson().fromJson(
                JSONObject(Gson().toJson(playlistContents[currentPosition]!!.content!!)
                ).toString(), (object : TypeToken<Live?>() {}.type)
            )
            holder.bind(
                live,
                PlaylistPermissionUtil.getPermissionDeniedReason(
                    playlistContents[currentPosition]?.isPermission,
                    playlistContents[currentPosition]?.isDisplay
                )
            )
        } else if(holder is ContentCardViewHolder2){
            // ContentCardViewHolder2 takes the whole PlaylistContentSetting rather than converted
            // content, and gets no permission reason from here.
            holder.bind(playlistContents[currentPosition]!!)
        } else if (holder is ContentCardViewHolder) {
            holder.bind(
                playlistContents[currentPosition]!!, null,
                PlaylistPermissionUtil.getPermissionDeniedReason(
                    playlistContents[currentPosition]?.isPermission, playlistContents[currentPosition]?.isDisplay)
            )
        }
    }

    /**
     * Header and progress holders get the context from setData while content holders use the
     * parent's context; live rows of both kinds inflate view_card_live_list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View?
        return when (viewType) {
            // Null-content rows inflate view_no_view and are never bound.
            VIEW_TYPE_PLACEHOLDER -> PlaceholderViewHolder(ViewInflater.inflate(parent, R.layout.view_no_view))
            VIEW_TYPE_PLAYLIST_PROGRESS -> {
                view = ViewInflater.inflate(parent, R.layout.vh_progress_minimal)
                ProgressViewHolder(context, view, dataManager)
            }
            VIEW_TYPE_PLAYLIST -> {
                view = ViewInflater.inflate(parent, R.layout.vh_playlist_header)
                PlaylistViewHolder(context, view, dataManager)
            }
            // Pending or cancelled content that is neither a registry code nor "live.live" gets
            // ContentCardViewHolder on the progress variant of the card layout.
            VIEW_TYPE_LEARNING_MATERIAL -> {
                view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full_progress)
                ContentCardViewHolder(
                    parent.context, view, dataManager, multiContentListener
                )
            }
            // Registry codes land here when pending or cancelled, and in
            // VIEW_TYPE_VIDEOCRUNCH_SMALL_ON_PLAYLIST otherwise.
            VIEW_TYPE_VIDEOCRUNCH_SMALL -> {
                view = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list_progress)
                LearningMaterialViewHolder(
                    parent.context, view, dataManager, false, contentTypeNavigator = multiContentListener
                )
            }
            VIEW_TYPE_LIVE -> {
                view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                LiveViewHolder(
                    parent.context, view, dataManager, contentHandler = multiContentListener
                )
            }

            VIEW_TYPE_VIDEOCRUNCH_SMALL_ON_PLAYLIST -> {
                view = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                LearningMaterialOnPlaylistViewHolder(
                    parent.context, view, dataManager, multiContentListener = multiContentListener
                )
            }
            VIEW_TYPE_LEARNING_MATERIAL_ON_PLAYLIST ->{
                view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                ContentCardViewHolder2(
                    parent.context, view, dataManager, multiContentListener
                )
            }
            VIEW_TYPE_LIVE_ON_PLAYLIST -> {
                view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                LiveOnPlaylistViewHolder(
                    parent.context, view, dataManager, multiContentListener = multiContentListener
                )
            }
            else -> {
                // Reached for VIEW_TYPE_DEFAULT, that is null entries in playlistContents, and
                // shows the loading layout.
                view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }
    }
}
