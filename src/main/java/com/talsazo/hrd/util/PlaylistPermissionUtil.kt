/*
 * Turns a user's playlist group codes into lists of option and action keys, converts role display
 * names to role codes and back, and builds bulleted spannable text from DataManager dictionary
 * entries. It also styles the add-to-playlist button and routes a content type code to the
 * matching detail screen. Every role check compares PlaylistGroup.code with the literals "owner",
 * "admin", "content manager" and "recommender". The object holds no state, so the methods can be
 * called in any order.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.decoration.bold
import app.decoration.fromLazy
import app.decoration.underline
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import extensions.applyBackgroundColor
import extensions.applyBackgroundColorRes
import contenttype.ContentTypeRegistry

/**
 * プレイリストの権限判定・表示テキスト・画面遷移をまとめたユーティリティ。
 */
object PlaylistPermissionUtil {

    /**
     * When v is 1 the result is always just add_content, whatever the groups. Otherwise only the
     * first matching branch runs, in the order owner, then admin or content manager, then
     * recommender, and an empty list comes back if none match. For example, [owner, admin] takes
     * the owner branch with size 2 and gives only add_content; recommend is never added for it.
     */
    fun getAddOptions(groupList: ArrayList<PlaylistGroup>, v: Int): ArrayList<String> {
        val options = ArrayList<String>()
        when(v){
            1 -> {
                options.add("add_content")
            }
            else -> {
                when {
                    (groupList.any { it.code == "owner" }) -> {
                        // owner のみの場合
                        if (groupList.size == 1) {
                            options.add("ask_to_add_content")
                        } else {
                            // Owner plus any other group, such as [owner, recommender], lands here
                            // and may add directly.
                            options.add("add_content")
                        }
                    }
                    (groupList.any { it.code == "admin" || it.code == "content manager" }) -> {
                        options.add("add_content")
                        options.add("recommend")
                    }
                    // プレイリストのレコメンダーの場合
                    (groupList.any { it.code == "recommender" }) -> {
                        options.add("recommend")
                    }
                }
            }
        }
        return options
    }

    /**
     * A null flag counts as false, and the opened check wins. So (null, true) gives
     * "no_permission", (true, false) gives "unavailable", and only (true, true) gives null,
     * meaning there is no reason to deny.
     */
    fun getPermissionDeniedReason(refIsOpened: Boolean?, refContentTypeAvailable: Boolean?): String? {
        return if (refIsOpened != true) "no_permission" else if (refContentTypeAvailable != true) "unavailable" else null
    }

    fun buildConfirmationMessage(context: Context, dataManager: DataManager): SpannableStringBuilder {
        val afterConfirmationList = arrayListOf(
            "only_creator_can_edit",
            "collaborator_removed",
            "playlist_owner_will_be_only_learner",
            "contents_will_be_removed",
        )

        // The heading is the change_after_confirm entry wrapped in a newline on each side, with
        // bold applied inside and underline outside. Its trailing newline puts the first bullet on
        // its own paragraph.
        return SpannableStringBuilder().apply {
            append(fromLazy {
                fromLazy {
                    String.format("\n%s\n", dataManager.getDict("change_after_confirm")).bold()
                }.underline()
            })
            afterConfirmationList.forEachIndexed { i, text ->
                append(SpannableString(dataManager.getDict(text)).apply {
                    // The three-argument BulletSpan constructor, which takes gap width, colour and
                    // bullet radius, exists only from API 28. Older devices get the same 24 px gap
                    // with the default bullet.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        setSpan(
                            BulletSpan(
                                24,
                                ContextCompat.getColor(context, R.color.black),
                                8
                            ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        setSpan(BulletSpan(
                            24),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                })
                // A newline goes between entries but not after the last one, so the text ends
                // without a blank line. Each bullet span covers one whole entry, and it needs that
                // separating newline to stay on its own paragraph.
                if (i < afterConfirmationList.size - 1) {
                    append("\n")
                }
            }
        }
    }

    /**
     * A recommended item always gets only remove_recommend, even for an admin. An admin gets two
     * options for a removable item and only cancel_unremovable otherwise. Every other group list,
     * including an empty one, gets remove_from_playlist.
     */
    fun getRemoveOptions(groupList: ArrayList<PlaylistGroup>, isRemovable: Boolean, isRecommended: Boolean): ArrayList<String> {
        return when {
            isRecommended -> arrayListOf("remove_recommend")
            // プレイリストの管理者の場合
            (groupList.any { it.code == "admin" }) -> {
                if (isRemovable) arrayListOf("change_to_unremovable", "remove_from_playlist")
                else arrayListOf("cancel_unremovable")
            }
            else -> arrayListOf("remove_from_playlist")
        }
    }

    /**
     * Reverses getRoleName by comparing the text with the current dictionary values in the order
     * owner, admin, content manager, recommender. Text that matches none of them is returned
     * unchanged.
     */
    fun roleDictToCode(roleDict: String, dataManager: DataManager): String {
        var role = roleDict

        // 表示用のロール名をロールコードに変換する
        if (roleDict == dataManager.getDict("playlist_owner")) {
            role = "owner"
        } else if (roleDict == dataManager.getDict("playlist_admin")) {
            role = "admin"
        } else if (roleDict == dataManager.getDict("content_manager")) {
            role = "content manager"
        } else if (roleDict == dataManager.getDict("recommender")) {
            role = "recommender"
        }

        return role
    }

    /**
     * True only for a list of exactly one group whose code is owner, and an empty list gives
     * false. This is the same test that the size-1 owner branches in getAddOptions and
     * getPlaylistActions make inline.
     */
    fun isOnlyOwner(groupList: ArrayList<PlaylistGroup>): Boolean {
        return groupList.size == 1 && groupList.any { it.code == "owner" }
    }

    fun buildRoleDescription(roleCode: String, context: Context, dataManager: DataManager): SpannableStringBuilder {
        // Each role maps to a fixed list of dictionary keys. An owner's list has no add_content
        // key, only ask_to_add_content. Any other code yields a single entry looked up with the
        // key "on info." as it stands.
        val canDoList = when(roleCode) {
            "content manager" -> arrayListOf(
                "add_content",
                "remove_content",
                "recommend_content",
                "approve_reject_ask_to_add",
                "edit_playlist_info",
                )
            "admin" -> arrayListOf(
                "add_content",
                "remove_content",
                "recommend_content",
                "approve_reject_ask_to_add",
                "set_unremovable_content",
                "edit_playlist_info",
                "share_to_collaborate",
                "change_public",
                "delete_playlist",
            )
            "owner" -> arrayListOf(
                "ask_to_add_content",
                "accept_decline_recommend",
                )
            "recommender" -> arrayListOf(
                "recommend_content",
                )
            else -> {
                arrayListOf(
                    "on info.",
                    )
            }
        }

        // Uses the same bullet layout as buildConfirmationMessage but has no heading. For example,
        // "recommender" produces one bullet and no newline.
        return SpannableStringBuilder().apply {
            canDoList.forEachIndexed { i, text ->
                append(SpannableString(dataManager.getDict(text)).apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        setSpan(
                            BulletSpan(
                                24,
                                ContextCompat.getColor(context, R.color.black),
                                8
                            ),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        setSpan(BulletSpan(
                            24),
                            0,
                            length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                })
                if (i < canDoList.size - 1) {
                    append("\n")
                }
            }
        }
    }

    /**
     * Unknown codes are passed through as their own display text, which roleDictToCode then also
     * leaves unchanged.
     */
    fun getRoleName (roleCode: String, dataManager: DataManager): String {
        return when (roleCode) {
            "content manager" -> dataManager.getDict("content_manager")
            "admin" -> dataManager.getDict("playlist_admin")
            "owner" -> dataManager.getDict("playlist_owner")
            "recommender" -> dataManager.getDict("recommender")
            else -> roleCode
        }
    }

    /**
     * "curriculum" is always first, and an empty list returns it alone. A sole owner gets
     * curriculum, recommend and ask_to_add, and an owner with other groups gets curriculum and
     * recommend. Admin or content manager without owner gets curriculum and request_approval, and
     * a lone recommender gets only curriculum.
     */
    fun getPlaylistActions(groupList: ArrayList<PlaylistGroup>): ArrayList<String> {
        val options = arrayListOf("curriculum")
        if (groupList.isEmpty()) return options

        when {
            // プレイリストの owner の場合
            groupList.any { it.code == "owner" } -> {
                if (groupList.size == 1) {
                options.addAll(arrayListOf("recommend", "ask_to_add"))
                } else {
                    options.add("recommend")
                }
            }
            // プレイリストの admin・content manager の場合
            groupList.any { it.code == "admin" || it.code == "content manager" } -> {
                options.add("request_approval")
            }
        }

        return options
    }

    fun getContentActions(
        groupList: ArrayList<PlaylistGroup>,
        isRemovable: Boolean,
        isRecommended: Boolean
    ): ArrayList<String> {
        // A recommended item gets only remove_from_playlist, whatever the groups.
        return when {
            isRecommended -> arrayListOf("remove_from_playlist")
            // プレイリストの「管理者」の場合
            groupList.any { it.code == "owner" } && groupList.any { it.code == "admin" } -> {
                if (isRemovable) arrayListOf("change_to_unremovable", "remove_from_playlist", "add_to_playlist")
                else arrayListOf("cancel_unremovable", "add_to_playlist")
            }
            // Owner with content manager may remove an item only when it is removable, and cannot
            // change whether it is removable.
            groupList.any { it.code == "owner" } && groupList.any { it.code == "content manager" } -> {
                if (isRemovable) arrayListOf("remove_from_playlist", "add_to_playlist")
                else arrayListOf("add_to_playlist")
            }
            else -> arrayListOf("add_to_playlist")
        }
    }

    /**
     * Only a code of exactly 0 defers to the default, and null or any other value gives true. For
     * example, (false, 0) gives false, (false, 2) gives true and (false, null) gives true.
     */
    fun resolveFlag(default: Boolean, code: Int?): Boolean {
        if (code == null) return true
        return if (code == 0) default else true
    }

    fun isSelectedType(isSelectedContentType: Int?, isSelectedPlaylist: Int?, typeId: Int): Boolean {
        // Needs both values: the playlist id must equal typeId and the content type flag must be
        // exactly 1. A null for either gives false.
        return isSelectedPlaylist != null && isSelectedPlaylist == typeId && isSelectedContentType != null && isSelectedContentType == 1
    }

    fun isFollowAllowed(playlistDetail: Playlist, followTypeCode: Int): Boolean {
        // A playlistType of 0 allows following outright, and so does any followTypeCode other than
        // 0. Only code 0 asks the registry's checker, and a null followType is refused.
        return when {
            playlistDetail.playlistType == 0 -> true
            followTypeCode == 0 -> {
                val checker = ContentTypeRegistry.getFollowTypeChecker()
                val followType = playlistDetail.followType
                followType != null && checker.isAllowed(followType)
            }
            else -> true
        }
    }

    /**
     * 「プレイリストに追加」ボタンの表示とクリック時のリスナー呼び出しを設定する。
     */
    fun bindAddButton(
        mDataManager: DataManager,
        btnAddNewPlaylist: LinearLayout,
        isAddedPlaylist: Boolean?,
        selectedContentType: Int?,
        selectedPlaylist: Int?,
        btnIndex: Int,
        listener: OnAddToPlaylistListener?
    ) {
        // If either id is null the method returns before touching visibility, so the button keeps
        // whatever state it had.
        val contentType = selectedContentType ?: return
        val playlist = selectedPlaylist ?: return
        btnAddNewPlaylist.visibility = View.VISIBLE
        // The already-added look sets no click listener in this branch.
        if (isAddedPlaylist == true) {
            btnAddNewPlaylist.applyBackgroundColorRes(R.color.gray)
            btnAddNewPlaylist.findViewById<TextViewCustom>(ViewIds.tvAddPlaylist).text = mDataManager.getDict("added")
            btnAddNewPlaylist.findViewById<ImageView>(ViewIds.ivAddPlaylist).setImageResource(R.drawable.ic_check_black)
        } else {
            btnAddNewPlaylist.applyBackgroundColor(mDataManager.primaryColor)
            btnAddNewPlaylist.findViewById<TextViewCustom>(ViewIds.tvAddPlaylist).text = mDataManager.getDict("add")
            btnAddNewPlaylist.findViewById<ImageView>(ViewIds.ivAddPlaylist).setImageResource(R.drawable.ic_v2_add)
            // The handler removes itself first so a second tap cannot call the listener again. It
            // then shows the added look before the listener runs.
            btnAddNewPlaylist.setOnClickListener {
                btnAddNewPlaylist.setOnClickListener(null)
                btnAddNewPlaylist.applyBackgroundColorRes(R.color.gray)
                btnAddNewPlaylist.findViewById<TextViewCustom>(ViewIds.tvAddPlaylist).text = mDataManager.getDict("added")
                btnAddNewPlaylist.findViewById<ImageView>(ViewIds.ivAddPlaylist).setImageResource(R.drawable.ic_check_black)
                // With a null listener the button still switches to the added look, but nothing
                // else happens. btnIndex is passed through unchanged.
                listener?.onAddToPlaylistClicked(playlist, contentType, btnIndex)
            }
        }
    }

    /**
     * コンテンツ種別に応じた遷移先に移動する。
     */
    fun openContentDetail(
        activity: Activity,
        contentId: Int,
        expInfoId: Int,
        validityId: Int,
        contentTypeCode: String,
        isSession: Boolean,
        scheduleId: Int? = null,
        expActionId: Int? = null
    ) {
        // A code that matches no branch does nothing. Branches are tried in order, so the
        // registry's learning-material types are checked before "material.article" and
        // "public_learning.solvofen".
        when (contentTypeCode) {
            "course.course", "course.coniclex" -> CourseDetailActivity.start(activity, contentId)
            "event.event", "event.session" -> ClassesDetailActivity.start(activity, contentId, "event.event", expInfoId, validityId, isSession)
            "live.live" -> LiveDetailActivity.startLive(activity, contentId)
            "exam.exam" -> ExamDetailActivity.start(activity, contentId, "exam.exam")
            "learning_path.learningpath" -> LearningPathScheduleDetailActivity.start(activity, contentId, scheduleId ?: 0, expInfoId, validityId)
            "activity.activity" -> ActivityDetailActivity.startWithFragment(activity, contentId)
            "survey.survey" -> SurveyDetailActivity.launchForSurvey(activity, contentId, "survey.survey")
            in ContentTypeRegistry.getObviLinTypes() -> ObviLinDetailActivity.start(
                activity,
                contentId,
                contentTypeCode,
                expActionId ?: 1,
            )
            "material.article" -> ObviLinArticleDetailActivity.startMaterial(activity, contentId)
            "public_learning.solvofen" -> SolvoFenActivity.start(activity, contentId)
        }
    }

    /** The same move, under the name the playlist tab bar uses. */
    fun openContent(activity: Activity, contentId: Int, expInfoId: Int, validityId: Int, contentTypeCode: String, isSession: Boolean) =
        openContentDetail(activity, contentId, expInfoId, validityId, contentTypeCode, isSession)

    /**
     * bindAddButton calls this once per tap with the playlist id first, then the content type,
     * then the button index, which defaults to 0 for other callers.
     */
    interface OnAddToPlaylistListener {
        fun onAddToPlaylistClicked(selectedPlaylist: Int, selectedContentType: Int, btnIndex: Int = 0)
    }
}
