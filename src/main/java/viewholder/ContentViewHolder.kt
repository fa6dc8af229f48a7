/*
 * Binds a single Activity item into a RecyclerView row as soon as the holder is constructed. The
 * row shows the cover, name, provider, category, code badge, an enrollment button styled from
 * enroll_condition, the enrollment status, gamification points and tags. Label texts come from
 * dataManager.getDict and colors from dataManager. Feature flags on dataManager, together with
 * playlistEnabled, decide which sections are visible. Clicks go to enrollClickListener or
 * addToPlaylistListener, or open CriteriaDetailActivity.
 */
package viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.EnrollClickListener
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import java.text.NumberFormat
import java.util.Locale

class ContentViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val activityModel: Activity,
    val enrollClickListener: EnrollClickListener,
    val criteria: Criteria?,
    val playlistEnabled: Boolean,
    val tagContentClick: TagHelper.TagClickListener,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The context must be an Activity, because this cast throws otherwise;
     * CriteriaDetailActivity.start needs it as the host.
     */
    val hostActivity = context as android.app.Activity

    /**
     * Binding happens once, here, for the activityModel given at construction; the class has no
     * method that rebinds the row to another item.
     */
    init {
        bindData()
        bindClickListeners()
    }


    private fun onEnrollClick(view: View) {
        enrollClickListener.enroll()
    }

    private fun onAddToPlaylistClick(view: View) {
        // The add-to-playlist label is made visible before the listener is told which item was
        // chosen. A missing content type is sent as id 0.
        itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.VISIBLE
        addToPlaylistListener.onAddToPlaylistClicked(
            activityModel.content_type?.id ?: 0,
            activityModel.id
        )
    }

    private fun onCriteriaClick(view: View) {
        // The detail screen opens only when the criteria have at least one result; otherwise the
        // click does nothing.
        if (criteria?.results?.isNotEmpty()!!)
            CriteriaDetailActivity.start(
                hostActivity,
                dataManager,
                criteria,
                "activity.activity",
                activityModel.id
            )
    }

    fun bindClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setOnClickListener(::onEnrollClick)

        // The playlist action needs both this row's playlistEnabled flag and the global flag; if
        // either is false, the label is hidden and gets no listener.
        if (playlistEnabled && dataManager.learningPlaylistIsEnable)
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).setOnClickListener(::onAddToPlaylistClick)
        else
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddToPlaylist).visibility = View.GONE
    }

    fun bindData() {
        val imgCover = itemView.findViewById<ImageView>(ViewIds.imgCover)
        ImageLoader.load(imgCover, activityModel.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = activityModel.name

        // The provider label is written inside the condition itself. Because of short-circuiting,
        // it is filled and shown only when providerIsEnabled is true and a provider name exists.
        if (dataManager.providerIsEnabled && (activityModel.provider?.name?.let {
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = String.format(
                    "%s: %s",
                    dataManager.getDict("content_provider"),
                    it
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
            } != null));

        // The category row stays in its layout-default visibility when the category or its name is
        // null.
        activityModel.category?.name?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = String.format(
                "%s: %s",
                dataManager.getDict("category"),
                it
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvId).text = String.format(
            "%s : %s",
            dataManager.getDict("id"),
            activityModel.code
        )
        // The code badge is colored and styled before the empty check, so an item with an empty
        // code still gets styled but is then hidden.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            .setTextColor(Color.parseColor(dataManager.contentActivityColor))

        ViewStyler.applyStyle(itemView.findViewById(ViewIds.tvId), 2, dataManager.contentActivityColor)

        if (activityModel.code.isNullOrEmpty())
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE

        // The hours and training-provider rows are always hidden for this kind of content.
        itemView.findViewById<LinearLayout>(ViewIds.layoutHours).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutTrainingProvider).visibility = View.GONE
        // The enroll button's label, background color and enabled state all come from
        // enroll_condition; a non-clickable condition disables the button.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnroll).text =
            dataManager.getDict(activityModel.enroll_condition?.code!!)

        ViewStyler.setBackground(
            itemView.findViewById<LinearLayout>(ViewIds.btnEnroll),
            activityModel.enroll_condition.color
        )
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setEnabled(
            activityModel.enroll_condition.`is_clickable`
        )

        if (activityModel.enroll_condition.`is_dependency`) {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.GONE
        }

        // Scheduled enrollment shows the open-enrollment info; otherwise capacity and
        // count_transaction are passed on to show the enrolled count or the unlimited layout.
        if (activityModel.enroll_condition.`is_schedule`) {
            EnrollStatusHelper.showOpenEnrollment(
                activityModel.enroll_condition.schedule,
                dataManager,
                itemView.findViewById(ViewIds.layoutEnrolled),
                itemView.findViewById(ViewIds.tvOpenEnrollment)
            )
        } else {
            EnrollStatusHelper.showEnrolledCount(
                activityModel.capacity,
                activityModel.count_transaction,
                dataManager,
                itemView.findViewById(ViewIds.tvEnrolled),
                itemView.findViewById(ViewIds.layoutUnlimited),
                itemView.findViewById(ViewIds.tvUnlimited)
            )
        }

        // When gamification is on but playlistEnabled is false, this block leaves the point row as
        // the layout defines it; only the else branch hides it.
        if (dataManager.gamificationIsEnable) {
            if (playlistEnabled) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                // Yields "<total> <points> <unit>"; a total_point of 1500 is formatted with US
                // grouping as "1,500", and a null criteria gives "0". The unit text is picked by
                // PluralFormatter.pickChoice from the point_unit entry and the point count.
                itemView.findViewById<TextViewCustom>(ViewIds.tvTotalPoint).text = String.format(
                    "%s %s %s", dataManager.getDict("total"),
                    NumberFormat.getNumberInstance(Locale.US)
                        .format(criteria?.`total_point` ?: 0),
                    PluralFormatter.pickChoice(
                        dataManager.getDict("point_unit"),
                        criteria?.`total_point`?.toInt()
                    )
                )

                itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(
                    Color.parseColor(
                        dataManager.headerBackgroundColor
                    )
                )

                // Without criteria results, the point row and the criteria icon are hidden even
                // though their contents were just filled in.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgCriteria).visibility = View.GONE
                }

                itemView.findViewById<ImageView>(ViewIds.imgCriteria)
                    .setOnClickListener(::onCriteriaClick)
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
        }

        if (!activityModel.tag_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text =
                String.format("%s: ", dataManager.getDict("tag"))
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag)
                .visibility = View.VISIBLE

            // Existing children of the tag container are cleared first, so TagHelper's views are
            // not appended after views that are already there.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
            TagHelper(itemView.context).addTagContents(
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2),
                activityModel.tag_list,
                dataManager,
                tagContentClick
            )
        }
    }
}
