/*
 * Presents video and audio learning material for a slot, reached as a plain course, through an
 * onboarding section, through a learning-path section or schedule, or through a class. It issues
 * DataManager requests on the io scheduler and pushes the results to MaterialVdoView on the main
 * thread. A course chain runs loadProfile, then loadCourseSectionList, then loadCourseSlotDetail.
 * The learning-path, onboarding and class chains run the slot detail request first and then the
 * matching section or slot list. All slot detail loaders share retryCount and fallbackApplied, and
 * each stores its response in mContent, which the list loaders read when slotPresent is true. The
 * post…SlotStamp methods report playback progress with action 10.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@Suppress("DEPRECATION")
class VdoPresenter(val mDataManager: DataManager) : BasePresenter<MaterialVdoView>() {

    /**
     * Section materials from the last successful loadCourseSectionList. The list starts empty, so
     * a present-mode loadCourseSlotDetail needs a prior section list load to find the slot's
     * parent material.
     */
    private var materials: ArrayList<Material> = arrayListOf()
    /**
     * Content of the last successful slot detail response from any of the four detail loaders.
     * Because it is lateinit, reading it with slotPresent true in loadClassSlotList,
     * loadLearningPathClassSlots or the section list loaders before any detail response has
     * arrived throws UninitializedPropertyAccessException.
     */
    private lateinit var mContent: Content

    override fun attachView(mvpView: MaterialVdoView) {
        super.attachView(mvpView)
    }

    /**
     * Passes the given content straight to the view; it neither updates mContent nor checks
     * hasView().
     */
    fun showContent(mContent: Content) {
        view?.showContent(mContent)
    }

    /**
     * Gives the view the same DataManager instance that this presenter uses.
     */
    fun passDataManager() {
        view?.attachDataManager(mDataManager)
    }

    /* COURSE */
    fun loadCourseDetail(courseId: Int, onBoardId: Int, onBoardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathScheduleId: Int) {

        view?.showLoading()

        // Picks the endpoint by which ids are non-zero, testing onboarding first, then learning
        // path, then falling back to the plain course. For example, onBoardId 3 with
        // onBoardSectionId 0, learningPathId 5, learningPathSectionId 2 and learningPathScheduleId
        // 0 skips onboarding because one of its ids is 0, and uses the learning-path section
        // endpoint.
        val apiCall: Single<Response<Course>> =
            if (onBoardId != 0 && onBoardSectionId != 0) {
                mDataManager.callOnboardSectionCourseDetail(onBoardId, onBoardSectionId, courseId)
            }
            else if(learningPathId != 0 && learningPathSectionId != 0) {
                if (learningPathScheduleId == 0){
                    mDataManager.callLearningPathSectionCourseDetail(learningPathId, learningPathSectionId, courseId)
                }
                else{
                    // A non-zero learningPathScheduleId only selects this endpoint; the schedule
                    // id itself is not among the call's arguments.
                    mDataManager.callLearningPathScheduleSectionCourseDetail(learningPathId, learningPathSectionId, courseId)
                }
            }
            else{
                // Used whenever neither id pair is fully non-zero, including when only one id of a
                // pair is set.
                mDataManager.callCourseDetail(courseId)
            }

        if (hasView()) {
            val subscriptionCourse = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Codes outside both ServiceResult.success and ServiceResult.error reach
                        // the empty else, where hideLoading is not called.
                        when (it.code()) {

                            in ServiceResult.success -> {
                                view?.hideLoading()
                                // A success code needs a non-null body, since !! throws otherwise.
                                view?.showCourse(it.body()!!)
                            }
                            in ServiceResult.error -> {
                                view?.hideLoading()
                                view?.showStatusError(it.code())
                            }
                            else -> {
                            }
                        }

                    },
                    {
                        // A failed request, as opposed to an error status code, goes to showError
                        // rather than showStatusError.
                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(subscriptionCourse)
        }

    }

    /**
     * Loads the course's sections into materials. With saveAsList it shows them as a list and
     * stops; otherwise it chains into loadCourseSlotDetail for slotId, which relies on materials
     * to locate the slot.
     */
    fun loadCourseSectionList(courseId: Int, slotId: Int, slotPresent: Boolean = false, saveAsList: Boolean = false) {

        view?.showLoading()

        if (hasView()) {
            val subscriptionCourseSectionList = mDataManager.callCourseSectionList(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // hideLoading runs for every response code here; the chained
                        // loadCourseSlotDetail raises the loading state again.
                        view?.hideLoading()

                        when (it.code()) {
                            in ServiceResult.success -> {
                                // Overwritten on every success, so the slot lookup in
                                // loadCourseSlotDetail searches the most recently loaded course.
                                materials = it.body()!!
                                if(saveAsList){
                                    view?.setLoading(false)
                                    view?.setSectionList(materials, true)
                                }
                                else{
                                    loadCourseSlotDetail(courseId, slotId, slotPresent)
                                }
                            }
                            in ServiceResult.error -> {

                                view?.showStatusError(it.code())

                            }
                            else -> {
                            }
                        }
                    },
                    {
                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(subscriptionCourseSectionList)
        }

    }

    /**
     * Shared by all four slot detail loaders. It counts retries after a next.slot_id of -1, so a
     * chain makes at most three requests for one slot before accepting -1: the first request plus
     * two retries, each 4 seconds apart. It is reset to 0 when a successful response is acted on,
     * but not on error codes or failures.
     */
    private var retryCount = 0       // ⭐ counter
    /**
     * Shared by the three present-mode slot loaders. It is set true when a response's next.slot_id
     * is followed, so the follow-up response goes to the normal flow instead of being followed
     * again. It is cleared there and on any error code or failure.
     */
    private var fallbackApplied = false  // ⭐ ensure one-time fallback


    /**
     * Fetches a course slot's content and retries while next.slot_id is -1. In present mode it
     * follows next.slot_id once, then shows the content together with the slot's parent material;
     * otherwise it shows the content with the stored section list.
     */
    fun loadCourseSlotDetail(
        courseId: Int,
        slotId: Int,
        slotPresent: Boolean = false
    ) {

        view?.showLoading()

        if (hasView()) {

            val subscriptionCourseSlotDetail =
                mDataManager.callCourseSlotDetail(courseId, slotId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {

                            // Codes in neither the success nor the error range do nothing, which
                            // leaves the loading state shown and fallbackApplied unchanged.
                            if (it.code() in ServiceResult.success) {

                                // Stored before any branching so that the normal flow here, and
                                // later list loads with slotPresent true, read this response.
                                mContent = it.body()!!

                                /* ===========================
                                      CASE 1 : PRESENT
                                   =========================== */
                                if (slotPresent) {

                                    // ✅ Case where slot_id = -1 → retry
                                    if (mContent.next?.slot_id == -1) {
                                        // For example, the first -1 response finds retryCount at
                                        // 0, raises it to 1 and repeats the request after 4
                                        // seconds. The second -1 raises it to 2 and repeats again.
                                        // A third -1 fails this test and continues below, where -1
                                        // rules out the fallback and the normal flow shows that
                                        // content.
                                        if (retryCount < 2) {
                                            retryCount++
                                            Observable.timer(4, TimeUnit.SECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .map {
                                                    // The map runs after observeOn(mainThread), so this
                                                    // nested call, and its changes to retryCount and
                                                    // fallbackApplied, happen on the main thread like
                                                    // the other handlers. The value the timer emits is
                                                    // ignored.
                                                    loadCourseSlotDetail(courseId, slotId, true)
                                                }
                                                .subscribe()
                                            // Leaves the success handler so nothing from this -1
                                            // response reaches the view. The request re-issued
                                            // from the chain built on Observable.timer(4, TimeUnit.SECONDS)
                                            // decides what is shown, and no hideLoading runs
                                            // before that.
                                            return@subscribe
                                        }
                                    }

                                    // ✅ Case where fallback needed → calculate fallback ID
                                    if (mContent.next?.slot_id != null && mContent.next?.slot_id != -1 && !fallbackApplied) {

                                        // Reached only when next.slot_id is neither null nor -1
                                        // and no fallback is pending; a null next or a null
                                        // slot_id goes straight to the normal flow. Resetting
                                        // retryCount gives the followed slot its own two retries.
                                        retryCount = 0
                                        fallbackApplied = true

                                        // The condition above has already ruled out a null
                                        // slot_id.
                                        val fallbackSlotId = mContent.next?.slot_id!!

                                        // The followed id is passed as slotId, so the follow-up
                                        // call's normal flow looks up that slot in materials, not
                                        // the original one. For example, next.slot_id 57
                                        // re-requests slot 57, and that response's own next is not
                                        // followed, apart from any -1 retries.
                                        loadCourseSlotDetail(
                                            courseId,
                                            fallbackSlotId,
                                            true
                                        )
                                    }
                                    /* FINAL CASE → NORMAL FLOW */
                                    else {

                                        // Clearing fallbackApplied lets the next present-mode load
                                        // follow its own next.slot_id again.
                                        retryCount = 0
                                        fallbackApplied = false

                                        // Only the content_type codes video.video and audio.audio
                                        // pass the content to the view; any other code, or a null
                                        // content_type, gives showContent(null).
                                        when (mContent.content_type?.code) {
                                            "video.video",
                                            "audio.audio" -> view?.showContent(mContent)
                                            else -> view?.showContent(null)
                                        }

                                        var slotParent: Slot? = null
                                        var materialParent: Material? = null

                                        // Scans every material's slot_list for slotId. A later
                                        // match overwrites an earlier one, so if the id occurs
                                        // twice the last material in the list wins. With materials
                                        // empty, both parents stay null.
                                        if (materials.isNotEmpty()) {
                                            for (a in materials.indices) {
                                                if (materials[a].slot_list.isNotEmpty()) {
                                                    for (b in materials[a].slot_list.indices) {
                                                        if (slotId == materials[a].slot_list[b].id) {
                                                            slotParent = materials[a].slot_list[b]
                                                            materialParent = materials[a]
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        view?.hideLoading()
                                        // Both !! require slotId to be found in materials, so
                                        // materials must hold this course's sections, as
                                        // loadCourseSectionList provides before it calls here.
                                        view?.showSectionMaterial(
                                            materials,
                                            materialParent!!,
                                            slotParent!!
                                        )
                                    }

                                }

                                /* ===========================
                                   CASE 2 : NON-PRESENT
                                =========================== */
                                else {

                                    // Non-present mode has the same three-request retry on -1, but
                                    // it never follows next.slot_id and never touches
                                    // fallbackApplied.
                                    if (mContent.next?.slot_id == -1) {
                                        if (retryCount < 2) {
                                            retryCount++

                                            Observable.timer(4, TimeUnit.SECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .map {
                                                    loadCourseSlotDetail(courseId, slotId, false)
                                                }
                                                .subscribe()
                                            return@subscribe
                                        }
                                    }

                                    // Reached both for a response whose next.slot_id is not -1 and
                                    // after the retries have run out.
                                    retryCount = 0

                                    when (mContent.content_type?.code) {
                                        "video.video",
                                        "audio.audio" -> view?.showContent(mContent)
                                        else -> view?.showContent(null)
                                    }

                                    view?.hideLoading()
                                    // Shows the materials stored by loadCourseSectionList without
                                    // searching them for slotId, so no match is needed on this
                                    // path.
                                    view?.setSectionList(materials, false)
                                }

                            } else if (it.code() in ServiceResult.error) {
                                // An error code ends a pending fallback so that a later
                                // present-mode load can follow next.slot_id again; retryCount
                                // keeps its value.
                                fallbackApplied = false
                                view?.hideLoading()
                                view?.showStatusError(it.code())
                            }

                        },
                        {
                            // A failed request also clears fallbackApplied and leaves retryCount
                            // as it is.
                            fallbackApplied = false
                            view?.hideLoading()
                            view?.showError(it)
                        }
                    )

            addDisposable(subscriptionCourseSlotDetail)
        }
    }


    /**
     * Reports playback progress for a course slot with action 10 and current_page 1. The result
     * only triggers showEmptyState on success when showLoading is true; error codes and failures
     * are ignored.
     */
    fun postCourseSlotStamp(courseId: Int, slotId: Int, durationSeconds: Int, durationDiff: Int, durationMax: Int, showLoading: Boolean) {
        val postData:MutableMap<String, Any> = hashMapOf()
        postData["action"] = 10
        // A duration of 0 is sent as 1; any other value, including a negative one, is sent
        // unchanged.
        postData["duration"] = if(durationSeconds == 0) 1 else durationSeconds
        postData["duration_diff"] = durationDiff
        postData["duration_max"] = durationMax
        postData["current_page"] = 1

        if (hasView()) {
            val subscriptionTimeStamp = mDataManager.callCourseSlotStamp(courseId, slotId, postData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                when (it.code()) {
                                    in ServiceResult.success -> {
                                        // This method never calls showLoading; the flag only
                                        // decides whether showEmptyState follows a successful
                                        // post.
                                        if(showLoading) view?.showEmptyState()
                                    }
                                    in ServiceResult.error -> {
                                    }
                                    else -> {
                                    }
                                }
                            },
                            {
                            }
                    )

            addDisposable(subscriptionTimeStamp)
        }
    }

    /* PROFILE */
    fun loadProfile(
        courseId: Int,
        slotId: Int,
        slotPresent: Boolean = false
    ) {

        // Uses checkViewAttached from BasePresenter instead of a hasView() guard, and shows no
        // loading state of its own.
        checkViewAttached()

        val EmailPhone =
            mDataManager.callProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->

                        when (response.code()) {

                            in ServiceResult.success -> {

                                // A success code needs a non-null body for the !! to pass.
                                val theResponse = response.body()!!

                                // SAVE PROFILE
                                mDataManager.saveEmailProfile(theResponse.email)
                                mDataManager.savePhoneNumberProfile(theResponse.phone)

                                // Starts the course chain with saveAsList left false, so the
                                // section list load goes on to loadCourseSlotDetail with the same
                                // slotId and slotPresent.
                                loadCourseSectionList(courseId, slotId, slotPresent)
                            }

                            in ServiceResult.error -> {

                                view?.showStatusError(response.code())
                            }
                        }

                    },
                    {
                        e->
                        view?.showError(e)
                    }
                )

        // Registered unconditionally, since this method has no hasView() check around the
        // subscription.
        addDisposable(EmailPhone)
    }


    /* MEETING */
    fun loadClassSlotList(classId: Int, slotPresent: Boolean = false) {

        view?.showLoading()

        if (hasView()) {
            val LoadClassSlotList = mDataManager.callClassesSlotList(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // hideLoading runs for every response code.
                        view?.hideLoading()

                        when (it.code()) {
                            in ServiceResult.success -> {
                                // With slotPresent, the content from the preceding class slot
                                // detail response is shown before the list, so mContent must
                                // already be set.
                                if(slotPresent) {

                                    when (mContent.content_type?.code) {
                                        "video.video",
                                        "audio.audio" -> view?.showContent(mContent)
                                        else -> view?.showContent(null)
                                    }
                                }
                                // A success code needs a non-null body.
                                view?.showSlotList(it.body()!!)
                            }
                            in ServiceResult.error -> {

                                view?.showStatusError(it.code())

                            }
                            else -> {
                            }
                        }

                    },
                    {

                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(LoadClassSlotList)
        }

    }

    /**
     * Fetches a class slot's content and retries -1 responses like the course loaders. It then
     * loads the class slot list with slotPresent true so that the stored content is shown. It has
     * no present flag and never follows next.slot_id.
     */
    fun loadClassSlotDetail(
        classId: Int,
        slotId: Int,
        isLearningPathSchedule: Boolean,
        learningPathId: Int,
        learningPathScheduleId: Int
    ) {

        view?.showLoading()

        if (hasView()) {
            // The learning-path schedule endpoint is used only when the flag is set and both ids
            // are non-zero; otherwise the plain class endpoint is used, even if the flag is true.
            val apiCall: Single<Response<Content>> =
                if(isLearningPathSchedule && learningPathId != 0 && learningPathScheduleId != 0){
                    mDataManager.callLearningPathScheduleSectionClassesSlotDetail(learningPathId, learningPathScheduleId ,classId, slotId)
                }
                else{
                    mDataManager.callClassesSlotDetail(classId, slotId)
                }

            val LoadClassSlotDetail = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        when (it.code()) {

                            in ServiceResult.success -> {

                                mContent = it.body()!!

                                // Case where slot_id = -1 → retry
                                if (mContent.next?.slot_id == -1) {
                                    // retryCount is shared. A count left at 1 or 2 by another
                                    // loader whose retried request ended in an error or failure
                                    // leaves fewer retries here.
                                    if (retryCount < 2) {
                                        retryCount++
                                        Observable.timer(4, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map {
                                                loadClassSlotDetail(classId, slotId, isLearningPathSchedule, learningPathId, learningPathScheduleId)
                                            }
                                            .subscribe()
                                        return@subscribe
                                    }
                                }

                                retryCount = 0
                                // Repeats the endpoint test above, so the slot list comes from the
                                // same source as the detail. Both calls pass slotPresent true.
                                if(isLearningPathSchedule && learningPathId != 0 && learningPathScheduleId != 0){
                                    loadLearningPathClassSlots(learningPathId, learningPathScheduleId, classId, true)
                                }
                                else{
                                    loadClassSlotList(classId, true)
                                }
                            }
                            in ServiceResult.error -> {

                                // The loading state is cleared here because no list load follows
                                // an error.
                                view?.hideLoading()
                                view?.showStatusError(it.code())
                            }
                            else -> {
                            }
                        }
                    },
                    {

                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(LoadClassSlotDetail)
        }

    }

    /* LEARNING PATH */
    fun loadLearningPathSlotDetail(
        learningPathId: Int,
        learningPathSectionId: Int,
        learningPathScheduleId: Int,
        slotId: Int,
        parentSlotId: Int,
        slotPresent: Boolean = false
    ) {

        view?.showLoading()

        if (hasView()) {
            // A learningPathScheduleId of 0 selects the section endpoint and any other value the
            // schedule endpoint. The schedule id is not an argument of either call.
            val apiCall: Single<Response<Content>> =
                if (learningPathScheduleId == 0) {
                    mDataManager.callLearningPathSectionCourseSlotDetail(
                        learningPathId, learningPathSectionId, slotId, parentSlotId)
                } else {
                    mDataManager.callLearningPathScheduleSectionCourseSlotDetail(
                        learningPathId, learningPathSectionId, slotId, parentSlotId)
                }

            val loadLearningPathSlotDetail = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it.code() in ServiceResult.success) {
                            // Stored so that loadLearningPathSectionList, called below with
                            // slotPresent true, shows this response.
                            mContent = it.body()!!

                            /* ===========================
                                  CASE 1 : PRESENT
                               =========================== */
                            if (slotPresent) {

                                // ✅ Case where slot_id = -1 → retry
                                if (mContent.next?.slot_id == -1) {
                                    // Same -1 retry rule as loadCourseSlotDetail, using the same
                                    // shared counter.
                                    if (retryCount < 2) {
                                        retryCount++
                                        Observable.timer(4, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map {
                                                loadLearningPathSlotDetail(learningPathId, learningPathSectionId, learningPathScheduleId, slotId, parentSlotId, true)
                                            }
                                            .subscribe()
                                        return@subscribe
                                    }
                                }

                                // ✅ Case where fallback needed → calculate fallback ID
                                if (mContent.next?.slot_id != null && mContent.next?.slot_id != -1 && !fallbackApplied) {
                                    retryCount = 0
                                    fallbackApplied = true

                                    val fallbackSlotId = mContent.next?.slot_id!!
                                    // Here the followed id replaces parentSlotId while slotId
                                    // stays the same, unlike loadCourseSlotDetail, which replaces
                                    // slotId.
                                    loadLearningPathSlotDetail(
                                        learningPathId, learningPathSectionId, learningPathScheduleId, slotId, fallbackSlotId, true)
                                }
                                /* FINAL CASE → NORMAL FLOW */
                                else {
                                    retryCount = 0
                                    fallbackApplied = false

                                    // Normal flow: the section list is requested with slotPresent
                                    // and saveAsList true, so it shows mContent and then looks up
                                    // parentSlotId. After a followed fallback, parentSlotId is the
                                    // next.slot_id value.
                                    loadLearningPathSectionList(
                                        learningPathId, learningPathSectionId, learningPathScheduleId, slotId, true, true, parentSlotId)
                                }

                            }

                            /* ===========================
                               CASE 2 : NON-PRESENT
                            =========================== */
                            else {
                                if (mContent.next?.slot_id == -1) {
                                    if (retryCount < 2) {
                                        retryCount++

                                        Observable.timer(4, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map {
                                                loadLearningPathSlotDetail(learningPathId, learningPathSectionId, learningPathScheduleId, slotId, parentSlotId, false)
                                            }
                                            .subscribe()
                                        return@subscribe
                                    }
                                }

                                retryCount = 0
                                // Non-present mode still passes slotPresent true, so the content
                                // is shown; saveAsList false with parentSlotId 0 skips the lookup
                                // and shows the plain list.
                                loadLearningPathSectionList(
                                    learningPathId, learningPathSectionId, learningPathScheduleId, slotId, true, false, 0)
                            }

                        } else if (it.code() in ServiceResult.error) {
                            fallbackApplied = false
                            view?.hideLoading()
                            view?.showStatusError(it.code())
                        }

                    },
                    {
                        fallbackApplied = false
                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(loadLearningPathSlotDetail)
        }

    }

    /**
     * Loads the sections of a learning-path slot and, when slotPresent is true, shows mContent
     * first. With saveAsList it then finds the material and slot whose id is parentSlotId;
     * otherwise it shows the plain list.
     */
    fun loadLearningPathSectionList(learningPathId: Int, learningPathSectionId: Int, learningPathScheduleId: Int, slotId: Int, slotPresent: Boolean = false, saveAsList:Boolean = false, parentSlotId: Int = 0) {

        view?.showLoading()

        if (hasView()) {
            val apiCall: Single<Response<ArrayList<Material>>> =
                if(learningPathScheduleId == 0){
                    mDataManager.callLearningPathSectionCourseSectionList(learningPathId ,learningPathSectionId, slotId)
                }
                else{
                    mDataManager.callLearningPathScheduleSectionCourseSectionList(learningPathId ,learningPathSectionId, slotId)
                }

            val LearningPathSectionList = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // hideLoading runs for every response code, after the slot detail call has
                        // left loading shown.
                        view?.hideLoading()

                        when (it.code()) {
                            in ServiceResult.success -> {

                                var slot: Slot? = null
                                var material: Material? = null

                                if(slotPresent) {

                                    // Same rule as the detail loaders: only video.video and
                                    // audio.audio content reaches the view; anything else is shown
                                    // as null.
                                    when (mContent.content_type?.code) {
                                        "video.video",
                                        "audio.audio" -> view?.showContent(mContent)
                                        else -> view?.showContent(null)
                                    }

                                }

                                if(saveAsList){

                                    val slotMaterials:ArrayList<Material> = it.body()!!

                                    if(slotMaterials.size > 0){
                                        // The last match wins, as in loadCourseSlotDetail; a
                                        // parentSlotId of 0 matches only a slot whose id is 0.
                                        for (a in 0 until slotMaterials.size) {
                                            if(slotMaterials[a].slot_list.size > 0){
                                                for (b in 0 until slotMaterials[a].slot_list.size){
                                                    if(parentSlotId == slotMaterials[a].slot_list[b].id){
                                                        slot = slotMaterials[a].slot_list[b]
                                                        material = slotMaterials[a]
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Both !! require that some slot in this response has
                                    // parentSlotId as its id. The list fetched here is not stored
                                    // in materials.
                                    view?.showSectionMaterial(slotMaterials, material!!, slot!!)
                                }
                                else{
                                    view?.setSectionList(it.body()!!, false)
                                }
                            }
                            in ServiceResult.error -> {

                                view?.showStatusError(it.code())

                            }
                            else -> {
                            }
                        }
                    },
                    {

                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(LearningPathSectionList)
        }

    }

    /**
     * Posts playback progress for a learning-path slot with action 10. Unlike postCourseSlotStamp,
     * it sends the duration unchanged even when it is 0, adds no current_page, and reports
     * failures through showError. The schedule id only picks the endpoint.
     */
    fun postLearningPathSlotStamp(learningPathId: Int, learningPathSectionId: Int, learningPathScheduleId: Int, slotId: Int, parentSlotId: Int, durationSeconds: Int, durationDiff: Int, durationMax: Int, showLoading: Boolean) {
        val postData:MutableMap<String, Any> = hashMapOf()
        postData["action"] = 10
        postData["duration"] = durationSeconds
        postData["duration_diff"] = durationDiff
        postData["duration_max"] = durationMax

        if (hasView()) {
            val apiCall =
                if(learningPathScheduleId == 0){
                    mDataManager.callLearningPathSectionCourseSlotStamp(learningPathId ,learningPathSectionId, slotId, parentSlotId, postData)
                }
                else{
                    mDataManager.callLearningPathScheduleSectionCourseSlotStamp(learningPathId ,learningPathSectionId, slotId, parentSlotId, postData)
                }

            val LearningPathSlotStamp = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        when (it.code()) {
                            in ServiceResult.success -> {
                                // showEmptyState follows a successful post only when showLoading
                                // is true; error codes do nothing.
                                if(showLoading) view?.showEmptyState()
                            }
                            in ServiceResult.error -> {
                                    }
                            else -> {
                            }
                        }

                    },
                    {
                        view?.showError(it)
                    }
                )
            addDisposable(LearningPathSlotStamp)
        }
    }

    /**
     * Loads a class's slot list through the learning-path schedule endpoint. loadClassSlotDetail
     * calls it with slotPresent true, which shows mContent before the list.
     */
    fun loadLearningPathClassSlots(learningPathId: Int, learningPathScheduleId: Int, classId: Int, slotPresent: Boolean) {

        view?.showLoading()

        if (hasView()) {
            val apiCall: Single<Response<SlotList>> =
                mDataManager.callLearningPathScheduleSectionClassesSlotList(learningPathId, learningPathScheduleId, classId)

            val LoadClassSlotList = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view?.hideLoading()

                        when (it.code()) {
                            in ServiceResult.success -> {
                                if(slotPresent) {

                                    when (mContent.content_type?.code) {
                                        "video.video",
                                        "audio.audio" -> view?.showContent(mContent)
                                        else -> view?.showContent(null)
                                    }
                                }
                                // A success code needs a non-null body.
                                view?.showSlotList(it.body()!!)
                            }
                            in ServiceResult.error -> {

                                view?.showStatusError(it.code())

                            }
                            else -> {
                            }
                        }
                    },
                    {

                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(LoadClassSlotList)
        }

    }

    /* ONBOARD */
    fun loadOnboardSlotDetail(onBoardId: Int, onBoardSectionId: Int, slotId: Int, parentSlotId: Int, slotPresent: Boolean = false) {

        view?.showLoading()

        if (hasView()) {
            // Onboarding has a single slot detail endpoint, with no schedule variant.
            val apiCall: Single<Response<Content>> =
                    mDataManager.callOnboardSectionCourseSlotDetail(onBoardId, onBoardSectionId, slotId, parentSlotId)

            val loadLearningPathSlotDetail = apiCall
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {

                                if (it.code() in ServiceResult.success) {

                                    mContent = it.body()!!

                                    /* ===========================
                                          CASE 1 : PRESENT
                                       =========================== */
                                    if (slotPresent) {

                                        // ✅ Case where slot_id = -1 → retry
                                        if (mContent.next?.slot_id == -1) {
                                            // Same shared retry rule: at most two extra requests,
                                            // each 4 seconds apart.
                                            if (retryCount < 2) {
                                                retryCount++
                                                Observable.timer(4, TimeUnit.SECONDS)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .map {
                                                            loadOnboardSlotDetail(onBoardId, onBoardSectionId, slotId, parentSlotId, true)
                                                        }
                                                        .subscribe()
                                                return@subscribe
                                            }
                                        }

                                        // ✅ Case where fallback needed → calculate fallback ID
                                        if (mContent.next?.slot_id != null && mContent.next?.slot_id != -1 && !fallbackApplied) {
                                            retryCount = 0
                                            fallbackApplied = true

                                            val fallbackSlotId = mContent.next?.slot_id!!
                                            // As in the learning-path loader, the followed id
                                            // becomes parentSlotId and slotId is kept.
                                            loadOnboardSlotDetail(
                                                    onBoardId, onBoardSectionId, slotId, fallbackSlotId ,true)
                                        }
                                        /* FINAL CASE → NORMAL FLOW */
                                        else {
                                            retryCount = 0
                                            fallbackApplied = false

                                            // Normal flow: shows mContent and looks up
                                            // parentSlotId in the onboarding section list.
                                            loadOnBoardSectionList(
                                                    onBoardId, onBoardSectionId, slotId, true, true, parentSlotId)
                                        }

                                    }

                                    /* ===========================
                                       CASE 2 : NON-PRESENT
                                    =========================== */
                                    else {
                                        if (mContent.next?.slot_id == -1) {
                                            if (retryCount < 2) {
                                                retryCount++

                                                Observable.timer(4, TimeUnit.SECONDS)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .map {
                                                            loadOnboardSlotDetail(onBoardId, onBoardSectionId, slotId, parentSlotId, false)
                                                        }
                                                        .subscribe()
                                                return@subscribe
                                            }
                                        }

                                        retryCount = 0
                                        // slotPresent true shows the content; saveAsList false
                                        // with parentSlotId 0 shows the plain list.
                                        loadOnBoardSectionList(onBoardId, onBoardSectionId, slotId, true, false, 0)
                                    }

                                } else if (it.code() in ServiceResult.error) {
                                    fallbackApplied = false
                                    view?.hideLoading()
                                    view?.showStatusError(it.code())
                                }

                            },
                            {
                                fallbackApplied = false
                                view?.hideLoading()
                                view?.showError(it)
                            }
                    )

            addDisposable(loadLearningPathSlotDetail)
        }
    }

    /**
     * Onboarding counterpart of loadLearningPathSectionList with one endpoint, following the same
     * rules for showing content, looking up parentSlotId and showing the list.
     */
    fun loadOnBoardSectionList(onBoardId: Int, onBoardSectionId: Int, slotId: Int, slotPresent: Boolean = false, saveAsList: Boolean = false, parentSlotId: Int = 0) {

        view?.showLoading()

        if (hasView()) {
            val apiCall: Single<Response<ArrayList<Material>>> =
                mDataManager.callOnboardSectionCourseSectionList(onBoardId ,onBoardSectionId, slotId)

            val OnboardSectionList = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view?.hideLoading()

                        when (it.code()) {
                            in ServiceResult.success -> {

                                var slot: Slot? = null
                                var material: Material? = null

                                if(slotPresent) {

                                    when (mContent.content_type?.code) {
                                        "video.video",
                                        "audio.audio" -> view?.showContent(mContent)
                                        else -> view?.showContent(null)
                                    }

                                }

                                if(saveAsList){

                                    val slotMaterials:ArrayList<Material> = it.body()!!

                                    if(slotMaterials.size > 0){
                                        for (a in 0 until slotMaterials.size) {
                                            if(slotMaterials[a].slot_list.size > 0){
                                                for (b in 0 until slotMaterials[a].slot_list.size){
                                                    if(parentSlotId == slotMaterials[a].slot_list[b].id){
                                                        slot = slotMaterials[a].slot_list[b]
                                                        material = slotMaterials[a]
                                                    }
                                                }
                                            }
                                        }
                                    }


                                    // Both !! require that some slot in the returned sections has
                                    // parentSlotId as its id.
                                    view?.showSectionMaterial(slotMaterials, material!!, slot!!)
                                }
                                else{
                                    view?.setSectionList(it.body()!!, false)
                                }
                            }
                            in ServiceResult.error -> {

                                view?.showStatusError(it.code())

                            }
                            else -> {
                            }
                        }
                    },
                    {

                        view?.hideLoading()
                        view?.showError(it)
                    }
                )

            addDisposable(OnboardSectionList)
        }

    }

    /**
     * Posts onboarding playback progress with action 10 and the duration unchanged. On success it
     * calls only showEmptyState, and only when showLoading is true; failures go to showError.
     */
    fun postOnboardSlotStamp(onBoardId: Int, onBoardSectionId: Int, slotId: Int, parentSlotId: Int, durationSeconds: Int, durationDiff: Int, durationMax: Int, showLoading: Boolean) {
        val postData:MutableMap<String, Any> = hashMapOf()
        postData["action"] = 10
        postData["duration"] = durationSeconds
        postData["duration_diff"] = durationDiff
        postData["duration_max"] = durationMax

        if (hasView()) {
            val apiCall =
                mDataManager.callOnboardSectionCourseSlotStamp(onBoardId ,onBoardSectionId, slotId, parentSlotId ,postData)

            val OnboardSlotStamp = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        when (it.code()) {
                            in ServiceResult.success -> {
                                if(showLoading) view?.showEmptyState()
                            }
                            in ServiceResult.error -> {
                            }
                            else -> {
                            }
                        }
                    },
                    {
                        view?.showError(it)
                    }
                )
            addDisposable(OnboardSlotStamp)
        }
    }

}
