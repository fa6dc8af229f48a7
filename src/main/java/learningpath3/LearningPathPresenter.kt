/*
 * Loads a learning path for a view in three chained requests and turns the result into one flat
 * list for display. loadLearningPathDetail fetches the path, choosing the plain or scheduled
 * endpoint by orgId. On success it stores the path and calls loadSection, which builds
 * schedulePaths and materials and then either calls loadCriteria, when gamification is enabled, or
 * shows the path directly. The stored path and both lists are presenter state shared across these
 * callbacks, so loadSection and loadCriteria depend on a prior successful detail load. Each
 * request runs on the io scheduler and delivers to the main thread, and fromRefresh is passed down
 * so the matching refresh or progress indicator is used.
 */
package learningpath3

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers as IoScheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class LearningPathPresenter(private val mDataManager: DataManager)
    : BasePresenter<LearningPathView>() {

    /**
     * Set only in the success branch of loadLearningPathDetail and read by loadSection and
     * loadCriteria, so calling either of those first would hit an uninitialized lateinit property.
     */
    private lateinit var mLearningPath: LearningPath
    /**
     * Flat display list in which each section entry is followed by its slot entries. It is cleared
     * and refilled in place on every section load, so a holder of this same list sees the new
     * contents.
     */
    private var schedulePaths = ArrayList<SchedulePath>()

    /**
     * Replaced with a new list on each section load; it holds only materials that have at least
     * one slot.
     */
    private var materials = ArrayList<Material>()

    fun showEmpty() {
        view?.showEmpty()
    }

    fun attachDataManager() {
        view?.attachDataManager(mDataManager)
    }

    /**
     * Only delegates to the base class.
     */
    override fun attachView(mvpView: LearningPathView) {
        super.attachView(mvpView)
    }

    /**
     * fromRefresh picks the refresh indicator over the progress indicator, and the same flag is
     * passed down the chain so the matching one is hidden later.
     */
    fun loadLearningPathDetail(learningPathId: Int, orgId: Int, fromRefresh: Boolean) {
        if (fromRefresh) {
            view?.showRefreshing()
        } else {
            view?.showProgress()
        }
        checkViewAttached()

        // orgId 0 selects the plain detail endpoint; any other value selects the schedule variant.
        // loadSection applies the same rule, so both calls hit the same kind of path.
        val apiDetail = if (orgId == 0) mDataManager.callLearningPathDetail(learningPathId) else mDataManager.callLearningPathScheduleDetail(learningPathId)
        addDisposable(
                apiDetail
                        .subscribeOn(IoScheduler.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            when (response.code()) {
                                in ServiceResult.success -> {
                                    // The indicator stays up on success because loadSection shows
                                    // it again and hides it when the sections arrive.
                                    mLearningPath = response.body()!!

                                    loadSection(learningPathId, orgId, fromRefresh)
                                }
                                in ServiceResult.error -> {
                                    // On an error code the chain stops here, so the indicator must
                                    // be hidden in this branch.
                                    if (fromRefresh) view?.hideRefreshing()
                                    else view?.hideProgress()
                                    view?.showErrorCode(response.code())
                                }
                            }
                        }, { e ->
                            if (fromRefresh) view?.hideRefreshing()
                            else view?.hideProgress()
                            view?.showError(e)
                        })
        )
    }

    /**
     * Final step of the chain when gamification is enabled; it renders with the path and lists
     * that loadSection has already built.
     */
    fun loadCriteria(
            learningPathId: Int,
            fromRefresh: Boolean
    ) {
        // No indicator is shown for this request; the one left by loadSection is hidden here and
        // again when the response arrives.
        if (fromRefresh) view?.hideRefreshing()
        else view?.hideProgress()
        checkViewAttached()

        addDisposable(
                mDataManager
                        .callLearningPathCriteriaDetail(learningPathId, 1)
                        .subscribeOn(IoScheduler.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (fromRefresh) view?.hideRefreshing()
                            else view?.hideProgress()

                            when (response.code()) {
                                in ServiceResult.success -> {
                                    // The criteria body is passed by name alongside the shared
                                    // state from the earlier steps.
                                    view?.showLearningPath(
                                            mLearningPath,
                                            materials,
                                            schedulePaths,
                                            criteria = response.body()!!
                                    )
                                }
                                in ServiceResult.error -> {
                                    view?.showErrorCode(response.code())
                                }
                            }
                        }, { e ->
                            if (fromRefresh) view?.hideRefreshing()
                            else view?.hideProgress()
                            view?.showError(e)
                        }))
    }

    fun loadSection(learningPathId: Int, orgId: Int, fromRefresh: Boolean) {
        if (fromRefresh) {
            view?.showRefreshing()
        } else {
            view?.showProgress()
        }
        checkViewAttached()

        // The section request also picks the plain or scheduled endpoint by whether orgId is 0.
        val apiSection = if (orgId == 0) mDataManager.callLearningPathSection(learningPathId) else mDataManager.callLearningPathScheduleSection(learningPathId)
        addDisposable(
                apiSection
                        .subscribeOn(IoScheduler.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            if (fromRefresh) view?.hideRefreshing()
                            else view?.hideProgress()

                            when (response.code()) {
                                in ServiceResult.success -> {
                                    schedulePaths.clear()

                                    // index numbers kept sections from 1, because it is
                                    // incremented before use, and it counts only materials that
                                    // have slots.
                                    var index = 0
                                    var indexImageSectionList = 0
                                    var index2 = 0

                                    // Without theme_config or its config, no icons are set.
                                    val mConfig = mLearningPath.theme_config?.config
                                    // Materials without slots are dropped, so they get neither a
                                    // section entry nor a section number.
                                    response.body()!!.filter { it.slot_list.isNotEmpty() }.forEach { material ->
                                        index++

                                        // section icon
                                        val sectionIcons = mConfig?.section_image_list
                                        var sectionIcon = ""
                                        if (!sectionIcons.isNullOrEmpty()) {
                                            sectionIcon = sectionIcons[indexImageSectionList]
                                            // Section icons cycle through the list. For example,
                                            // icons [X,Y] over three sections give X, Y, X.
                                            indexImageSectionList = if (indexImageSectionList == sectionIcons.size - 1) 0 else indexImageSectionList.inc()
                                        }

                                        schedulePaths.add(SchedulePath(
                                                material.id,
                                                material.name ?: "",
                                                type = "section",
                                                section_index = index,
                                                icon_section = sectionIcon,
                                                desc = material.desc ?: "",
                                                datetime_start = material.datetime_start,
                                                datetime_end = material.datetime_end
                                        ))
                                        material.slot_list.forEach {
                                            // index2 is never reset, so slot numbers run from 1
                                            // across all sections rather than restarting in each
                                            // one.
                                            index2++

                                            schedulePaths.add(SchedulePath(
                                                    it.id,
                                                    type = "slot",
                                                    name = it.content?.name
                                                            ?: "",
                                                    content_type = it.content?.content_type?.code
                                                            ?: "",
                                                    materialId = material.id,
                                                    slot = it,
                                                    indexSlot = index2
                                            ))
                                        }
                                    }

                                    // completed slots: position among the slots -> slot id
                                    val positionCompletedList = HashMap<Int, Int>()
                                    // Filtering to slots first makes the index a position among
                                    // slots only, counted from 0, with section entries not
                                    // counted.
                                    schedulePaths
                                            .filter { it.type == "slot" }
                                            .forEachIndexed { index, schedulePath ->
                                                if (schedulePath.slot?.progress?.status == 30) {
                                                    positionCompletedList[index] = schedulePath.id
                                                }
                                            }

                                    // id of the last key that matches its own iteration position
                                    var pos = 0
                                    // With the keys taken in ascending order, a key equals its
                                    // position only while slot positions 0..k are all completed,
                                    // so pos ends as the id of the last slot in the unbroken
                                    // completed run from the first slot. Example: completed
                                    // positions {0,1,3} give the id at position 1. If slot 0 is
                                    // not completed, pos stays 0.
                                    positionCompletedList.keys.sorted().forEachIndexed { index, i ->
                                        if (index == i) {
                                            // The key always exists here because the loop walks
                                            // the map's own keys.
                                            pos = positionCompletedList[i]!!
                                        }
                                    }

                                    // Worked example: with S1 (slots a, b) and S2 (slot c), the
                                    // list is [S1,a,b,S2,c]. If a and b are completed, pos is b's
                                    // id and finalPos is 2, so S1, a and b are marked. If c is
                                    // also completed, finalPos is 4 and S2 is marked too.
                                    var finalPos = 0
                                    // Only slots are matched by id, so a section with the same id
                                    // is skipped.
                                    schedulePaths.forEachIndexed { index, scheduleItem ->
                                        if (scheduleItem.type == "slot" && pos == scheduleItem.id) {
                                            // position of that slot in the whole list
                                            finalPos = index
                                        }
                                    }

                                    // everything up to and including that slot is completed
                                    if (finalPos > 0) {
                                        (0..finalPos).forEach {
                                            // Because index 0 is always a section entry, any
                                            // matched slot has a position above 0. If no slot
                                            // matches, finalPos stays 0 and nothing is marked.
                                            schedulePaths[it].isCompleted = true
                                        }
                                    }

                                    // the icon picked for each item is set on that item
                                    var indexImageList = 0

                                    var indexSlot = 0
                                    // Element icons are assigned to every entry, sections and
                                    // slots alike, in list order.
                                    schedulePaths.forEach {
                                        val elementIcons = mConfig?.element_image_list
                                        var elementIcon = ""
                                        if (!elementIcons.isNullOrEmpty()) {
                                            elementIcon = elementIcons[indexImageList]
                                            indexImageList = if (indexImageList == elementIcons.size - 1) 0 else indexImageList.inc()
                                        }
                                        // Example: icons [A,B,C] over four items give item0 A,
                                        // item1 B, item2 C, and item3 A.
                                        schedulePaths[indexSlot] = schedulePaths[indexSlot].copy(icon_element = elementIcon)
                                        // indexSlot mirrors the forEach position so each copy goes
                                        // back into the slot it came from.
                                        indexSlot++
                                    }

                                    // keep only materials that have slots
                                    materials = ArrayList(
                                            response.body()!!
                                                    .filter { it.slot_list.isNotEmpty() }
                                    )
                                    // criteria are only loaded when gamification is enabled
                                    if (mDataManager.gamificationIsEnable) {
                                        // loadCriteria then hides the indicator and calls
                                        // showLearningPath itself, so this branch does neither.
                                        loadCriteria(learningPathId, fromRefresh)
                                    } else {
                                        // The indicator was already hidden when the response
                                        // arrived; this hides it again before rendering.
                                        if (fromRefresh) view?.hideRefreshing()
                                        else view?.hideProgress()

                                        // Without gamification the path is shown with null
                                        // criteria.
                                        view?.showLearningPath(
                                                mLearningPath,
                                                materials,
                                                schedulePaths,
                                                criteria = null
                                        )
                                    }
                                }
                                in ServiceResult.error -> {
                                    // The indicator was already hidden at the top of this
                                    // callback, so only the error code is reported.
                                    view?.showErrorCode(response.code())
                                }
                            }
                        }, { e ->
                            if (fromRefresh) view?.hideRefreshing()
                            else view?.hideProgress()
                            view?.showError(e)
                        }))
    }

    /**
     * Exposes the same DataManager given to the constructor, which attachDataManager also passes
     * to the view.
     */
    fun getDataManager(): DataManager {
        return mDataManager
    }

    /**
     * Only forwards to the view, and does nothing when no view is attached.
     */
    fun showLoading() {
        view?.showLoading()
    }
}
