/*
 * Implements the function type (View) -> Unit, so an instance can be passed as a click handler.
 * Invoking it opens a PlaylistRoleDialog with the role's name, a close label, and the role's
 * description.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.view.View
import com.talsazo.hrd.custom.dialog.custom.PlaylistRoleDialog
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.util.PlaylistPermissionUtil

/**
 * A tap on a role tag of the playlist header: shows what that role may do.
 */
class RoleClickListener(
    private val tagView: View,
    private val fragment: PlaylistCurriculumFragment,
    private val group: PlaylistGroup
) : (View) -> Unit {

    override fun invoke(view: View) {
        val dataManager = fragment.dataManagerUtils.dataManager
        // A group without a code is looked up with an empty code, and the dialog uses tagView's
        // context rather than the tapped view's.
        val roleCode = group.code ?: ""
        PlaylistRoleDialog(tagView.context).show(
            PlaylistPermissionUtil.getRoleName(roleCode, dataManager),
            dataManager.getDict("close"),
            PlaylistPermissionUtil.buildRoleDescription(roleCode, tagView.context, dataManager)
        )
    }
}
