/*
 * Builds a fixed-length detail screen for one Live item. Each row position maps to a view type,
 * and each view type maps to a view holder that receives the Live, the DataManager and listeners
 * when it is created. initialize and setListeners must both run before the list lays out, because
 * onCreateViewHolder reads the lateinit fields they set. initialize fixes the row count from
 * enrollType, and getItemViewType uses the same enrollType to decide which rows exist.
 * onBindViewHolder binds no data; it only sets margins on the final row according to the enroll
 * state.
 */
package app.live.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.LiveEventInfoViewHolder
import app.live.LiveInfoViewHolder
import app.live.LiveInfoViewHolder2
import app.live.LiveStatusViewHolder
import app.live.LiveTabViewHolder
import app.live.LiveViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollType
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.StartLearningListener
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import progress.ProgressLogViewHolder
import extensions.ViewInflater

class LiveDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context

    private lateinit var mLive: Live

    private lateinit var enrollType: EnrollType

    private lateinit var mDataManager: DataManager

    /**
     * Stays 0 until initialize runs, so RecyclerView asks for no rows before the lateinit fields
     * are set; initialize sets it to 6 for ENROLL and 5 for every other enroll type.
     */
    private var itemCount = 0

    /**
     * Forwarded unchanged to LiveStatusViewHolder and LiveInfoViewHolder2, while enrollEnable goes
     * only to LiveInfoViewHolder2.
     */
    private var isEnrolled: Boolean = false

    private var enrollEnable: Boolean = false

    private lateinit var headerClickListener: LiveStatusViewHolder.LiveActionListener
    private lateinit var tagContentClickListener: TagHelper.TagClickListener

    private lateinit var startLearningListener: StartLearningListener

    private lateinit var enrollClickedListener: EnrollClickListener

    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    /**
     * With ENROLL, positions 0–4 return their own index and position 5 returns 5, so types 0–5 all
     * appear; type 4 has no case in onCreateViewHolder and lands in its else branch. Any other
     * enroll type, including ENROLL_ACTIVITY_REQUIRE, keeps positions 0–3 as they are and gives
     * position 4 type 6.
     */
    override fun getItemViewType(position: Int): Int {
        if (enrollType == EnrollType.ENROLL) {
            when (position) {
                0 -> return 0
                1 -> return 1
                2 -> return 2
                3 -> return 3
                4 -> return 4
                else -> return 5
            }
        } else {
            when (position) {
                0 -> return 0
                1 -> return 1
                2 -> return 2
                3 -> return 3
                else -> return 6
            }
        }
    }

    /**
     * Each holder gets its data through its constructor, which is why onBindViewHolder does no
     * binding. Types 0, 1, 5 and 6 read listener fields, so setListeners must have been called
     * first.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val infoContentView =
                    ViewInflater.inflate(parent, R.layout.vh_detail_header_picture)
                viewHolder = LiveStatusViewHolder(parent.getContext(),
                    infoContentView,
                    headerClickListener,
                    this.mDataManager,
                    mLive,
                    isEnrolled,
                    enrollType)
            }
            1 -> {
                val infoContentView =
                    ViewInflater.inflate(parent, R.layout.vh_detail_header_info)
                viewHolder = LiveInfoViewHolder2(parent.getContext(),
                    infoContentView,
                    this.mDataManager,
                    mLive,
                    enrollEnable,
                    isEnrolled,
                    startLearningListener,
                    enrollClickedListener,
                    addToPlaylistListener)
            }
            2 -> {
                val infoContentView =
                    ViewInflater.inflate(parent, R.layout.vh_detail_infomation_1)
                viewHolder = LiveEventInfoViewHolder(parent.getContext(),
                    infoContentView,
                    this.mDataManager,
                    mLive)
            }
            3 -> {
                val infoContentView =
                    ViewInflater.inflate(parent, R.layout.vh_detail_infomation_2)
                viewHolder = LiveViewHolder(parent.getContext(),
                    infoContentView,
                    this.mDataManager,
                    mLive)
            }
            5 -> {
                val infoContentView =
                    ViewInflater.inflate(parent, R.layout.view_viewpager_scrollview)
                viewHolder = LiveTabViewHolder(parent.getContext(),
                    infoContentView,
                    this.mDataManager,
                    mLive,
                    tagContentClickListener)
            }
            6 -> {
                val infoContentView =
                    ViewInflater.inflate(parent, R.layout.vh_detail_content_provider)
                viewHolder = LiveInfoViewHolder(parent.getContext(),
                    infoContentView,
                    this.mDataManager,
                    mLive,
                    tagContentClickListener)
            }
            else -> {
                // Reached only by view type 4, the fifth row of the ENROLL layout; the holder
                // receives the Live's transaction and the string "live.live".
                val infoContentView =
                    ViewInflater.inflate(parent, R.layout.vh_new_progress)

                viewHolder = ProgressLogViewHolder(parent.getContext(),
                    infoContentView,
                    mDataManager,
                    mLive.transaction, "live.live")
            }
        }

        return viewHolder
    }

    /**
     * Only the last position, itemCount - 1, is changed: position 5 (the type 5 tab row) for
     * ENROLL, position 4 (the type 6 row) otherwise.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        mLive.enroll_condition
        if (position == itemCount - 1) {
            // ENROLL_ACTIVITY_REQUIRE and any other value reach the empty else branch and keep the
            // layout's own margins.
            when (enrollType) {
                // The last row gets the values 0, 16, 0, 80.
                EnrollType.ENROLL -> {
                    val p = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    val listener: ViewDimens = ViewDimens
                    listener.setMargins2(
                        context, p, 0, 16, 0, 80, holder.itemView
                    )
                }
                // The values are 16, 16, 16 plus a final 120 when enroll_condition.is_schedule is
                // true, or a final 98 when it is false.
                EnrollType.UN_ENROLL -> {
                    val p = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    val isConditionalSchedule = mLive.enroll_condition.is_schedule
                    if (isConditionalSchedule) {
                        val listener: ViewDimens = ViewDimens
                        listener.setMargins2(
                            context, p, 16, 16, 16, 120, holder.itemView
                        )
                    } else {
                        val listener: ViewDimens = ViewDimens
                        listener.setMargins2(
                            context, p, 16, 16, 16, 98, holder.itemView
                        )
                    }

                }

                else -> {
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun initialize(
        context: Context,
        mDataManager: DataManager,
        mLive: Live,
        isEnrolled: Boolean,
        enrollType: EnrollType,
        enrollEnable: Boolean,
    ) {
        this.context = context
        // The cast throws ClassCastException unless context is an Activity, so an application
        // context cannot be passed here.
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLive = mLive
        this.isEnrolled = isEnrolled
        this.enrollType = enrollType
        this.enrollEnable = enrollEnable
        // For example, ENROLL yields six rows (types 0–5), while UN_ENROLL or
        // ENROLL_ACTIVITY_REQUIRE yields five (types 0–3 and 6).
        this.itemCount = if (enrollType == EnrollType.ENROLL) {
            6
        } else {
            5
        }
    }

    fun setActivity(activity: Activity) {
        // The activity is not kept.
    }

    /**
     * The tag listener is shared by the type 5 and type 6 rows, and the header listener goes only
     * to the type 0 row.
     */
    fun setListeners(
        headerClickListener: LiveStatusViewHolder.LiveActionListener,
        tagContentClickListener: TagHelper.TagClickListener,
        startLearningListener: StartLearningListener,
        enrollClickedListener: EnrollClickListener,
        addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    ) {
        this@LiveDetailAdapter.headerClickListener = headerClickListener
        this@LiveDetailAdapter.tagContentClickListener = tagContentClickListener
        this@LiveDetailAdapter.startLearningListener = startLearningListener
        this@LiveDetailAdapter.enrollClickedListener = enrollClickedListener
        this@LiveDetailAdapter.addToPlaylistListener = addToPlaylistListener
    }

    companion object
}
