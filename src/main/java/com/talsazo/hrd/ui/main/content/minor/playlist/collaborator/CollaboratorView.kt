/*
 * Declares the single callback its screen gets: the collaborator account groups to show.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.collaborator

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateAccountGroup

/**
 * The screen contract of its screen (CollaboratorActivity).
 */
interface CollaboratorView : MvpView {
    fun showCollaboratorGroups(collaborateAccountList: ArrayList<CollaborateAccountGroup>)
}
