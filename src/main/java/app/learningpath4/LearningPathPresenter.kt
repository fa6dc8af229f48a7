/*
 * Drives a learning-path screen and its content requests. Each public method shows a loading or
 * progress indicator on the view, issues one DataManager request on the io scheduler and observes
 * it on the Android main thread. The HTTP code is then matched against ServiceResult.success or
 * ServiceResult.error to pick a view callback, and thrown errors go to showError. Loading a
 * learning path is a chain that must run in order: requestLearningPathDetail stores the path,
 * requestSection turns its sections and slots into flat rows, then requestCriteria (only when
 * gamification is enabled) and requestProfile hand everything to showLearningPath. The lateinit
 * path and certificate fields and the row, material and location lists are shared between calls,
 * so later steps read what earlier ones stored. The type argument picks the endpoint family: 0
 * selects the learning-path endpoints and any other value selects the schedule ones.
 */
package app.learningpath4

import android.graphics.BitmapFactory
import android.net.Uri

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest
import com.talsazo.hrd.data.model.response.success.account.UpdateLearningPathViewTypeRequest
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.remote.ServiceResult

import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Uses the DataManager it is given for every request and reaches its ContentView only through the
 * nullable view, so each view call is skipped while view is null.
 */
class LearningPathPresenter(private val mDataManager: DataManager) : BasePresenter<ContentView>() {

    /**
     * Set from a successful detail response in requestLearningPathDetail or requestScheduleDetail
     * and read by requestSection, requestProfile and requestScheduleDetail's final callback;
     * reading it before any assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mLearningPath: LearningPath

    /**
     * Flat row list built by requestSection: one "section" row for each material that has slots,
     * followed by one "slot" row per slot, in response order. It is cleared and refilled on each
     * successful section response and passed to showLearningPath.
     */
    private var schedulePathList = arrayListOf<SchedulePath>()
    /**
     * Materials from the latest section response that have at least one slot; the field is
     * replaced with a new list rather than cleared.
     */
    private var materialList = arrayListOf<Material>()


    /**
     * Locations from the request made with argument 1 in requestFilteredLocations, passed to
     * showFilteredLocations as the first list.
     */
    private var locationList = arrayListOf<Location>()
    /**
     * Locations from the follow-up request made with argument 2, passed to showFilteredLocations
     * as the second list.
     */
    private var locationFilterList = arrayListOf<Location>()

    /**
     * Set by requestObsaren and read by requestObsarenImage, so the image request must
     * follow a certificate response.
     */
    private lateinit var mObsaren: Obsaren

    /**
     * Returns the same DataManager the presenter was built with; the flatMap steps use it to start
     * their second request.
     */
    fun getDataManager(): DataManager {
        return mDataManager
    }

    /**
     * Passes navigation back to the view.
     */
    fun handleBack() {
        view?.goBack()
    }

    /**
     * Hands the DataManager to the view's initView, so the view can read from it directly once it
     * is ready.
     */
    fun onViewReady() {
        view?.initView(mDataManager)
    }

    /**
     * Loads one content item by id and passes the body to showContentDetail with the loading
     * indicator.
     */
    fun requestContentDetail(id: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(
                mDataManager.callContentRequestDetail(id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideLoading()
                                    // The indicator is hidden before the code is checked, so it is
                                    // hidden for any code; a code in neither ServiceResult range
                                    // matches no branch and nothing else happens.
                                    when (response.code()) {
                                        in ServiceResult.success ->
                                            view?.showContentDetail(response.body()!!)
                                        in ServiceResult.error -> {
                                            view?.hideLoading()
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Sends a step action for a content item with the DataManager's CSRF token and a
     * PublicRequestStepRequestRequest built from stepId and the message. The response body is not
     * read: success only calls onActionSuccess.
     */
    fun requestContentStepAction(contentId: Int, stepId: Int, message: String) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(
                mDataManager.callContentRequestStepAction(
                        mDataManager.csrfToken,
                        contentId,
                        PublicRequestStepRequestRequest(stepId, message))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideLoading()
                                    when (response.code()) {
                                        in ServiceResult.success ->
                                            view?.onActionSuccess()
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Saves the chosen learning-path view type for the user id held by the DataManager, sending
     * the CSRF token with it. On success only onActionSuccess is called and nothing is reloaded
     * here.
     */
    fun updateLearningPathViewType(viewType: Int) {
        view?.showLoading()

        checkViewAttached()
        addDisposable(
                mDataManager.callUpdateLearningPathViewType(
                        mDataManager.csrfToken,
                        mDataManager.userId,
                        UpdateLearningPathViewTypeRequest(viewType)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideLoading()
                                    when (response.code()) {
                                        in ServiceResult.success ->
                                            view?.onActionSuccess()
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Reports progress on one step of a content item. Only progressType 1 shows the progress
     * indicator, but hideProgress runs on every response and every error, whatever the type.
     */
    fun updateContentProgress(contentId: Int, stepId: Int, progressType: Int) {

        if (progressType == 1) {
            view?.showProgress()
        }
        checkViewAttached()
        addDisposable(
                mDataManager.callContentRequestProgressStepAccount(contentId, stepId, progressType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideProgress()
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            // stepId is passed to onProgressUpdated along with the
                                            // response body.
                                            view?.onProgressUpdated(response.body()!!, stepId)
                                        }
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideProgress()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Cancels a content request by id under the progress indicator. The body is not read, and
     * success only calls onActionSuccess.
     */
    fun requestCancelContent(contentId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(
                mDataManager.callContentRequestCancel(contentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideProgress()
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            view?.onActionSuccess()
                                        }
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideProgress()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Starts the learning-path load chain. isRefresh picks the progress indicator over the loading
     * one, and the same flag is passed through requestSection, requestCriteria and requestProfile
     * so each step hides the matching indicator. On success nothing is hidden here, since the
     * indicator stays up until requestProfile or a failing later step hides it.
     */
    fun requestLearningPathDetail(id: Int, type: Int, isRefresh: Boolean) {
        if (isRefresh) view?.showProgress()
        else view?.showLoading()

        checkViewAttached()
        // requestSection receives the same type, so the detail and section calls use the same
        // endpoint family.
        val callApi = if (type == 0) {
            mDataManager.callLearningPathDetail(id)
        } else {
            mDataManager.callLearningPathScheduleDetail(id)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            // Must be stored before requestSection runs, because
                                            // the section step reads its theme_config and
                                            // requestProfile passes the path to the view.
                                            mLearningPath = response.body()!!
                                            // requestSection calls showProgress or showLoading
                                            // again, so one visible load gets repeated show calls.
                                            requestSection(id, type, isRefresh)
                                        }
                                        in ServiceResult.error -> {
                                            if (isRefresh) view?.hideProgress()
                                            else view?.hideLoading()
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    if (isRefresh) view?.hideProgress()
                                    else view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Cancels content with a CancelContentRequest and the CSRF token; type 0 selects the
     * learning-path cancel endpoint and any other value the schedule one. Success only calls
     * onActionSuccess.
     */
    fun cancelContent(id: Int, type: Int, contentCancelRequest: CancelContentRequest) {
        view?.showProgress()
        checkViewAttached()
        val api = if (type == 0) {
            mDataManager.callLearningPathCancelContent(mDataManager.csrfToken, id, contentCancelRequest)
        } else {
            mDataManager.callLearningPathScheduleCancelContent(mDataManager.csrfToken, id, contentCancelRequest)
        }
        addDisposable(
                api.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideProgress()
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            view?.onActionSuccess()
                                        }
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideProgress()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Fetches criteria with the fixed second argument 1. On success the body goes to
     * requestProfile instead of to the view, so the indicator stays up until the profile call
     * ends; requestSection calls this only when gamificationIsEnable is true.
     */
    fun requestCriteria(id: Int, isRefresh: Boolean) {
        if (isRefresh) view?.showProgress()
        else view?.showLoading()

        checkViewAttached()
        addDisposable(
                mDataManager.callLearningPathCriteriaDetail(id, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            requestProfile(isRefresh, response.body()!!)
                                        }
                                        in ServiceResult.error -> {
                                            if (isRefresh) view?.hideProgress()
                                            else view?.hideLoading()
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    if (isRefresh) view?.hideProgress()
                                    else view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Loads the detail and then the criteria for the same id in sequence through flatMap and shows
     * both together. The criteria call uses callLearningPathCriteriaDetail with argument 1
     * whatever the type.
     */
    fun requestScheduleDetail(id: Int, type: Int) {
        view?.showLoading()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathDetail(id)
        } else {
            mDataManager.callLearningPathScheduleDetail(id)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { responseLearningPath ->
                            when (responseLearningPath.code()) {
                                in ServiceResult.success -> {
                                    // Stored in the field because the final subscriber only
                                    // receives the criteria response and reads the path from here.
                                    mLearningPath = responseLearningPath.body()!!
                                }
                                in ServiceResult.error -> {
                                    // On an error code the view is told here and clearDisposables
                                    // from BasePresenter is called inside the flatMap step.
                                    view?.hideLoading()
                                    view?.showStatusError(responseLearningPath.code())
                                    clearDisposables()
                                }
                            }
                            // The inner request is subscribed on io, and the observeOn after
                            // flatMap brings its response back to the main thread.
                            getDataManager().callLearningPathCriteriaDetail(id, 1)
                                    .subscribeOn(Schedulers.io())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { responseCriteria ->
                                    view?.hideLoading()
                                    when (responseCriteria.code()) {
                                        in ServiceResult.success -> {
                                            // The stored path and the criteria body reach the view
                                            // together; the indicator was already hidden at the
                                            // top of this callback.
                                            view?.showScheduleDetail(mLearningPath, responseCriteria.body()!!)
                                        }
                                        in ServiceResult.error -> {
                                            view?.showStatusError(responseCriteria.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Loads the certificate record for a learning path or a schedule and, on success, starts
     * requestObsarenImage with a file name taken from its thumbnail URL. The indicator is hidden
     * at the top of this callback, before the image request shows it again.
     */
    fun requestObsaren(id: Int, type: Int) {
        view?.showLoading()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathEcertification(id)
        } else {
            mDataManager.callLearningPathScheduleEcertification(id)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideLoading()

                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            // Stored only on success, before the image request
                                            // that reads it.
                                            mObsaren = response.body()!!
                                            // url_thumbnail is asserted non-null, so a null
                                            // thumbnail URL throws inside this callback.
                                            val urlThumbnail = mObsaren.url_thumbnail!!
                                            // lastPathSegment is the text after the final slash of
                                            // the path, so a path ending in /files/cert.png gives
                                            // cert.png. It is null when the path has no segments,
                                            // and then an empty name is sent.
                                            val filename = Uri.parse(urlThumbnail).lastPathSegment
                                            requestObsarenImage(id, type, filename ?: "")
                                        }
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Downloads the certificate image by name from the learning-path endpoint (type 0) or the
     * schedule endpoint (other types). The body is decoded in the subscriber, after observeOn, so
     * decoding runs on the main thread.
     */
    fun requestObsarenImage(id: Int, type: Int, imageName: String) {
        // Shows the loading indicator again, since requestObsaren hid it before calling here.
        view?.showLoading()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathObsarenImage(id, imageName)
        } else {
            mDataManager.callLearningPathScheduleObsarenImage(id, imageName)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideLoading()
                                    // A code in neither range matches no branch; the indicator is
                                    // already hidden above.
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            // BitmapFactory.decodeStream returns null when the
                                            // bytes are not a decodable image, so
                                            // showObsarenImage can receive a null bitmap.
                                            view?.showObsarenImage(
                                                    mObsaren,
                                                    (BitmapFactory.decodeStream(
                                                            response.body()!!
                                                                    .byteStream())
                                                            )
                                            )
                                        }
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Fetches the survey list for a learning path (type 0) or a schedule (other types) and passes
     * the body to showSurveyList.
     */
    fun requestSurveyList(id: Int, type: Int) {
        view?.showLoading()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSurveyList(id)
        } else {
            mDataManager.callLearningPathScheduleSurveyList(id)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideLoading()
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            view?.showSurveyList(response.body()!!)
                                        }
                                        in ServiceResult.error -> {
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Turns the section response into the rows in schedulePathList, marks the leading completed
     * rows, assigns icons from the path's theme config and then hands off to requestCriteria or
     * requestProfile. It reads mLearningPath, so it must follow a successful
     * requestLearningPathDetail.
     */
    fun requestSection(id: Int, type: Int, isRefresh: Boolean) {
        if (isRefresh) view?.showProgress()
        else view?.showLoading()

        checkViewAttached()
        val apiSection = if (type == 0) {
            mDataManager.callLearningPathSection(id)
        } else {
            mDataManager.callLearningPathScheduleSection(id)
        }
        addDisposable(
                apiSection.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            // Cleared first so a refresh rebuilds the rows instead
                                            // of appending to the previous load.
                                            schedulePathList.clear()

                                            // Without theme_config or its config, no icons are
                                            // set.
                                            val mConfig = mLearningPath.theme_config?.config
                                            // indexImageSectionList walks section_image_list for
                                            // section rows only, while number counts slots across
                                            // all sections, so slot numbering carries on from one
                                            // section to the next.
                                            var indexImageSectionList = 0
                                            var number = 0

                                            // Materials with an empty slot_list get no row at all,
                                            // and forEachIndexed runs over the filtered list, so
                                            // sort counts only the kept sections, starting at 1.
                                            response.body()!!
                                                    .filter { material ->
                                                        material.slot_list.isNotEmpty()
                                                    }
                                                    .forEachIndexed { index, material ->
                                                        val sectionList = mConfig?.section_image_list
                                                        // section images are used in turn, starting over after the last one
                                                        val item1 = if (!sectionList.isNullOrEmpty()) {
                                                            val item = sectionList[indexImageSectionList]
                                                            // At the last index the step is 1 - size, which
                                                            // lands back on 0; otherwise the index moves up by
                                                            // one. With 2 images, sections 1, 2 and 3 get images
                                                            // 0, 1 and 0.
                                                            indexImageSectionList += if (indexImageSectionList == sectionList.size - 1) {
                                                                (-sectionList.size) + 1
                                                            } else {
                                                                1
                                                            }
                                                            item
                                                        } else ""
                                                        // Section rows take name and desc with empty-string
                                                        // fallbacks, plus the material's start and end
                                                        // times.
                                                        schedulePathList.add(
                                                                SchedulePath(
                                                                        id = material.id,
                                                                        name = material.name ?: "",
                                                                        type = "section",
                                                                        icon_section = item1,
                                                                        sort = index + 1,
                                                                        desc = material.desc ?: "",
                                                                        datetime_start = material.datetime_start,
                                                                        datetime_end = material.datetime_end
                                                                )
                                                        )
                                                        // Each slot row carries its material's id as
                                                        // materialId and the material's start and end times.
                                                        // indexSlot is the running count, so two sections
                                                        // with 2 and 3 slots number their slots 1 to 5.
                                                        material.slot_list.forEach { slot ->
                                                            number += 1
                                                            schedulePathList.add(
                                                                    SchedulePath(
                                                                            id = slot.id,
                                                                            name = slot.name ?: "",
                                                                            type = "slot",
                                                                            content_type = slot.content?.content_type?.code.orEmpty(),
                                                                            materialId = material.id,
                                                                            slot = slot,
                                                                            datetime_start = material.datetime_start,
                                                                            datetime_end = material.datetime_end,
                                                                            indexSlot = number,
                                                                            code_sub = slot.content?.content_type?.code_sub.orEmpty()
                                                                    )
                                                            )
                                                            Logger.log("index is ${slot.name} $number")
                                                        }
                                                    }
                                            // currentIndex is a position in the full row list,
                                            // section rows included, and stays 0 when no completed
                                            // slot is matched.
                                            var currentIndex = 0

                                            // Keys are positions among slot rows only, counted
                                            // from 0 with section rows skipped, and values are
                                            // slot ids. A slot counts as completed only when its
                                            // progress status equals 30.
                                            val positionCompletedList = hashMapOf<Int, Int>()
                                            schedulePathList.filter { schedulePath -> schedulePath.type == "slot" }
                                                    .forEachIndexed { index, schedulePath ->
                                                        Logger.log("slot is $index ${schedulePath.slot?.progress?.status} ${schedulePath.name}")
                                                        // A slot with no progress or no status compares as
                                                        // null here and is left out.
                                                        if (schedulePath.slot?.progress?.status == 30) {
                                                            positionCompletedList[index] = schedulePath.id
                                                        }
                                                    }

                                            // id of the last slot in the unbroken run of completed slots from the start
                                            var outId = 0
                                            // With the keys taken in ascending order, a key equals
                                            // its position in the key list only while no earlier
                                            // slot is missing. With completed slot
                                            // positions 0, 1 and 3, positions 0 and 1 match, 3
                                            // sits at position 2 and does not, so outId is the id
                                            // of slot 1. If slot 0 is not completed, outId stays
                                            // 0.
                                            positionCompletedList.keys.sorted().forEachIndexed { index, i ->
                                                if (index == i + 0) {
                                                    // Every i comes from the map's own keys, so the !!
                                                    // lookup always finds a value.
                                                    outId = positionCompletedList[i]!!
                                                }
                                            }

                                            // Maps outId back to a position in the full row list.
                                            // Only slot rows are matched, so a section with the
                                            // same id is skipped.
                                            schedulePathList.forEachIndexed { idx, schedulePath ->
                                                if (schedulePath.type == "slot" && outId == schedulePath.id) {
                                                    // If several slot rows share the id, the later row
                                                    // wins, since the loop keeps overwriting
                                                    // currentIndex.
                                                    currentIndex = idx
                                                }
                                            }

                                            // Row 0 is always a section row, because each kept
                                            // material adds its section row before its slots, so a
                                            // matched slot is never at index 0 and 0 here means no
                                            // match. Otherwise rows 0 to currentIndex inclusive
                                            // are flagged, section rows included: with rows
                                            // section, slot, slot, section, slot and the first two
                                            // slots completed, currentIndex is 2 and rows 0, 1 and
                                            // 2 are marked.
                                            if (currentIndex != 0) {
                                                for (i in 0..currentIndex) {
                                                    schedulePathList[i].isCompleted = true
                                                }
                                            }

                                            // Kept separate from the section image counter, so
                                            // element icons start again from index 0 at the first
                                            // row.
                                            var indexImageList = 0

                                            // The icon picked at row index goes to that row. With
                                            // 3 icons and 5 rows, rows 0 to 4 get icons 0, 1, 2,
                                            // 0, 1.
                                            schedulePathList.forEachIndexed { index, _ ->
                                                val iconElementList = mConfig?.element_image_list
                                                // Uses the same wrap-around as the section images,
                                                // but runs over every row, sections and slots alike.
                                                val item1 = if (!iconElementList.isNullOrEmpty()) {
                                                    val item = iconElementList[indexImageList]
                                                    indexImageList += if (indexImageList == iconElementList.size - 1) {
                                                        (-iconElementList.size) + 1
                                                    } else {
                                                        1
                                                    }
                                                    item
                                                } else ""
                                                // Each row is replaced by a copy with icon_element
                                                // set, so the list holds new objects after this
                                                // loop.
                                                schedulePathList[index] = schedulePathList[index].copy(icon_element = item1)
                                            }

                                            // Built from the same response with the same non-empty
                                            // filter, so its materials line up one to one, in
                                            // order, with the section rows in schedulePathList.
                                            materialList = ArrayList(response.body()!!
                                                    .filter { material ->
                                                        material.slot_list.isNotEmpty()
                                                    })
                                            schedulePathList.forEach { schedulePath ->
                                                Logger.log("schedule is ${schedulePath.name} ${schedulePath.isCompleted}")
                                            }
                                            // The indicator stays up through the next call, and
                                            // requestProfile hides it on either branch.
                                            if (getDataManager().gamificationIsEnable) {
                                                requestCriteria(id, isRefresh)
                                            } else {
                                                requestProfile(isRefresh, null)
                                            }


                                        }
                                        in ServiceResult.error -> {
                                            // An error code or a failure ends the chain here and
                                            // hides the indicator that matches isRefresh.
                                            if (isRefresh) view?.hideProgress()
                                            else view?.hideLoading()
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    if (isRefresh) view?.hideProgress()
                                    else view?.hideLoading()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Fetches two location lists in sequence, with argument 1 and then 2, and shows them together.
     * The three level ids are not used in the requests and are passed unchanged to
     * showFilteredLocations.
     */
    fun requestFilteredLocations(level1Id: Int, level2Id: Int, level3Id: Int) {
        view?.showProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callFilterRequestFormLocation(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { response ->
                            when (response.code()) {
                                in ServiceResult.success -> {
                                    locationList.clear()
                                    // The body replaces the field, so locationList now refers to
                                    // the response's list; the clear above only emptied the list
                                    // the field held before.
                                    locationList = response.body()!!
                                }
                                in ServiceResult.error -> {
                                    view?.hideProgress()
                                    view?.showStatusError(response.code())
                                    clearDisposables()
                                }
                            }
                            // As in requestScheduleDetail, the second request is subscribed on io
                            // and its result comes back to the main thread through the observeOn
                            // after flatMap.
                            getDataManager().callFilterRequestFormLocation(2)
                                    .subscribeOn(Schedulers.io())
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    view?.hideProgress()
                                    when (response.code()) {
                                        in ServiceResult.success -> {
                                            locationFilterList.clear()
                                            // Replaced the same way as locationList, after
                                            // emptying the previous list.
                                            locationFilterList = response.body()!!
                                            view?.showFilteredLocations(
                                                    level1Id,
                                                    level2Id,
                                                    level3Id,
                                                    locationList,
                                                    locationFilterList
                                            )
                                        }
                                        in ServiceResult.error -> {
                                            view?.hideProgress()
                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    view?.hideProgress()
                                    view?.showError(e)
                                }
                        )
        )
    }

    /**
     * Final step of the learning-path chain. It shows no indicator of its own and only hides the
     * one that matches isRefresh. criteria is null when gamification is off and is passed to the
     * view as it is.
     */
    fun requestProfile(isRefresh: Boolean, criteria: Criteria?) {
        checkViewAttached()
        addDisposable(
                mDataManager.callProfile()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    val code = response.code()
                                    when (code) {
                                        in ServiceResult.success -> {
                                            // The body may be null, so it is only read through a
                                            // safe call.
                                            val profile = response.body()

                                            if (isRefresh) view?.hideProgress()
                                            else view?.hideLoading()

                                            // Passes the path stored by requestLearningPathDetail
                                            // and the lists built by requestSection, so this must
                                            // run after both. learning_path_view falls back to 1
                                            // when the body or the field is null.
                                            view?.showLearningPath(
                                                    mLearningPath,
                                                    materialList,
                                                    schedulePathList,
                                                    criteria,
                                                    profile?.learning_path_view ?: 1
                                            )
                                        }
                                        in ServiceResult.error -> {

                                            if (isRefresh) view?.hideProgress()
                                            else view?.hideLoading()

                                            view?.showStatusError(response.code())
                                        }
                                    }
                                },
                                { e ->
                                    if (isRefresh) view?.hideProgress()
                                    else view?.hideLoading()

                                    view?.showError(e)
                                }
                        )

        )
    }
}
