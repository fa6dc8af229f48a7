/*
 * Shows a class's detail page as a fixed list of ten rows: header, overview, description,
 * condition, curriculum, rooms, instructors, content provider, contact and related items. setData
 * and setListeners must both run before the RecyclerView asks for views, because
 * onCreateViewHolder reads their lateinit fields. getItemViewType maps each position to a type
 * constant. onCreateViewHolder builds the matching holder and hands most of the data to its
 * constructor. onBindViewHolder fills only the overview, text, instructor and provider rows, then
 * adjusts the spacing of the last row.
 */
package app.classes.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classes2.RoomListViewHolder
import app.classlist.ClassViewHolder
import app.instructor.InstructorSectionViewHolder
import app.ui.ContentSectionHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.viewholder.SessionViewHolder
import com.talsazo.hrd.util.CancelClassListener
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate
import information.overview.LearningItemViewHolder
import information.provider.ContentProviderViewHolder
import relateditems.RelatedItemsViewHolder
import java.util.ArrayList

class ClassDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Public to read but set only through setContext. onBindViewHolder uses it for the margin call
     * on the last row.
     */
    lateinit var context: Context
        private set
    private lateinit var mDataManager: DataManager
    private lateinit var mClasses: Classes
    private lateinit var mSessionList: List<Curriculum.DateList>
    /**
     * May be null. It is passed unchanged to the related-items holder, which receives it at
     * creation.
     */
    private var contentItems: ArrayList<Any>? = null
    private lateinit var enrollClickListener: EnrollClickListener
    private lateinit var classCancelClickListener: CancelClassListener
    private lateinit var qrCodeClickListener: SessionCallbacks
    private lateinit var tagClickListener: TagHelper.TagListener
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    /**
     * The three flags below are handed to holder constructors as plain values. A later setData
     * call changes only what holders created afterwards receive.
     */
    private var showCurriculum: Boolean = false
    private var isEnrolled: Boolean = false
    private var showAddToPlaylist: Boolean = false
    /**
     * All three dimensions go to SessionViewHolder. Height and margin also go to
     * RoomListViewHolder.
     */
    private var curriculumWidth: Int = 0
    private var curriculumHeight: Int = 0
    private var curriculumMargin: Int = 0
    private var criteria: Criteria? = null
    private var isLoggedIn: Boolean = false

    /**
     * Fixed at 10 to match positions 0 to 9 in getItemViewType. The last-row margin check also
     * reads it, so changing it moves which row gets that spacing.
     */
    private var itemCount: Int = 10

    /**
     * Stores everything the holders need. It must be called before the first layout, since
     * mDataManager, mClasses and mSessionList are lateinit and are read in onCreateViewHolder.
     */
    fun setData(
        context: Context, mDataManager: DataManager, mClasses: Classes,
        mSessionList: List<Curriculum.DateList>, scheduleList: ScheduleList?, contentItems: ArrayList<Any>?,
        showCurriculum: Boolean, isEnrolled: Boolean, curriculumWidth: Int,
        curriculumHeight: Int, curriculumMargin: Int,
        criteria: Criteria?, showAddToPlaylist: Boolean, isLoggedIn: Boolean
    ) {
        setContext(context)
        // The cast throws ClassCastException if the given context is not an Activity, so callers
        // must pass one.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mClasses = mClasses
        this.mSessionList = mSessionList
        this.contentItems = contentItems
        this.showCurriculum = showCurriculum
        this.isEnrolled = isEnrolled
        this.curriculumWidth = curriculumWidth
        this.curriculumHeight = curriculumHeight
        this.curriculumMargin = curriculumMargin
        this.criteria = criteria
        this.showAddToPlaylist = showAddToPlaylist
        this.isLoggedIn = isLoggedIn
    }

    /**
     * Also required before views are created, because every listener here is lateinit. Enroll,
     * cancel, tag and playlist listeners go to the header, the QR callback to the curriculum row,
     * and the multi-content listener to the related row.
     */
    fun setListeners(
        enrollClickListener: EnrollClickListener,
        clickListenerCancel: CancelClassListener,
        tagClickListener: TagHelper.TagListener, qrCodeClickListener: SessionCallbacks,
        multiContentListener: MultiContentListener,
        addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    ) {
        this.enrollClickListener = enrollClickListener
        classCancelClickListener = clickListenerCancel
        this.tagClickListener = tagClickListener
        this.qrCodeClickListener = qrCodeClickListener
        this.multiContentListener = multiContentListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: Activity) {
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Row order is decided only here. The type constants differ from positions for rows 6 to 8:
     * position 6 gives TYPE_INSTRUCTOR_SECTION (7), position 7 gives TYPE_CONTENT_PROVIDER_SECTION
     * (8), and position 8 gives TYPE_CLASS_CONTACT_SECTION (6). Position 9, and any higher one,
     * falls to the related section.
     */
    override fun getItemViewType(position: Int): Int {

        return when (position) {
            0 -> TYPE_HEADER_CLASS_VIEW
            1 -> TYPE_HEADER_CLASS_INFO_VIEW
            2 -> TYPE_CLASS_DESC_SECTION
            3 -> TYPE_CLASS_CONDITION_SECTION
            4 -> TYPE_CURRICULUM_SECTION
            5 -> TYPE_ROOM_SECTION
            6 -> TYPE_INSTRUCTOR_SECTION
            7 -> TYPE_CONTENT_PROVIDER_SECTION
            8 -> TYPE_CLASS_CONTACT_SECTION
            else -> TYPE_RELATED_SECTION
        }
    }

    /**
     * Each branch inflates a layout and passes data to the holder's constructor. The header,
     * curriculum, room and related holders get all their content here, since onBindViewHolder
     * binds nothing to them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        when (viewType) {
            TYPE_HEADER_CLASS_VIEW -> {
                val itemView = parent.inflate(R.layout.vh_classes_un_enroll_header)

                holder = ClassViewHolder(
                    parent.context, itemView,
                    mDataManager, mClasses,
                    classCancelClickListener, enrollClickListener, criteria, showAddToPlaylist, tagClickListener, addToPlaylistListener, isLoggedIn
                )
            }
            TYPE_HEADER_CLASS_INFO_VIEW -> {
                val itemView = parent.inflate(R.layout.vh_information_overview)
                holder = LearningItemViewHolder(
                    parent.context, itemView,
                    mDataManager
                )
            }
            TYPE_CLASS_DESC_SECTION -> {
                val itemView = parent.inflate(R.layout.vh_information_textview)
                // Description, condition and contact rows share this holder class and inflated
                // layout. The label string differs, but the text itself is chosen by position in
                // onBindViewHolder.
                holder = ContentSectionHolder(
                    parent.context, itemView, mDataManager,
                    "DESCRIPTION"
                )
            }
            TYPE_CLASS_CONDITION_SECTION -> {
                val itemView = parent.inflate(R.layout.vh_information_textview)
                holder = ContentSectionHolder(
                    parent.context, itemView, mDataManager,
                    "CONDITION"
                )
            }
            TYPE_CURRICULUM_SECTION -> {
                val itemView = parent.inflate(R.layout.vh_information_recyclerview)
                // Receives the session list, enrolment state and the three curriculum dimensions.
                // The QR callback is passed so session rows can report taps.
                holder = SessionViewHolder(
                    parent.context, itemView,
                    mDataManager, mClasses, mSessionList, showCurriculum, qrCodeClickListener,
                    1, isEnrolled, curriculumWidth,
                    curriculumHeight, curriculumMargin
                )
            }
            TYPE_ROOM_SECTION -> {
                val itemView = parent.inflate(R.layout.vh_information_recyclerview)
                // Gets only height and margin, not the curriculum width.
                holder = RoomListViewHolder(
                    parent.context, itemView, mDataManager,
                    mClasses, isEnrolled, curriculumHeight, curriculumMargin
                )
            }
            TYPE_CLASS_CONTACT_SECTION -> {

                val itemView = parent.inflate(R.layout.vh_information_textview)
                holder = ContentSectionHolder(
                    parent.context, itemView, mDataManager,
                    "CONTACT"
                )
            }
            TYPE_INSTRUCTOR_SECTION -> {
                val itemView = parent.inflate(R.layout.vh_information_recyclerview)
                holder = InstructorSectionViewHolder(
                    parent.context, itemView, mDataManager
                )
            }
            TYPE_CONTENT_PROVIDER_SECTION -> {

                val itemView = parent.inflate(R.layout.vh_content_provider)
                holder = ContentProviderViewHolder(
                    parent.context, itemView, mDataManager
                )
            }
            else -> {
                val itemView = parent.inflate(R.layout.vh_detail_related_item)
                // The dictionary entry for "related_content" is fetched once per holder creation
                // and given to the related-items holder.
                val dict = mDataManager.getDict("related_content")
                holder = RelatedItemsViewHolder(
                    parent.context, itemView,
                    mDataManager, dict, contentItems, multiContentListener
                )
            }
        }
        return holder
    }

    /**
     * Holder types not matched below are left unchanged here. Only the last-row margin step
     * applies to them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LearningItemViewHolder -> {
                holder.bindClasses(mClasses)
            }
            is ContentSectionHolder -> {
                // The field is chosen by position. 2 binds desc, 3 binds condition, and every
                // other position reaching this branch binds contact; with the current mapping that
                // is only position 8.
                when (position) {
                    2 -> holder.bindContent(mClasses.desc)

                    3 -> {
                        holder.bindContent(mClasses.condition)
                    }

                    else -> holder.bindContent(mClasses.contact)
                }
            }
            is InstructorSectionViewHolder -> {
                holder.setInstructors(mClasses.instructor_list)
            }
            is ContentProviderViewHolder -> {
                holder.setProvider(mClasses.provider)
            }
        }

        // With itemCount 10 this is position 9, the related-items row. It runs for whatever holder
        // sits there.
        if (position == itemCount - 1) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val enrollCondition: BaseEnrollCondition? = mClasses.enroll_condition

            // The last row gets the larger value (73 instead of 16) when the class is enrollable
            // by EnrollStatusHelper or the user is already enrolled. For example, a non-enrollable
            // class with isEnrolled false, or with a null enroll_condition and isEnrolled false,
            // gets 16.
            if ((enrollCondition != null && EnrollStatusHelper.isEnrollable(enrollCondition))
                    || isEnrolled) {
                // 신청, 수강
                ViewDimens.setMargins2(context, layoutParams, 0, 0, 0,
                        73, holder.itemView)
            } else {
                ViewDimens.setMargins2(context, layoutParams, 0, 0, 0,
                        16, holder.itemView)
            }
        }
    }

    companion object {

        /**
         * Values only need to be distinct. getItemViewType and onCreateViewHolder match on them,
         * not on their numeric order.
         */
        private const val TYPE_HEADER_CLASS_VIEW = 0
        private const val TYPE_HEADER_CLASS_INFO_VIEW = 1
        private const val TYPE_CLASS_DESC_SECTION = 2
        private const val TYPE_CLASS_CONDITION_SECTION = 3
        private const val TYPE_CURRICULUM_SECTION = 4
        private const val TYPE_ROOM_SECTION = 5
        private const val TYPE_CLASS_CONTACT_SECTION = 6
        private const val TYPE_INSTRUCTOR_SECTION = 7
        private const val TYPE_CONTENT_PROVIDER_SECTION = 8
        private const val TYPE_RELATED_SECTION = 9
    }

}
