/*
 * Collects the callbacks a learning-path content screen receives: the full path load (sections,
 * schedule paths, criteria, layout style), images, surveys, profile pages, public requests and
 * request forms. Each renaming default passes its arguments on unchanged and in the same order, so
 * a screen implements only the target method and both names reach it.
 */
package app.learningpath4

import android.graphics.Bitmap
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList

/**
 * The screen contract of LearningPathPresenter (LearningPathContentFragment).
 * Calls made under another name than the screen overrides hand on to the screen's method.
 * goBack, showContentDetail, onProgressUpdated, showFilteredLocations: no screen shows these yet.
 */
interface ContentView : MvpView {
    fun initView(mDataManager: DataManager) = applyDataManager(mDataManager)

    fun showScheduleDetail(mLearningPath: LearningPath, criteria: Criteria?) = onCriteriaLoaded(mLearningPath, criteria)

    /**
     * The bitmap is nullable and passed on as it is, so onObsarenLoaded has to handle a missing
     * image.
     */
    fun showObsarenImage(mObsaren: Obsaren, bitmap: Bitmap?) = onObsarenLoaded(mObsaren, bitmap)

    fun showSurveyList(mSurveyList: SurveyList) = onSurveyListLoaded(mSurveyList)

    /**
     * All five arguments go through in their given order; the two lists are ArrayLists and
     * criteria may be null.
     */
    fun showLearningPath(mLearningPath: LearningPath, mSection: ArrayList<Material>, mSchedulePathList: ArrayList<SchedulePath>, criteria: Criteria?, layoutStyleValue: Int) = onLearningPathLoaded(mLearningPath, mSection, mSchedulePathList, criteria, layoutStyleValue)

    /**
     * A successful action ends in the screen's refresh.
     */
    fun onActionSuccess() = refreshAfterResult()

    fun hideEmptyView()

    /**
     * Domestic and overseas locations arrive as separate lists, next to three plain Int ids.
     */
    fun showRequestForm(contentRequestId: Int, requestFormId: Int, sectionId: Int, domesticLocations: ArrayList<Location>, overseasLocations: ArrayList<Location>)

    fun refreshAfterResult()

    fun onProfilesLoaded(mBaseResponseList: BaseResponseList, pageNumber: Int)

    fun initViews()

    fun onPublicRequestLoaded(mPublicRequest: PublicRequest)

    fun onTabSelected(index: Int)

    fun showEmptyView()

    fun loadData()

    fun onObsarenLoaded(mObsaren: Obsaren, bitmap: Bitmap?)

    fun onLearningPathLoaded(mLearningPath: LearningPath, mSection: ArrayList<Material>, mSchedulePathList: ArrayList<SchedulePath>, criteria: Criteria?, layoutStyleValue: Int)

    fun onCriteriaLoaded(mLearningPath: LearningPath, criteria: Criteria?)

    fun applyDataManager(mDataManager: DataManager)

    fun onSurveyListLoaded(mSurveyList: SurveyList)

    /**
     * This create, show and hide trio stands apart from MvpView's showLoading and hideLoading; no
     * default here links the two.
     */
    fun initProgressDialog()

    fun showProgressDialog()

    fun hideProgressDialog()

    /**
     * Accepts any number of arguments of any type and ignores them, because the body is empty.
     */
    fun goBack(vararg args: Any?) {}

    fun showContentDetail(vararg args: Any?) {}

    fun onProgressUpdated(vararg args: Any?) {}

    fun showFilteredLocations(vararg args: Any?) {}
}
