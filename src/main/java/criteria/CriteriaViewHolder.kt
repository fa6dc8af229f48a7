/*
 * Fills one criteria row of a RecyclerView list from a CriteriaResult, taking its labels from
 * DataManager dictionary lookups. When is_display is false, the row is greyed out and shows the
 * "remove" label. Otherwise it shows a numbered label and black text. Each bind sets both the
 * visibility and the text of every optional view, so a reused row keeps nothing from the item it
 * showed before.
 */
package criteria

import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.CriteriaResult
import com.talsazo.hrd.util.DateTimeHelper
import extensions.ViewStyler
import java.text.NumberFormat
import java.util.Locale

class CriteriaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * pos is the zero-based adapter position and is used only for the numbered label. mCriteria is
     * declared nullable but must be non-null by the time the point total is set.
     */
    fun bind(
        mCriteria: CriteriaResult?,
        pos: Int,
        mDataManager: DataManager
    ) {
        // Only an explicit false gives the removed look. A null criteria, or an is_display of null
        // or true, takes the else branch.
        if (mCriteria?.is_display == false) {
            val dateTimeRaw = mCriteria.datetime_create
            // isNullOrEmpty hides the time view for both null and an empty string. Visibility is
            // set on both paths because the holder may be reused for another item.
            if (dateTimeRaw.isNullOrEmpty()) {
                // Case 1: Jika datetime_create null atau empty
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility =
                    View.GONE  // Sembunyikan jika tidak ada data
            } else {
                // Case 2: Jika datetime_create tersedia
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility =
                    View.VISIBLE
                val dateTimeNormalized = DateTimeHelper.normalizeDateTime(mCriteria.datetime_create)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).text =
                    DateTimeHelper.formatDateTime(dateTimeNormalized)
            }

            // In the removed look, the header shows the dictionary "remove" text on a grey rounded
            // background instead of the numbered label.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).text =
                mDataManager.getDict("remove")
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.bg_gray_rad_4)
            ViewStyler.setBackgroundColorRes(
                itemView.findViewById(ViewIds.layoutCriteria), R.color.gray_light
            )
            // These fourteen views are the same ones the else branch resets to black, so a view
            // greyed here must also be added to that list.
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvCriteria), R.color.gray)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvDateTime), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvPointHead), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvPoint), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvPointEnd), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvPointMultiply), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvChallengeFront), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvChallenge), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvAchievementFront), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvAchievement), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvAchievementDesc), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvAchievementGroupFront), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvAchievementGroup), R.color.gray_medium)
            ViewStyler.setTextColorRes(itemView.findViewById(ViewIds.tvAchievementGroupDesc), R.color.gray_medium)
        } else {
            // The label is the "criteria" dictionary text plus the one-based position, so pos 0
            // gives the criteria text followed by " 1".
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).text =
                String.format("%s %s", mDataManager.getDict("criteria"), pos + 1)
            // A row that showed a removed criteria before gets the layout's look back.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).background = null
            // Clearing both backgrounds undoes the grey drawable and the gray_light color that the
            // removed branch applies.
            itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).background = null
            listOf(ViewIds.tvCriteria, ViewIds.tvDateTime, ViewIds.tvPointHead, ViewIds.tvPoint, ViewIds.tvPointEnd,
                ViewIds.tvPointMultiply, ViewIds.tvChallengeFront, ViewIds.tvChallenge, ViewIds.tvAchievementFront,
                ViewIds.tvAchievement, ViewIds.tvAchievementDesc, ViewIds.tvAchievementGroupFront, ViewIds.tvAchievementGroup,
                ViewIds.tvAchievementGroupDesc).forEach { ViewStyler.setTextColorRes(itemView.findViewById(it), R.color.black) }
            // mCriteria may be null here, so the safe call hides the time view for a null item.
            val dateTimeRaw = mCriteria?.datetime_create
            if (dateTimeRaw.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility =
                    View.GONE  // Sembunyikan jika tidak ada data
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility =
                    View.VISIBLE
                val dateTimeNormalized = DateTimeHelper.normalizeDateTime(mCriteria?.datetime_create)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).text =
                    DateTimeHelper.formatDateTime(dateTimeNormalized)
            }
        }
        // The four field labels are set on every bind from dictionary text with a trailing colon,
        // so the "point" entry becomes its text followed by ":".
        itemView.findViewById<TextViewCustom>(ViewIds.tvPointHead).text =
            String.format("%s:", mDataManager.getDict("point"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvChallengeFront).text =
            String.format("%s:", mDataManager.getDict("challenge"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementFront).text =
            String.format("%s:", mDataManager.getDict("achievement"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupFront).text =
            String.format("%s:",
                mDataManager.getDict("achievement_group"))
        // The !! throws on a null mCriteria and smart-casts it to non-null for the later lines.
        // Locale.US groups thousands with commas, so a total of 12345 shows "12,345".
        itemView.findViewById<TextViewCustom>(ViewIds.tvPoint).text =
            NumberFormat.getNumberInstance(Locale.US)
                .format(mCriteria!!.total_point)
                .toString()

        // PluralFormatter picks the unit wording from the "point_unit" dictionary entry, using the
        // total converted to Int.
        itemView.findViewById<TextViewCustom>(ViewIds.tvPointEnd).text = PluralFormatter.instance.pickChoice(
            mDataManager.getDict("point_unit"), mCriteria?.total_point?.toInt()
        )

        // Shows how the total is built, with a leading space and US grouping: a point of 1500 and
        // a multiplier of 2 give " (1,500 x 2)".
        itemView.findViewById<TextViewCustom>(ViewIds.tvPointMultiply).text =
            " (${NumberFormat.getNumberInstance(Locale.US).format(mCriteria?.point)}" +
                    " x ${
                        NumberFormat.getNumberInstance(Locale.US).format(mCriteria?.multiplier)
                    })"
        // challenge and achievement must be non-null, because the !! throws otherwise.
        itemView.findViewById<TextViewCustom>(ViewIds.tvChallenge).text =
            mCriteria.challenge!!.name.toString()

        itemView.findViewById<TextViewCustom>(ViewIds.tvAchievement).text =
            mCriteria.achievement!!.name
        // Only an empty string hides the description. A null desc keeps the view visible and sets
        // a null text.
        if (mCriteria?.achievement?.desc == "") {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementDesc).visibility =
                View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementDesc).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementDesc).text =
                mCriteria?.achievement?.desc
        }
        // The group row, holding its label and name, is shown only when the achievement has a
        // group.
        if (mCriteria?.achievement?.achievement_group != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAchievementGroup).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroup).text =
                mCriteria.achievement.achievement_group.name
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAchievementGroup).visibility =
                View.GONE
        }

        // The null check comes before ||, so desc is read only when a group exists. An empty desc
        // hides the view just as a missing group does.
        if (mCriteria?.achievement?.achievement_group == null ||
            mCriteria.achievement.achievement_group.desc == ""
        ) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupDesc).visibility =
                View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupDesc).visibility =
                View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupDesc).text =
                mCriteria.achievement.achievement_group.desc
        }
    }
}
