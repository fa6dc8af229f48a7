/*
 * Drives a playlist strip's previous button, next button and page label from breadcrumb data that
 * a presenter loads. init registers this object as a lifecycle observer, creates the presenter,
 * attaches itself as its view and requests the breadcrumbs. The presenter answers through
 * showBreadcrumbs or one of the error callbacks. showBreadcrumbs stores the result, which
 * renderControls and the click handlers read later, and hides the whole strip when there is at
 * most one item. Stepping to a neighbour finishes the current activity and opens that content with
 * a directional slide, and ON_DESTROY detaches the presenter.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.tabbar

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentBreadcrumbs
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.PlaylistPermissionUtil
import logging.Logger
import app.playlist.PlaylistBreadcrumbsPresenter
import app.playlist.PlaylistView
import extensions.ViewStyler

class PlaylistTabBar(
        private val playlistLayout: View,
        private val dataManager: DataManager,
        private val activity: Activity,
        private val lifecycle: Lifecycle
) : LifecycleObserver, PlaylistView {

    /**
     * Assigned only in init. The observer is registered in that same call, so onDestroy can never
     * run before this is set.
     */
    lateinit var presenter: PlaylistBreadcrumbsPresenter
    /**
     * Null until showBreadcrumbs runs. The click lambdas read this field when clicked, not a copy
     * taken when they were attached.
     */
    private var breadcrumbs     : PlaylistBreadcrumbs? = null
    private var learningPathId  : Int = 0

    fun init(learningPathId: Int, contentId: Int) {
        this.learningPathId = learningPathId
        lifecycle.addObserver(this)

        presenter = PlaylistBreadcrumbsPresenter(dataManager)
        presenter.attachView(this)
        presenter.loadPlaylistBreadcrumbs(learningPathId, contentId)
    }

    private fun renderControls() {
        val previousButton = playlistLayout.findViewById<ImageView>(ViewIds.previousButton)
        // Previous is active only when a previous item exists and its type code differs from the
        // event-program code. Both other cases paint the disabled colour and attach no listener.
        breadcrumbs?.previous?.content?.run {
            if (breadcrumbs?.previous?.content?.contentType?.code != "event_program.eventprogram") {
                ViewStyler.setRoundedBackground(
                        previousButton,
                        2,
                        dataManager.primaryColor,
                        R.color.session_live
                )
                ViewStyler.setTint(previousButton, dataManager.primaryColor)
                previousButton.setOnClickListener { openPrevious(breadcrumbs?.previous) }

            } else {
                ViewStyler.setRoundedBackground(
                        previousButton,
                        2,
                        dataManager.buttonDisableColor,
                        R.color.session_live
                )
                ViewStyler.setTint(previousButton, dataManager.buttonDisableColor)
            }

        } ?: run {
            ViewStyler.setRoundedBackground(
                    previousButton,
                    2,
                    dataManager.buttonDisableColor,
                    R.color.session_live
            )
            ViewStyler.setTint(previousButton, dataManager.buttonDisableColor)
        }

        val nextButton = playlistLayout.findViewById<ImageView>(ViewIds.nextButton)
        // Uses the same rule as previous, but the next button only gets an image tint, with no
        // rounded background.
        breadcrumbs?.next?.content?.run {
            if (breadcrumbs?.next?.content?.contentType?.code != "event_program.eventprogram") {
                ViewStyler.setImageTint(nextButton, dataManager.primaryColor)
                nextButton.setOnClickListener { openNext(breadcrumbs?.next) }
            } else {
                ViewStyler.setImageTint(nextButton, dataManager.buttonDisableColor)
            }
        } ?: run {
            ViewStyler.setImageTint(nextButton, dataManager.buttonDisableColor)
        }

        val pageLabel = playlistLayout.findViewById<TextViewCustom>(ViewIds.pageText)
        // The label is page over total, so page 3 of 7 shows "3 / 7".
        pageLabel.text = String.format("%d / %d", breadcrumbs?.page, breadcrumbs?.total)
    }

    /**
     * Repeats the type check because the listener runs later. This finishes the current screen
     * without an exit animation, then opens the previous item with a slide from the left.
     */
    private fun openPrevious(breadcrumbs: PlaylistContentBreadcrumbs?) {
        breadcrumbs?.run {
            if (content.contentType.code != "event_program.eventprogram") {
                activity.finish()
                // Placed straight after finish() so the default closing animation does not play
                // before the new content's slide.
                activity.overridePendingTransition(0,0)
                PlaylistPermissionUtil.openContent(
                        activity,
                        content.id,
                        learningPathId,
                        id,
                        content.contentType.code,
                        isEventProgram)
                activity.overridePendingTransition(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                )
            }
        }
    }

    /**
     * The mirror of openPrevious, with the slide running from the right.
     */
    private fun openNext(breadcrumbs: PlaylistContentBreadcrumbs?) {
        breadcrumbs?.run {
            if (content.contentType.code != "event_program.eventprogram") {
                activity.finish()
                activity.overridePendingTransition(0,0)
                PlaylistPermissionUtil.openContent(
                        activity,
                        content.id,
                        learningPathId,
                        id,
                        content.contentType.code,
                        isEventProgram)
                activity.overridePendingTransition(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left
                )
            }
        }
    }

    override fun showAlertError(errorCode: Int) {
        ServiceResult.onAlertError(activity, errorCode, dataManager)
    }

    override fun showBreadcrumbs(playlistBreadcrumbs: PlaylistBreadcrumbs) {
        breadcrumbs = playlistBreadcrumbs

        // Hides the strip when total is 0 or 1, and in that case renderControls is skipped. With a
        // total of 2 or more it shows the strip and redraws the controls.
        if (playlistBreadcrumbs.total <= 1) {
            playlistLayout.visibility = View.GONE
        } else {
            playlistLayout.visibility = View.VISIBLE
            renderControls()
        }
    }

    override fun hideEmptyState() { }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        presenter.detachView()
    }

    override fun showError(error: Throwable) {
        // Logs the message, then hands the error on for the shared error handling.
        Logger.logError(error.message.toString())
        ServiceResult.onThrowableException(activity, error)
    }
}
