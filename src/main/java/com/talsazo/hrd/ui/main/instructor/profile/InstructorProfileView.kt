/*
 * Declares what the instructor profile screen handles: set-up with the data manager, its toolbar
 * and title, and showing a loaded InstructorProfile.
 */
package com.talsazo.hrd.ui.main.instructor.profile

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile

/**
 * The screen contract of its screen (InstructorProfileActivity).
 */
interface InstructorProfileView : MvpView {
    fun initView(mDataManager: DataManager)

    fun showInstructorProfile(mInstructorProfile: InstructorProfile)

    fun showProfileTitle()

    fun setupToolbar()
}
