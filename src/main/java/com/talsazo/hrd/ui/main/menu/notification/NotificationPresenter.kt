/*
 * Runs DataManager requests on the io scheduler and handles each result on the Android main
 * thread, updating the attached NotificationView or passing data to a caller's callback. Each
 * request is registered through addDisposable, and the load methods call checkViewAttached before
 * subscribing. readNotification chains a read call into a notification list fetch. The schedule
 * path handler rebuilds the shared schedulePaths list and marks which leading slots count as
 * completed.
 */
package com.talsazo.hrd.ui.main.menu.notification

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.NotificationReadRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import retrofit2.Response

class NotificationPresenter(val dataManager: DataManager) : BasePresenter<NotificationView>() {

    /**
     * Cleared and refilled in place on every successful schedule path response, then passed by
     * reference to the callback, so a list a caller keeps is overwritten by the next load.
     */
    private val schedulePaths: ArrayList<SchedulePath> = ArrayList()

    override fun attachView(mvpView: NotificationView) {
        super.attachView(mvpView)
    }

    fun markNotificationsRead(id_list: ArrayList<String>) {
        checkViewAttached()

        // The CSRF token is read from dataManager each time this runs, and a failed request
        // reaches the view through showError.
        addDisposable(dataManager.callNotificationReadList(dataManager.getCSRFToken(),
                NotificationReadRequest(id_list))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onNotificationReadListResponse(response) },
                { throwable -> onNotificationReadListError(throwable) })
        )
    }

    private fun onNotificationReadListResponse(response: Response<*>) {
        if (response.code() in ServiceResult.success) {

        } else if (response.code() in ServiceResult.error) {

        }
    }

    private fun onNotificationReadListError(throwable: Throwable) {
        getView()?.showError(throwable)
    }

    fun onEmptyList() {
        getView()?.showEmpty()
    }

    fun onLoadError() {
        getView()?.showLoading()
    }

    fun onDataManagerReady() {
        getView()?.setDataManager(dataManager)
    }

    fun loadClassDetail(classesId: Int, callSuccess: (Classes) -> Unit) {
        getView()?.showProgress()
        checkViewAttached()

        addDisposable(dataManager.callClassesDetail(classesId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onClassDetailResponse(callSuccess, response) },
                { throwable -> onClassDetailError(throwable)})
        )
    }

    private fun onClassDetailResponse(callSuccess: (Classes) -> Unit, response: Response<*>) {
        getView()?.hideProgress()
        if (response.code() in ServiceResult.success) {
            // Codes in neither the success nor the error range only hide the progress indicator.
            callSuccess.invoke(response.body()!! as Classes)
        } else if (response.code() in ServiceResult.error) {
            getView()?.showHttpError(response.code())
        }
    }

    private fun onClassDetailError(throwable: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(throwable)
    }

    fun loadSchedulePaths(token: Int, type: Int, callSuccess: (ArrayList<SchedulePath>) -> Unit) {
        getView()?.showProgress()
        checkViewAttached()

        // A type of 0 loads learning path sections and every other value loads schedule sections;
        // both feed the same response handler.
        val apiSection = if (type == 0) {
            dataManager.callLearningPathSection(token)
        } else {
            dataManager.callLearningPathScheduleSection(token)
        }

        addDisposable(apiSection
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onSchedulePathsResponse(callSuccess, response) },
                { throwable -> onSchedulePathsError(throwable) })
        )
    }

    private fun onSchedulePathsResponse(callSuccess: (ArrayList<SchedulePath>) -> Unit, response: Response<*>) {
        getView()?.hideProgress()
        if (response.code() in ServiceResult.success) {
            schedulePaths.clear()
            var index = 0
            // Materials with an empty slot_list are skipped. Each slot becomes one entry of type
            // slot, and index counts across all materials starting at 1 because it is incremented
            // before use. Missing names or content codes become empty strings.
            for (material in (response.body()!! as Iterable<Material>).filter { material -> material.slot_list.size != 0 }) {
                for (slot in material.slot_list) {
                    index++
                    schedulePaths.add(
                        SchedulePath(
                            slot.id, slot.name ?: "", "slot",
                            null, 0, slot.content?.content_type?.code ?: "", null, null,
                            slot, null, material.datetime_start, material.datetime_end, material.id,
                            false, index, slot.content?.content_type?.code_sub ?: ""
                        )
                    )
                    Logger.debug("index is " + slot.name + " " + index)
                }
            }

            var slotId: Int? = 0
            val slotIds = HashMap<Int, Int>()
            // Every entry built above has type slot, so this index equals the list position;
            // slotIds maps each position whose progress status is 30 to that slot's id.
            for ((index, schedulePath) in schedulePaths.filter { schedulePath -> schedulePath.type == "slot" }.withIndex()) {
                Logger.debug("slot is $index ${schedulePath.slot?.progress?.status} ${schedulePath.name}")
                if (schedulePath.slot?.progress?.status == 30) {
                    slotIds[index] = schedulePath.id
                }
            }

            // Id of the last slot in the unbroken run of completed slots starting at position 0
            for ((position, key) in slotIds.keys.sorted().withIndex()) {
                // A sorted key equals its position only while there is no gap from 0. Example:
                // keys 0, 1, 3 compare with positions 0, 1, 2, so slotId ends as the id at
                // position 1. Without key 0 nothing matches and slotId stays 0.
                if (position == key) {
                    slotId = slotIds[key]!!
                }
            }

            // Stays 0 when no entry has slotId, which is why the marking below is guarded by
            // containsKey(0); without that guard the first entry would be marked even when its
            // status is not 30.
            var currentSlotIndex = 0
            for ((index, schedule) in schedulePaths.withIndex()) {
                if (slotId == schedule.id) {
                    currentSlotIndex = index
                }
            }

            // Everything up to and including that slot counts as completed
            if (slotIds.containsKey(0)) {
                // Continuing the example, entries 0 and 1 are marked, while the entry at position
                // 3 stays not completed although its status is 30.
                for (index in 0..currentSlotIndex) {
                    schedulePaths[index].isCompleted = true
                }
            }

            for (schedule in schedulePaths) {
                Logger.debug("schedule is " + schedule.name + " " + schedule.isCompleted)
            }

            callSuccess.invoke(schedulePaths)
        }
    }

    private fun onSchedulePathsError(throwable: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(throwable)
    }

    fun readNotification(id: Int) {
        getView()?.showProgress()
        checkViewAttached()

        // The first observeOn runs the flatMap on the main thread so it can touch the view. The
        // list request it returns is subscribed on io, and the second observeOn brings its result
        // back to the main thread.
        addDisposable(dataManager.callNotificationRead(dataManager.getCSRFToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                if (response.code() in ServiceResult.error) {
                    getView()?.showHttpError(response.code())
                    clearDisposables()
                }
                // The id goes only to the list request; the read call takes just the CSRF token.
                return@flatMap dataManager.callNotificationList(id).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onNotificationReadResponse(response) },
                { throwable -> onNotificationReadError(throwable) })
        )
    }

    private fun onNotificationReadResponse(response: Response<*>) {
        getView()?.hideProgress()
        if (response.code() in ServiceResult.success) {
            getView()?.showNotifications(response.body()!! as BaseResponseList)
        } else if (response.code() in ServiceResult.error) {
            getView()?.showHttpError(response.code())
        }
    }

    private fun onNotificationReadError(throwable: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(throwable)
    }

}
