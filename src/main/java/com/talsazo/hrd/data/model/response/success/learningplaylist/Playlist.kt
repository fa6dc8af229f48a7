package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talsazo.hrd.data.model.response.base.BaseTagType
import kotlinx.parcelize.Parcelize

/**
 * A learning playlist. playlistType 0 is the learner's own playlist.
 */
@Parcelize
data class Playlist(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("playlist_type") val playlistType: Int?,
    @SerializedName("tag_list") val tagList: ArrayList<BaseTagType.TagContent>?,
    @SerializedName("created_by") val createdBy: PlaylistAccount?,
    @SerializedName("owner") val owner: PlaylistAccount?,
    @SerializedName("collaborate_group_list") val collaborateGroupListList: MutableList<CollaborateGroupList>?,
    @SerializedName("total_content") val totalContent: Int?,
    @SerializedName("total_notification") val totalNotification: Int?,
    @SerializedName("count_follower") val countFollower: Int?,
    @SerializedName("count_duplicator") val countDuplicator: Int?,
    @SerializedName("follow_type") val followType: Int?,
    @SerializedName("datetime_last_update") val datetimeLastUpdate: String?,
    @SerializedName("is_duplicable") val isDuplicable: Boolean?,
    @SerializedName("is_followable") val isFollowable: Boolean?,
    @SerializedName("is_mixed_image") val isMixedImage: Boolean?,
    @SerializedName("is_already_added") val isAlreadyAdded: Boolean,
    @SerializedName("collaborate_list") val collaborateList: ArrayList<Collaborate>? = null
) : Parcelable
