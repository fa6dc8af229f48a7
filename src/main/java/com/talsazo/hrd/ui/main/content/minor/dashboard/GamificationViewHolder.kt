/*
 * Fills one RecyclerView dashboard row with the user's gamification summary: the point total,
 * dictionary labels, info dialogs and one inflated row for each content challenge. bind is the
 * entry point. It either collapses the row when "gamification" is missing from the library
 * dashboard list, or runs bindData once, guarded by isSet. bindData fills the header and calls
 * bindItem for each entry in contentChallengeList. bindItem sorts an entry's challenges by key id
 * into star icons or a flag, and both paths show buildAchievementText in a PlaylistRoleDialog.
 */
package com.talsazo.hrd.ui.main.content.minor.dashboard

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.PlaylistRoleDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.gamichallenge.Achievement
import com.talsazo.hrd.data.model.response.success.gamichallenge.Challenge
import com.talsazo.hrd.data.model.response.success.gamichallenge.ContentChallengeDetail
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.ViewDimens

import extensions.applyBorder
import extensions.applyTextColor
import extensions.clickWithDebounce
import extensions.loadImage
import extensions.tintColor
import extensions.tintColorRes

import app.decoration.PluralFormatter

/**
 * enabled hides the view-all link and the chevron, and also blocks opening content details when an
 * item row is clicked; totalPoint is shown formatted, and listener receives view-all clicks.
 */
class GamificationViewHolder(
    val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val enabled: Boolean,
    val totalPoint: Int,
    val contentChallengeList: ArrayList<ContentChallengeDetail>,
    val listener: ViewAllListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set after the first bindData and never reset, because bindItem appends child views to
     * layoutContent and a second pass would duplicate every row; later changes to
     * contentChallengeList are therefore not shown by this holder.
     */
    private var isSet: Boolean = false

    fun bind() {
        // Collapse the section when gamification is not part of the library dashboard
        if (!dataManager.libraryDashboardList.contains("gamification")) {
            // Zeroes the margins and sets the root view's height to 0 so the row takes no space;
            // the cast assumes the item's params are RecyclerView.LayoutParams and throws
            // otherwise.
            itemView.layoutParams.let {
                it as RecyclerView.LayoutParams
                ViewDimens.setMargins(context, it, 0, 0, 0, 0, itemView)
                itemView.rootView.layoutParams.height = 0
            }
        } else if (!isSet) {
            bindData()
            isSet = true
        }
    }

    private fun bindData() {
        with(itemView) {
            // When enabled, tvNotFound is left untouched; when not enabled, an empty list shows
            // the "no_xx" text formatted with the "challenge" label instead of the view-all link.
            if (enabled) {
                findViewById<ImageView>(R.id.ivNext).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutViewAll).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.ivNext).visibility = View.VISIBLE
                if (contentChallengeList.isEmpty()) {
                    findViewById<TextViewCustom>(R.id.tvNotFound).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(R.id.tvNotFound).text = String.format(dataManager.getDict("no_xx"), dataManager.getDict("challenge"))
                    findViewById<LinearLayout>(R.id.layoutViewAll).visibility = View.GONE
                } else {
                    findViewById<TextViewCustom>(R.id.tvNotFound).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layoutViewAll).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(R.id.tvViewAll).text = dataManager.getDict("view_all")
                    findViewById<LinearLayout>(R.id.layoutViewAll).setOnClickListener {
                        listener.onViewAllClick()
                    }
                }
            }
            findViewById<TextViewCustom>(R.id.tvGamification).text = dataManager.getDict("point_gamification")
            findViewById<TextViewCustom>(R.id.tvCollection).text = dataManager.getDict("collection")
            findViewById<ImageView>(R.id.ivCollection).setOnClickListener {
                val dialog = PlaylistRoleDialog(context)
                dialog.show(dataManager.getDict("collection"), dataManager.getDict("close"), null, dataManager.getDict("collection_desc"), null)
            }
            findViewById<TextViewCustom>(R.id.tvChallenge).text = dataManager.getDict("challenge")
            findViewById<ImageView>(R.id.ivChallenge).setOnClickListener {
                val dialog = PlaylistRoleDialog(context)
                dialog.show(dataManager.getDict("challenge"), dataManager.getDict("close"), null, dataManager.getDict("challenge_desc"), null)
            }
            // "%,d" inserts grouping separators for the default locale, so 12345 becomes "12,345"
            // under an English locale.
            findViewById<TextViewCustom>(R.id.tvTotalPoint).text = String.format("%,d", totalPoint)
            findViewById<TextViewCustom>(R.id.tvPoint).text = PluralFormatter.pickChoice(dataManager.getDict("point_unit"), totalPoint)
            val itemSize = contentChallengeList.size
            if (itemSize > 0) {
                // The index is passed so bindItem can stripe rows by position.
                for (i in 0 until itemSize) {
                    bindItem(i, contentChallengeList[i])
                }
            }
        }
    }

    private fun bindItem(i: Int, data: ContentChallengeDetail) {
        // Inflated without a parent, so the layout root's params only apply once addView attaches
        // the row below.
        val view = LayoutInflater.from(context).inflate(R.layout.view_gami_item_list, null, false)
        // Even indexes get base_table and odd ones white, unless the list holds a single item,
        // which stays white. For 3 items that gives base_table, white, base_table.
        if (i % 2 == 0) {
            if (contentChallengeList.size == 1) {
                view.setBackgroundResource(R.color.white)
            } else {
                view.setBackgroundResource(R.color.base_table)
            }
        } else {
            view.setBackgroundResource(R.color.white)
        }
        val drawableRes = ContentUtils.getContentIconRes(data.content.contentType.code, data.content.vdoType, data.content.learningPathType)
        val color = ContentUtils.getContentColor(dataManager, data.content.contentType.code, data.content.vdoType)
        view.findViewById<ImageView>(R.id.imgContent).loadImage(drawableRes)
        view.findViewById<ImageView>(R.id.imgContent).tintColor(color)
        view.findViewById<TextViewCustom>(R.id.tvTitle).text = data.content.name.orEmpty()
        view.findViewById<TextViewCustom>(R.id.tvContentId).text = data.content.code
        view.findViewById<TextViewCustom>(R.id.tvContentId).applyTextColor(color)
        view.findViewById<TextViewCustom>(R.id.tvContentId).applyBorder(3, color)
        // Only layer 1 of the progress drawable is tinted with progressCompletedColor;
        // Color.parseColor throws IllegalArgumentException if that string is not a parsable color.
        val layerDrawable: LayerDrawable = view.findViewById<ProgressBar>(R.id.pbComplete)?.progressDrawable as LayerDrawable
        val progress: Drawable = layerDrawable.getDrawable(1)
        progress.setColorFilter(Color.parseColor(dataManager.progressCompletedColor), PorterDuff.Mode.SRC_IN)
        // A null percent shows an empty bar.
        view.findViewById<ProgressBar>(R.id.pbComplete).progress = data.percent ?: 0

        val list = arrayListOf<Challenge>()
        val iterator = data.challengeList?.iterator()
        while (iterator?.hasNext() == true) {
            val challenge = iterator.next()
            // Key ids 1, 3, 4 and 5 each light one star icon with a one-element list; any other
            // id, including a null key, goes to the flag list. If two challenges share an id, the
            // later one rebinds that star and replaces its click handler.
            when (challenge.challengeKey?.id) {
                1 -> bindStarIcon(view.findViewById(R.id.ic_start_0), arrayListOf(challenge))
                3 -> bindStarIcon(view.findViewById(R.id.ic_start_30), arrayListOf(challenge))
                4 -> bindStarIcon(view.findViewById(R.id.ic_start_50), arrayListOf(challenge))
                5 -> bindStarIcon(view.findViewById(R.id.ic_start_80), arrayListOf(challenge))
                else -> list.add(challenge)
            }
        }
        // The flag gets a click handler only when at least one challenge fell through to the else
        // branch; its visibility is not changed here.
        if (list.isNotEmpty()) {
            val achievementText = buildAchievementText(list)
            view.findViewById<ImageView>(R.id.ic_flag).clickWithDebounce {
                val dialog = PlaylistRoleDialog(view.context)
                dialog.show(dataManager.getDict("challenge"), dataManager.getDict("close"), achievementText, null, R.drawable.ic_v2_point)
            }
        }
        view.clickWithDebounce {
            if (!enabled) {
                // The cast requires the context this holder was built with to be an Activity;
                // learningPathType == 1 is passed as the learning-path flag.
                ContentUtils.openContentDetail(view.context as Activity, false, data.content.contentType.code, data.content.id, data.content.learningPathType == 1, data.content.vdoType)
            }
        }

        itemView.findViewById<LinearLayout>(R.id.layoutContent).addView(view)
    }

    private fun bindStarIcon(ivIcon: ImageView, list: ArrayList<Challenge>) {
        ivIcon.visibility = View.VISIBLE
        // Only the first challenge's isComplete is checked; if it is false or null, the icon keeps
        // the tint it has in the layout. Callers always pass a one-element list, so first() does
        // not throw.
        if (list.first().isComplete == true) {
            ivIcon.tintColorRes(R.color.yellow)
        }

        // The text is built once at bind time and captured by the click lambda, so each click
        // reuses it.
        val achievementText = buildAchievementText(list)
        ivIcon.clickWithDebounce {
            val dialog = PlaylistRoleDialog(ivIcon.context)
            dialog.show(dataManager.getDict("challenge"), dataManager.getDict("close"), achievementText, null, R.drawable.ic_v2_point)
        }
    }

    /**
     * Each achievement becomes one bulleted paragraph of the form "<points> (<point> x
     * <multiplier>)\n<label>", where the label comes from getDict with the challenge key, or with
     * an empty string when the key is null. Challenges are separated by "\n" even when a challenge
     * has no achievements, so a leading empty challenge still produces a blank separator.
     */
    private fun buildAchievementText(list: ArrayList<Challenge>): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder()
        var isFirst = true
        for (item in list) {
            if (!isFirst) {
                spanBuilder.append("\n")
            }
            isFirst = false
            val size = item.achievementList?.size ?: 0
            if (size > 0) {
                for (j in 0 until size) {
                    val achievement: Achievement = item.achievementList[j]
                    val point = PluralFormatter.formatChoice(dataManager.getDict("point_unit"), achievement.total_point)
                    val format = String.format("%s (%d x %d)\n%s", point, achievement.point, achievement.multiplier, dataManager.getDict(item.challengeKey?.key.orEmpty()))
                    val text = SpannableString(format)
                    // From API 28 the bullet uses gap 24, black and radius 8; older versions only
                    // set the gap and keep the default color and radius.
                    if (Build.VERSION.SDK_INT >= 28) {
                        text.setSpan(BulletSpan(24, ContextCompat.getColor(context, R.color.black), 8), 0, format.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        text.setSpan(BulletSpan(24), 0, format.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    spanBuilder.append(text)

                    val add = j + 1
                    // This adds "\n" only between achievements of the same challenge. With size 3,
                    // j = 2 gives add = 3, and 3 < 3 is false, so there is no trailing newline; a
                    // null list falls back to add, which also makes the test false.
                    if (add < (item.achievementList?.size ?: add)) {
                        spanBuilder.append("\n")
                    }
                }
            }
        }
        return spanBuilder
    }

    /**
     * Called from the view-all link, which is only wired when the holder is not enabled and the
     * challenge list is not empty.
     */
    interface ViewAllListener {
        fun onViewAllClick()
    }
}
