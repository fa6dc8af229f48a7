/*
 * Ties a DownloadPresenter to a lifecycle owner so that the presenter is detached on ON_DESTROY;
 * presenter must be assigned before that event.
 */
package com.talsazo.hrd.ui.main.content.main.activity.checklist.attachment.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.talsazo.hrd.base.BaseFileListener

import download.DownloadPresenter

/**
 * Download file listener
 */
class DownloadFileListener protected constructor() : BaseFileListener(null) {

    lateinit var presenter: DownloadPresenter

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        presenter.detachView()
    }
}
