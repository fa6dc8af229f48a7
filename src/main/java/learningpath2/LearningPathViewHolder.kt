/*
 * Binds one learning path's summary into a list row, all of it in the init block. The view,
 * duration, item, survey, expiry and competency sections are filled from the LearningPath, with
 * labels from dataManager.getDict and icon tints from its color strings. Competency tags are drawn
 * by TagHelper, which gets this holder as both its see-more and its click listener. onSeeMore and
 * onSeeLess later redraw the tag container in place, using the fields expanded, visibleStart,
 * visibleEnd, competencyCount and hasMoreTags, which init sets first.
 */
package learningpath2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.CompetencyDetailDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout

/**
 * The holder is bound once, to the learningPath given to its constructor; nothing in this class
 * rebinds it to other data.
 */
class LearningPathViewHolder(private val context: Context, itemView: View,
                             val dataManager: DataManager,
                             val learningPath: LearningPath) : RecyclerView.ViewHolder(itemView),
        TagHelper.CompetencySeeMoreListener,
        TagHelper.CompetencyClickListener {

    /**
     * Start and end bounds last passed to addCompetencyTags by onSeeLess or onSeeMore; init passes
     * 0 and its local initialVisible instead of visibleEnd.
     */
    private var visibleStart: Int = 0
    private var visibleEnd: Int = 0
    /**
     * Passed unchanged into every addCompetencyTags call: false in init and onSeeLess, true in
     * onSeeMore.
     */
    private var expanded = false
    /**
     * Threshold for collapsing tags; onSeeMore also uses it as the start of the added range and as
     * the child index it removes.
     */
    private var maxVisibleTags: Int = 5
    /**
     * Set only when the competency list is non-empty, so it stays 0 for a null or empty list.
     */
    private var competencyCount = 0
    private var hasMoreTags = false
    private var tagsBound = false

    init {
        learningPath.count_view?.toInt()
        itemView.findViewById<TextViewCustom>(ViewIds.tvOverview).text = dataManager.getDict("overview")
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // informationColor or primaryColor fails construction of the holder.
        itemView.findViewById<ImageView>(ViewIds.iconViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        itemView.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = View.VISIBLE
        ViewStyler.styleText(itemView.findViewById<TextViewCustom>(ViewIds.tvViews), dataManager.informationColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text = PluralFormatter.formatChoice(dataManager.getDict("views"), learningPath.count_view)
        itemView.findViewById<ImageView>(ViewIds.iconCertificate).setColorFilter(Color.parseColor(dataManager.primaryColor))

        // The certificate row is shown only for an explicit true; null and false leave the
        // layout's default visibility.
        if (learningPath.is_certificate != null && learningPath.is_certificate!!) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCertificate).visibility = View.VISIBLE
        }

        itemView.findViewById<ImageView>(ViewIds.iconDuration).setColorFilter(Color.parseColor(dataManager.primaryColor))
        // The text is always set, with a null duration formatted as 0, but the row is made visible
        // only when the duration is above 0.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text = String.format("%s %s", dataManager.getDict("total"), DateFormatter.formatHms(learningPath.duration?.toInt() ?: 0))
        if (learningPath.duration?.toInt() ?: 0 > 0) itemView.findViewById<LinearLayout>(ViewIds.layoutDuration).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.iconItems).setColorFilter(Color.parseColor(dataManager.primaryColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvItems).text = PluralFormatter.formatChoice(dataManager.getDict("items"), learningPath.count_item)
        // The items row appears only for a positive count; a null count still sets the label text.
        if (learningPath.count_item != null && learningPath.count_item!!.toInt() > 0) itemView.findViewById<LinearLayout>(ViewIds.layoutItems).visibility = View.VISIBLE

        // Only an explicit 0 hides nothing here; a null count_survey shows the survey row just
        // like 3 would.
        if (learningPath.count_survey == null || learningPath.count_survey!!.toInt() != 0){
            itemView.findViewById<LinearLayout>(ViewIds.layoutSurveys).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveys).text = PluralFormatter.formatChoice(dataManager.getDict("surveys"), learningPath.count_survey)
            itemView.findViewById<ImageView>(ViewIds.iconSurveys).setColorFilter(Color.parseColor(dataManager.primaryColor))
        }

        itemView.findViewById<ImageView>(ViewIds.iconExpiry).setColorFilter(Color.parseColor(dataManager.primaryColor))

        // The expiry text has three sources: a transaction on a type 0 path uses the transaction's
        // datetime_end; otherwise duration_expire decides between a start–end range and
        // datetime_expire.
        if (learningPath.transaction != null && learningPath.type_learning_path == 0) {
            val start = DateFormatter.normalizeDateTime(learningPath.transaction!!.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = String.format("%s %s", dataManager.getDict("expired_on"), DateFormatter.formatDayMonthYear(start))
        } else {
            // duration_expire of exactly 0 means a fixed window: datetime_start to datetime_end,
            // or the no_expiry label when datetime_end is null.
            if (learningPath.duration_expire != null && learningPath.duration_expire!!.toInt() == 0) {
                val start = DateFormatter.normalizeDateTime(learningPath.datetime_start)
                if (learningPath.datetime_end == null)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
                else {
                    val end = DateFormatter.normalizeDateTime(learningPath.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = DateFormatter.formatDateRange(start, end)
                }
            } else {
                // Every other duration_expire, including null, reads datetime_expire; a null or
                // empty normalized value shows no_expiry.
                val end = DateFormatter.normalizeDateTime(learningPath.datetime_expire)
                if (end.isNullOrEmpty())
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = dataManager.getDict("no_expiry")
                else
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = String.format("%s %s", dataManager.getDict("expired_on"), DateFormatter.formatDayMonthYear(end))
            }
        }

        ViewStyler.styleIcon(itemView.findViewById(ViewIds.iconCompetency), dataManager.primaryColor)

        val list = learningPath.competency_list
        if (list == null || list.isEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.GONE
        } else {
            competencyCount = list.size
            // Example: 8 competencies give hasMoreTags true and 5 initial tags; 3 give false and
            // all 3 tags.
            hasMoreTags = competencyCount > maxVisibleTags

            itemView.findViewById<LinearLayout>(ViewIds.layoutCompetency).visibility = View.VISIBLE

            // Always show up to maxVisibleTags
            val initialVisible = if (competencyCount > maxVisibleTags) maxVisibleTags else competencyCount

            // tagsBound starts false, so this first pass adds the tags; it is set before the call.
            if (!tagsBound) {
                tagsBound = true
                TagHelper(itemView.context).addCompetencyTags(
                        itemView.findViewById(ViewIds.layoutItemTag),
                        list,
                        visibleStart,
                        initialVisible,
                        dataManager,
                        hasMoreTags,
                        expanded,
                        this,
                        this
                )
            }
        }

        itemView.findViewById<LinearLayout>(ViewIds.layoutOverview).visibility = View.VISIBLE

    }

    /**
     * Opens the dialog with the constructor's context, not itemView.context.
     */
    override fun onCompetencyClick(competency: Competency) {
        CompetencyDetailDialog(context, dataManager, competency).show()
    }

    /**
     * Collapses the tags: the end becomes min(competencyCount, 5), the container is emptied and
     * the range from 0 is added again with expanded false; a null list adds nothing.
     */
    override fun onSeeLess() {
        expanded = false
        visibleStart = 0
        visibleEnd = if (competencyCount > maxVisibleTags) maxVisibleTags else competencyCount

        val view = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        val context = itemView.context

        // Clear all tags first
        TagHelper(context).clearTags(view)

        // Re-add visible items with the rest hidden
        TagHelper(context).addCompetencyTags(
                view,
                learningPath.competency_list ?: arrayListOf(),
                visibleStart,
                visibleEnd,
                dataManager,
                hasMoreTags,
                expanded,
                this,
                this
        )
    }

    /**
     * Expands the tags without clearing: with 8 competencies it removes the child at index 5, then
     * adds the range 5 to 8 with expanded true, so the first five children stay.
     */
    override fun onSeeMore() {
        expanded = true
        visibleStart = maxVisibleTags
        visibleEnd = competencyCount
        // removeViewAt needs a child at index maxVisibleTags, that is, at least six children with
        // the default of 5.
        itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeViewAt(maxVisibleTags)
        val view = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        val context = itemView.context // Get context from the itemView
        TagHelper(context).addCompetencyTags(
                view,
                learningPath.competency_list ?: arrayListOf(),
                visibleStart,
                visibleEnd,
                dataManager,
                hasMoreTags,
                expanded,
                this,
                this
        )
    }

}
