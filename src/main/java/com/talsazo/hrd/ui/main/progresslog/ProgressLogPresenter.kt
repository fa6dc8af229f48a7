/*
 * Each public getter fixes the content-type code for one kind of content, and all of them share
 * the request path in loadProgressLog. That path shows loading, fetches the page on the io
 * scheduler, and hides loading on the main thread. It then delivers either the page or the error
 * code to the view. Each request is held with the presenter's other disposables.
 */
package com.talsazo.hrd.ui.main.progresslog

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads one page of a content item's progress log; each content type asks under its own code.
 */
class ProgressLogPresenter(private val dataManager: DataManager) : BasePresenter<ProgressLogView>() {

    fun fetchDataManager() {
        getView()?.setDataManager(dataManager)
    }

    fun setupToolbar() {
        getView()?.initToolbar()
    }

    /**
     * Only the type string differs between these getters. For example, a PDF with id 12 on page 1
     * requests ("material.pdf", 12, 1).
     */
    fun getPdfProgressLog(contentId: Int, page: Int) = loadProgressLog("material.pdf", contentId, page)

    fun getArticleProgressLog(contentId: Int, page: Int) = loadProgressLog("material.article", contentId, page)

    fun getEventProgressLog(contentId: Int, page: Int) = loadProgressLog("event.event", contentId, page)

    fun getAudioProgressLog(contentId: Int, page: Int) = loadProgressLog("audio.audio", contentId, page)

    fun getVideoProgressLog(contentId: Int, page: Int) = loadProgressLog("video.video", contentId, page)

    fun getOnboardProgressLog(contentId: Int, page: Int) = loadProgressLog("onboard.onboard", contentId, page)

    fun getCourseProgressLog(contentId: Int, page: Int) = loadProgressLog("course.course", contentId, page)

    fun getLiveProgressLog(contentId: Int, page: Int) = loadProgressLog("live.live", contentId, page)

    fun getLearningPathProgressLog(contentId: Int, page: Int) =
        loadProgressLog("learning_path.learningpath", contentId, page)

    fun getActivityProgressLog(contentId: Int, page: Int) = loadProgressLog("activity.activity", contentId, page)

    private fun loadProgressLog(contentType: String, contentId: Int, page: Int) {
        checkViewAttached()
        getView()?.showLoading()
        addDisposable(dataManager.callProgressLog(contentType, contentId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                getView()?.hideLoading()
                // Loading is already hidden on every outcome. Only a code within
                // ServiceResult.success delivers the body, and any other code goes to
                // showServiceError.
                if (response.code() in ServiceResult.success) {
                    getView()?.onProgressLogLoaded(response.body()!!)
                } else {
                    getView()?.showServiceError(response.code())
                }
            }, { throwable ->
                getView()?.hideLoading()
                // Failures that bring no response, such as a network error, arrive here instead of
                // a status code.
                getView()?.onError(throwable)
            })
        )
    }
}
