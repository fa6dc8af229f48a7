/*
 * Loads everything a content-provider screen shows and hands it to the view in a single call.
 * Loading starts with loadContentType, which fetches one content type, keeps up to eight parsed
 * items in the matching list field and then calls itself for the next entry of the content-type
 * list, using contentTypeIndex as the shared cursor. After the last entry it calls
 * loadProviderDetails, which chains the highlight, detail and first instructor page requests and
 * finally passes every stored field to showContentProvider. Network calls run on the io scheduler
 * and results are handled on the Android main thread, so view methods are called from the main
 * thread.
 */
package app.contentprovider

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

/**
 * All loaded data lives in fields shared between requests, and two loading chains running at once
 * on one instance would both move contentTypeIndex.
 */
class ContentProviderPresenter(val mDataManager: DataManager) : BasePresenter<ContentProviderView>() {

    /**
     * These three are assigned only in the success branches of loadProviderDetails and read at the
     * end of that same chain.
     */
    private lateinit var contentProvider: ContentProvider
    private lateinit var highlights: List<Highlight>
    private lateinit var instructors: ArrayList<Instructor>
    /**
     * Each list is replaced by a freshly parsed list when its content-type code succeeds, then cut
     * to eight items; a list whose code is not in the content-type list keeps its previous value,
     * which is empty at first.
     */
    private var courses = arrayListOf<Course>()
    private var classes = arrayListOf<Classes>()
    private var surveys = arrayListOf<Survey>()
    private var exams = arrayListOf<Exam>()
    private var learningPaths = arrayListOf<LearningPath>()
    private var publicLearnings = arrayListOf<SolvoFen>()
    private var activities = arrayListOf<Activity>()
    private var lives = arrayListOf<Live>()
    private var learningMaterials = arrayListOf<ObviLin>()
    /**
     * Shared cursor into the content-type list across the chained loadContentType calls; it is
     * advanced on each success and set back to 0 when the chain finishes or stops on an error,
     * or when a view is attached again (a detach ends the chain midway).
     */
    private var contentTypeIndex = 0
    private var categories = arrayListOf<Category>()

    override fun attachView(mvpView: ContentProviderView) {
        super.attachView(mvpView)
        // Resets the cursor so a chain started for the new view begins at the first content type
        // instead of where a detached chain stopped.
        contentTypeIndex = 0
    }

    fun sendDataManagerToView() {
        // Gives the view the same DataManager instance the presenter uses.
        view?.setDataManager(mDataManager)
    }

    /**
     * Runs three requests in sequence, each started from the flatMap of the previous response:
     * highlights, then provider detail, then instructors page 1. The first two only store their
     * bodies in fields, and the last response decides what the view is shown.
     */
    fun loadProviderDetails(idContentProvider: Int) {
        view?.showLoading()
        checkViewAttached()
        val subscription = mDataManager.callContentProviderHighlight(idContentProvider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The non-null assertion expects every success code to carry a body.
                            highlights = response.body()!!
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(response.code())
                            clearDisposables()
                        }
                    }

                    // The detail request is returned from this flatMap, so it starts only after
                    // the highlight response has been handled.
                    mDataManager
                            .callContentProviderDetail(idContentProvider)
                            .subscribeOn(Schedulers.io())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            contentProvider = response.body()!!
                        }
                        in ServiceResult.error -> {
                            view?.hideLoading()
                            view?.showErrorCode(response.code())
                            clearDisposables()
                        }
                    }

                    // Only page 1 of the instructors is requested.
                    mDataManager.callContentProviderInstructor(idContentProvider, 1)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    view?.hideLoading()
                    when (res.code()) {
                        in ServiceResult.success -> {
                            // The results are wrapped in a JSONArray and turned back into a JSON
                            // string for Gson, and the anonymous TypeToken subclass keeps the
                            // ArrayList<Instructor> element type that erasure would otherwise
                            // drop.
                            instructors = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<java.util.ArrayList<Instructor>>() {}.type)
                            // The list arguments are those filled by the loadContentType chain
                            // that led here, each holding at most eight items.
                            view?.showContentProvider(contentProvider, highlights, instructors, courses, classes, surveys, exams, learningPaths, activities, lives, learningMaterials, publicLearnings,categories)
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(res.code())
                        }
                    }
                }, { error ->
                    view?.hideLoading()
                    // A thrown error from any of the three chained requests reaches this handler,
                    // since RxJava passes errors down through the flatMaps.
                    view?.showError(error)
                })

        addDisposable(subscription)
    }

    /**
     * Fetches one content type, then calls itself for the next entry of mBaseContentTypeList, read
     * at contentTypeIndex. The chain expects the first call to be made for entry 0, because the
     * first success moves the cursor to 1 and loads that entry next. The caller supplies
     * idContentType, page and code only for the first call, and later calls always use page 1. An
     * unknown contentTypeCode fills no list but still advances the chain.
     */
    fun loadContentType(idContentProvider: Int, idContentType: Int, page: Int, contentTypeCode: String, mBaseContentTypeList: ArrayList<BaseContentType>) {
        view?.showLoading()
        checkViewAttached()
        // Loading is shown here but not hidden on success, so the indicator stays up through the
        // whole chain until loadProviderDetails receives its instructor response or an error
        // arrives.
        val subscription = mDataManager.callContentProviderContentType(idContentProvider, idContentType, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    when (res.code()) {
                        in ServiceResult.success -> {
                            // Each list keeps only its first 8 items
                            when (contentTypeCode) {
                                "course.course" -> {
                                    // For example, with 11 parsed courses the loop runs i = 10, 9,
                                    // 8 and removes those three, leaving indexes 0 to 7; a
                                    // response with 8 or fewer items is kept whole. The other
                                    // content-type branches below trim in the same way.
                                    courses = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<Course>>() {}.type)
                                    if (courses.size > 8) {
                                        for (i in courses.size - 1 downTo 8) {
                                            courses.remove(courses[i])
                                        }
                                    }
                                }
                                "event.event" -> {
                                    classes = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<Classes>>() {}.type)
                                    if (classes.size > 8) {
                                        for (i in classes.size - 1 downTo 8) {
                                            classes.remove(classes[i])
                                        }
                                    }
                                }
                                "survey.survey" -> {
                                    surveys = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<Survey>>() {}.type)
                                    if (surveys.size > 8) {
                                        for (i in surveys.size - 1 downTo 8) {
                                            surveys.remove(surveys[i])
                                        }
                                    }
                                }
                                "exam.exam" -> {
                                    exams = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<Exam>>() {}.type)
                                    if (exams.size > 8) {
                                        for (i in exams.size - 1 downTo 8) {
                                            exams.remove(exams[i])
                                        }
                                    }
                                }
                                "learning_content.learningcontent" -> {
                                    learningMaterials = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<ObviLin>>() {}.type)
                                    if (learningMaterials.size > 8) {
                                        for (i in learningMaterials.size - 1 downTo 8) {
                                            learningMaterials.remove(learningMaterials[i])
                                        }
                                    }
                                }
                                "learning_path.learningpath" -> {
                                    learningPaths = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<LearningPath>>() {}.type)
                                    if (learningPaths.size > 8) {
                                        for (i in learningPaths.size - 1 downTo 8) {
                                            learningPaths.remove(learningPaths[i])
                                        }
                                    }
                                }
                                "public_learning.solvofen" -> {
                                    publicLearnings = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<SolvoFen>>() {}.type)
                                    if (publicLearnings.size > 8) {
                                        for (i in publicLearnings.size - 1 downTo 8) {
                                            publicLearnings.remove(publicLearnings[i])
                                        }
                                    }
                                }
                                "activity.activity" -> {
                                    activities = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<Activity>>() {}.type)
                                    if (activities.size > 8) {
                                        for (i in activities.size - 1 downTo 8) {
                                            activities.remove(activities[i])
                                        }
                                    }
                                }
                                "live.live" -> {
                                    lives = Gson().fromJson(JSONArray(res.body()!!.results).toString(), object : TypeToken<ArrayList<Live>>() {}.type)
                                    if (lives.size > 8) {
                                        for (i in lives.size - 1 downTo 8) {
                                            lives.remove(lives[i])
                                        }
                                    }
                                }
                            }

                            // Load the next content type, or the provider details once all are loaded
                            if (++contentTypeIndex >= mBaseContentTypeList.size) {
                                // For example, with three content types the successes move the
                                // cursor to 1, 2 and then 3; since 3 >= 3, the cursor goes back to
                                // 0 and loadProviderDetails starts. With an empty list the first
                                // success already gives 1 >= 0.
                                contentTypeIndex = 0
                                loadProviderDetails(idContentProvider)
                            } else {
                                // The code is asserted non-null, so every entry after the first
                                // needs a code. Each recursive call creates and registers its own
                                // subscription.
                                loadContentType(idContentProvider, mBaseContentTypeList[contentTypeIndex].id, 1, mBaseContentTypeList[contentTypeIndex].code!!, mBaseContentTypeList)
                            }

                        }
                        in ServiceResult.error -> {
                            // An error code ends the chain: no further content type or detail
                            // request is started, and the cursor is reset so a new chain can begin
                            // at entry 0.
                            contentTypeIndex = 0
                            view?.hideLoading()
                            clearDisposables()
                            view?.showErrorCode(res.code())
                        }
                    }
                }, { error ->
                    contentTypeIndex = 0
                    // A thrown error ends the chain in the same way as an error code, after the
                    // cursor has been reset, and the Throwable itself is passed to the view.
                    clearDisposables()
                    view?.hideLoading()
                    view?.showError(error)
                })
        addDisposable(subscription)
    }
}
