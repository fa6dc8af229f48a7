/*
 * Declares the calls a presenter can make on the inspector list screen: the set-up steps, the list
 * request, delivery of the loaded instructors, the content, empty and error states.
 */
package com.talsazo.hrd.ui.main.content.main.activity.inspector

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor

/**
 * The screen contract of its screen (InspectorListActivity).
 */
interface InspectorView : MvpView {
    fun requestInspectorList()

    fun loadInitialData()

    fun setupToolbar()

    fun onInspectorListLoaded(mInspectorList: List<Instructor>)

    fun onDataManagerReady(mDataManager: DataManager)

    fun showContent()

    fun showEmpty()

    fun handleError(error: Throwable)
}
