/*
 * Declares what the prerequisite screen handles: theming from the data manager, its title and
 * alert text, a list of dependencies to show, loading or reloading content, and an empty state.
 */
package com.talsazo.hrd.ui.main.content.minor.prerequisite

import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency

/**
 * The screen contract of its screen (PrerequisiteActivity).
 */
interface PrerequisiteView : MvpView {
    fun showEmptyState()

    fun hideEmptyState()

    fun applyTheme(dataManager: DataManager)

    fun showTitle()

    fun updateAlertText()

    fun showDependencies(dependencyList: ArrayList<Dependency>)

    fun loadContent()

    fun reload()
}
