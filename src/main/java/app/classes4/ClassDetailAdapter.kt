/*
 * Builds the class detail screen as a fixed list of nine rows, each tied to one section holder
 * (header, progress, sessions, materials, survey, info, Obsaren, approval result, related items).
 * The host must call setData and then setListeners before the RecyclerView first creates holders,
 * because onCreateViewHolder reads the lateinit fields and throws if they are unset. Each holder
 * gets its data when it is created. Binding only resets the survey counts and sets the last row's
 * bottom margin from the enrolment state.
 */
package app.classes4

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.base.SessionCallbacks
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.viewholder.SessionViewHolder
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.talsazo.hrd.util.ViewDimens
import app.event.holder.EventViewHolder
import app.info.InfoViewHolder
import app.survey5.SurveyEntryViewHolder
import app.placeholder.PlaceholderViewHolder
import app.valdavan.ApprovalResultViewHolder
import classlist2.ClassMaterialViewHolder
import progress.ProgressLogViewHolder
import relateditems.RelatedItemsViewHolder
import ui.obsaren.ObsarenViewHolder
import extensions.ViewInflater

class ClassDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Related content passed only to the row at position 8; it may be null.
     */
    private var items: ArrayList<Any>? = null
    /**
     * The lateinit fields below are filled only by setData and setListeners, and reading any of
     * them first throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    private lateinit var classes: Classes
    private var criteria: Criteria? = null
    private var obsaren : Obsaren? = null
    private var publicRequest : PublicRequest? = null
    private var isEnrolled: Boolean = false
    private var isCriteriaVisible: Boolean = false
    private var isAddToPlaylistEnabled: Boolean = false
    private var topMargin: Int = 0
    private var bottomMargin: Int = 0
    private var itemSpacing: Int = 0
    /**
     * Curriculum dates handed to the session row together with qrEnabled and the QR callback.
     */
    private lateinit var sessionList: List<Curriculum.DateList>
    private lateinit var surveyList: SurveyList
    private lateinit var headerClickListener: EventViewHolder.EventItemListener
    private lateinit var qrCodeClickListener: SessionCallbacks
    private lateinit var tagClickListener: TagHelper.TagListener
    private lateinit var multiContentListener: MultiContentListener
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    private var qrEnabled: Boolean = false
    /**
     * Kept for onBindViewHolder, which needs a Context to apply the last row's margins.
     */
    lateinit var context: Context

    companion object

    /**
     * Only stores the values and does not call notifyDataSetChanged, so holders that already exist
     * keep the data they were built with.
     */
    fun setData(context: Context, dataManager: DataManager, classes: Classes,
                sessionList: List<Curriculum.DateList>, scheduleList: ScheduleList?,
                obsaren: Obsaren?, surveyList: SurveyList,
                items: ArrayList<Any>?, publicRequest: PublicRequest?,
                qrEnabled: Boolean, topMargin: Int, bottomMargin: Int,
                itemSpacing: Int, isEnrolled: Boolean, criteria: Criteria?,
                isCriteriaVisible: Boolean, isAddToPlaylistEnabled: Boolean)
    {
        this.context = context
        // The cast throws ClassCastException when the context is not an Activity, such as an
        // application context.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.classes = classes
        this.sessionList = sessionList
        this.obsaren = obsaren
        this.surveyList = surveyList
        this.items = items
        this.publicRequest = publicRequest
        this.qrEnabled = qrEnabled
        this.topMargin = topMargin
        this.bottomMargin = bottomMargin
        this.itemSpacing = itemSpacing
        this.isEnrolled = isEnrolled
        this.criteria = criteria
        this.isCriteriaVisible = isCriteriaVisible
        this.isAddToPlaylistEnabled =  isAddToPlaylistEnabled
    }

    /**
     * Must run before the first layout pass, since the header, session, and related-items holders
     * take these listeners in their constructors.
     */
    fun setListeners(headerClickListener: EventViewHolder.EventItemListener, tagClickListener: TagHelper.TagListener, qrCodeClickListener: SessionCallbacks, addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener, multiContentListener: MultiContentListener){
        this.headerClickListener = headerClickListener
        this.tagClickListener = tagClickListener
        this.qrCodeClickListener = qrCodeClickListener
        this.addToPlaylistListener = addToPlaylistListener
        this.multiContentListener = multiContentListener
    }

    fun setActivity(activity: Activity) {

    }

    /**
     * The count stays nine whatever data arrives; when there is nothing to approve, row 7 becomes
     * an empty placeholder instead of being removed.
     */
    override fun getItemCount(): Int {
        return 9
    }

    /**
     * Positions map straight to view types except 3 and 4, which are swapped. Position 3 gets type
     * 4 (class material) and position 4 gets type 3 (survey), so the material row appears above
     * the survey row. Every position from 8 up gets type 8.
     */
    override fun getItemViewType(position: Int): Int {
        when(position){
            0->{
                return 0
            }
            1->{
                return 1
            }
            2->{
                return 2
            }
            3->{
                return 4
            }
            4->{
                return 3
            }
            5->{
                return 5
            }
            6->{
                return 6
            }
            7->{
                return 7
            }
            else ->{
                return 8
            }
        }
    }

    /**
     * Each view type inflates its own layout and passes in the current field values, so a holder
     * shows whatever setData had stored when the holder was built.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        when(viewType){
            0 -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_classes_enroll_header)
                return EventViewHolder(parent.context, view,dataManager,classes,isEnrolled, headerClickListener, criteria, isCriteriaVisible, topMargin, bottomMargin, tagClickListener, addToPlaylistListener, isAddToPlaylistEnabled)

            }
            1 -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_new_progress)
                // The progress row gets the class transaction and a fixed key string rather than
                // the whole class.
                return ProgressLogViewHolder(parent.context, view,dataManager, classes.transaction,"event.event")
            }
            2 -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
                return SessionViewHolder(parent.context, view,dataManager, classes,sessionList, qrEnabled,
                        qrCodeClickListener, 0, isEnrolled, itemSpacing, topMargin, bottomMargin )
            }
            3 -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                // Only the survey list, class, and enrolment flag are supplied; the five middle
                // arguments are null.
                return  SurveyEntryViewHolder(parent.context, view,dataManager,surveyList, classes,null,null,null,null,null, isEnrolled);

            }
            4 -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                return ClassMaterialViewHolder(
                    parent.context, view,
                    dataManager, classes, isEnrolled, topMargin, bottomMargin
                )

            }
            5 -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                return InfoViewHolder(parent.context, view,dataManager,isEnrolled, classes)

            }

            6 -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                return ObsarenViewHolder(parent.context, view, dataManager,classes,
                    null, null, null, obsaren, isEnrolled);

            }
            7 -> {
                // Whether a real approval row or an empty view is used is decided when the holder
                // is created, not when it is bound.
                if(publicRequest != null){
                    val view: View = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                    return ApprovalResultViewHolder(parent.context, view, dataManager,publicRequest!!);
                }else{
                    return PlaceholderViewHolder(ViewInflater.inflate(parent, R.layout.view_no_view))
                }
            }
            else -> {
                val view: View = ViewInflater.inflate(parent, R.layout.vh_detail_related_item)
                // Looks up the related-content dictionary from dataManager and passes it to the
                // related-items holder with the items list.
                var dictionary = dataManager.getDict("related_content")
                return RelatedItemsViewHolder(parent.context, view, dataManager, dictionary,
                        items, multiContentListener)

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SurveyEntryViewHolder) {
            // Runs on every bind and always passes zero for both counts, along with the spacing
            // values from setData.
            holder.setSurveyCounts(0, 0, topMargin, bottomMargin, itemSpacing)
        }

        // Last row: its bottom margin depends on the enrolment state
        if(position == 8){
            var params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // The && binds tighter than ||, so enrolment alone picks the larger margin. With a
            // null enroll_condition and isEnrolled true the margin is 73. With a non-null
            // condition that is not enrollable and isEnrolled false it is 16.
            val enrollCondition = classes.enroll_condition
            if (enrollCondition != null && EnrollStatusHelper.isEnrollable(enrollCondition) || isEnrolled) {
                // The larger bottom value applies when an enrolment action is possible or the user
                // is already enrolled.
                ViewDimens.setMargins(context,
                    params,
                    0,
                    0,
                    0,
                    73,
                    holder.itemView
                )
            } else {
                // In every other case a smaller bottom value of 16 is used.
                ViewDimens.setMargins(context,
                    params,
                    0,
                    0,
                    0,
                    16,
                    holder.itemView
                )
            }
        }


    }
}
