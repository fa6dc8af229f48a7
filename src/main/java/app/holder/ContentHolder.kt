/*
 * Fills one activity card from the Activity, the DataManager settings and an optional Criteria,
 * then wires its buttons. Construction runs bindData before bindClicks. bindData sets texts,
 * colors, visibility and tag chips, and bindClicks routes taps to the ActionListener, the playlist
 * listener or the criteria detail screen. Views are looked up by id on every access, and no state
 * is kept beyond the constructor values, so both methods can be called again to rebind the same
 * view.
 */
package app.holder

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import extensions.loadImage
import extensions.setBackgroundTint
import extensions.setBorder
import extensions.setTextColorHex
import java.text.NumberFormat
import java.util.Locale

class ContentHolder(
        context: Context,
        itemView: View,
        val dataManager: DataManager,
        val activity: Activity,
        index: Int,
        count: Int,
        val listener: ActionListener,
        val criteria: Criteria?,
        val playlistMode: Boolean,
        val tagClickListener: TagHelper.TagClickListener,
        val playlistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindData()
        bindClicks()
    }

    fun bindClicks(){
        itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).setOnClickListener { view -> onStartClick(view) }
        // The playlist button appears only when the holder is in playlist mode and the feature is
        // enabled in DataManager. Otherwise it is hidden and gets no listener.
        if(playlistMode && dataManager.learningPlaylistIsEnable){
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).setOnClickListener { view -> onPlaylistClick(view) }
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).setOnClickListener { view -> onCancelClick(view) }
    }
    private fun onStartClick(view:View){
        // A non-null enroll condition that is not a dependency goes to onLockedClick. A null
        // condition or a dependency goes to onEnrollClick, so is_dependency true leads to
        // onEnrollClick.
        if(activity.enroll_condition!=null && !activity.enroll_condition?.is_dependency!!){
            listener.onLockedClick()
        }else{
            listener.onEnrollClick()
        }
    }

    private fun onPlaylistClick(view:View){
        // The elvis gives 0 when content_type or its id is null; the activity's own id is passed
        // as the second argument.
        val activityId = activity.content_type?.id ?: 0
        playlistListener.onAddToPlaylistClicked(activityId, activity.id)
    }

    private fun onCancelClick(view:View){
        listener.onCancelClick()
    }

    private fun onScoreClick(holderView: View, view: View){
        // The detail screen opens only when criteria and its results are present, and the cast
        // needs the holder's view to sit in an Activity context.
        if (criteria?.results != null){
            CriteriaDetailActivity.start(holderView.context as android.app.Activity, dataManager, criteria, "activity.activity", activity.id)
        }
    }

    fun bindData(){

        itemView.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = View.VISIBLE


        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. This
        // means informationColor, and the other color settings used below, must be valid color
        // strings such as "#RRGGBB".
        itemView.findViewById<ImageView>(ViewIds.imgViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).setTextColorHex(dataManager.informationColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text = PluralFormatter.formatChoice(dataManager.getDict("views"), activity.count_view)

        itemView.findViewById<ImageView>(ViewIds.imgCover).loadImage(activity.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = activity.name

        // The cancel link is made visible and underlined only when the activity allows cancelling;
        // the false case leaves its visibility untouched.
        if(activity.is_allow_cancel){
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).text = dataManager.getDict("cancel_content")
            itemView.findViewById<TextViewCustom>(ViewIds.tvCancelContent).paintFlags = itemView.findViewById<TextViewCustom>(ViewIds.tvCancel).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // The provider line needs both the provider feature flag and a non-null provider name.
        if(dataManager.providerIsEnabled && activity.provider?.name != null){
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text  = String.format("%s: %s", dataManager.getDict("content_provider"), activity.provider?.name)
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).visibility = View.VISIBLE
        }
        itemView.findViewById<LinearLayout>(ViewIds.layoutSpeaker).visibility = View.GONE

        if(activity.category?.name!=null){
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text  = String.format("%s: %s", dataManager.getDict("category"), activity.category?.name)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }


        // The id badge is always filled and styled, then hidden when code is null or empty.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text  = String.format("%s : %s", dataManager.getDict("id"), activity.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColor(Color.parseColor(dataManager.contentActivityColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setBorder(2, dataManager.contentActivityColor)
        if(activity.code.isNullOrEmpty()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // enroll_condition must be non-null here, as every !! below also asserts. Its code is the
        // dictionary key for the button label, its color tints the button and is_clickable enables
        // it.
        itemView.findViewById<TextViewCustom>(ViewIds.tvStartLearning).text = dataManager.getDict(activity.enroll_condition?.code!!)
        itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).setBackgroundTint(activity.enroll_condition!!.color)
        itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).isEnabled = activity.enroll_condition!!.is_clickable

        //is dependency => lock
        if(activity.enroll_condition!!.is_dependency){
            itemView.findViewById<ImageView>(ViewIds.imgLock).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(ViewIds.imgLock).visibility = View.GONE
        }

        //not signed yet
        if(activity.transaction==null){
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartLearning).text = dataManager.getDict("enroll")
        }

        //Has schedule and case == 1
        if(activity.enroll_condition!!.is_schedule && activity.enroll_condition!!.case == 1){
            var start_date = DateTimeHelper.normalizeDateTime(activity.enroll_condition?.schedule?.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).text = String.format("(%s: %s)", dataManager.getDict("start_date"), DateTimeHelper.formatDisplayDate(start_date))
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).visibility = View.VISIBLE
        }

        //Check capacity to view txt
        EnrollStatusHelper.showEnrolledCount(activity.capacity, activity.count_transaction, dataManager, itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled), itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited), itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited))


        // The points block is considered only with gamification on; outside playlist mode it is
        // hidden.
        if(dataManager.gamificationIsEnable){
            if(playlistMode){
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))
                val criteriaResults = criteria?.results
                // With no criteria, null results or an empty list, the points row and its detail
                // icon are hidden, though the text below is still set.
                if (criteriaResults == null || criteriaResults.size == 0) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgPointDetail).visibility = View.GONE
                }
                // Locale.US grouping turns 12345 into "12,345". A null criteria or point falls
                // back to 0 for the number, while pickChoice gets a null Int in that case.
                itemView.findViewById<TextViewCustom>(ViewIds.tvCurrentPoint).text = String.format("%s %s %s",
                    dataManager.getDict("current"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point ?: 0),
                    PluralFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.current_point?.toInt()))
                // The detail icon's click opens the criteria screen through onScoreClick, which
                // checks the results again.
                itemView.findViewById<ImageView>(ViewIds.imgPointDetail).setOnClickListener { view -> onScoreClick(itemView, view) }
            }else{
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
            }
        }

        if(activity.tag_list!=null && !activity.tag_list.isNullOrEmpty()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).text = String.format("%s:", dataManager.getDict("tag"))
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // Existing chips are cleared before adding, so rebinding the same view does not
            // duplicate tags.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
            val tagHelper = TagHelper(itemView.context)
            tagHelper.addTagContents(
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2), activity.tag_list!!, dataManager, tagClickListener
            )
        }
    }

    /**
     * These are the callbacks the host implements for the start button's locked and enroll paths
     * and for the cancel link.
     */
    interface ActionListener {
         fun onLockedClick()
         fun onCancelClick()
         fun onEnrollClick()
    }
}
