/*
 * Loads an article detail screen by calling one of several detail endpoints and then three more
 * requests in a fixed chain: related materials, gamification criteria, then reviews. Only after
 * all of them succeed does it pass every result to the view in a single showArticleDetail call. It
 * also enrolls in an article, posts or edits a review and then reloads the review list, and sends
 * progress stamps to course, onboarding and learning-path endpoints. Every request subscribes on
 * the io scheduler, delivers results on the Android main thread and is registered with
 * addDisposable. The chain steps share state through mObviLinDetail, materials, criteria and
 * responseList, and each step writes its field before it starts the next step.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Talks to an ObviLinArticleView through BasePresenter. Because every view call uses ?., each call
 * is skipped while no view is attached, and the network work still continues.
 */
class ObviLinDetailPresenter2(private val mDataManager: DataManager) : BasePresenter<ObviLinArticleView>() {

    companion object {}

    /**
     * This field is set by whichever detail loader succeeds. Reading it before any success throws
     * UninitializedPropertyAccessException, so read it only inside or after the chained
     * showArticleDetail callback.
     */
    lateinit var mObviLinDetail: ObviLin

    /**
     * Holds the related materials for the current article. The list is public and changed in
     * place, so a view that keeps a reference to it sees the list cleared and refilled on each
     * related-material success.
     */
    val materials = ArrayList<ObviLin>()

    /**
     * Stays null until a gamification call succeeds. showArticleDetail runs only after this step
     * and the review step have both succeeded, so within one chain the value passed on was written
     * by that same chain.
     */
    private var criteria: Criteria? = null
    /**
     * Holds the review list written by reviewArticle, just before the callback that shows the
     * detail. postReviewMessage does not update this field.
     */
    private var responseList: BaseResponseList? = null


    fun onViewInitialized() {
        view?.initProgressDialog()
    }

    fun onViewReady() {
        view?.onDataManagerReady(mDataManager)
    }



    fun getDataManager(): DataManager {
        return mDataManager
    }

    // The names ObviLinArticleDetailActivity calls, each handing on to its request below.
    fun fetchMaterial(materialId: Int) = loadArticleDetail(materialId)

    /**
     * Arguments pass by position into loadOnboardSectionArticleDetail. So slotId arrives as its
     * articleId, which keys the detail request and also the related-material, gamification and
     * review lookups.
     */
    fun fetchMaterialByOnboard(onboardId: Int, onboardSectionId: Int, courseSlotId: Int, sectionId: Int, slotId: Int) =
        loadOnboardSectionArticleDetail(onboardId, onboardSectionId, courseSlotId, sectionId, slotId)

    /**
     * Arguments pass by position, so learningPathType lands in scheduleType. A value of 0 selects
     * the plain learning-path course endpoint; any other value selects the schedule endpoint.
     */
    fun fetchMaterialByLearningPathCourse(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, courseSectionId: Int, slotId: Int) =
        loadLearningPathCourseArticleDetail(learningPathId, learningPathSectionId, learningPathType, courseId, courseSectionId, slotId)

    /**
     * Always goes to the schedule-class endpoint, because that loader has no plain/schedule
     * switch.
     */
    fun fetchMaterialByLearningPathClass(learningPathId: Int, learningPathSectionId: Int, classId: Int, classSlotId: Int, slotId: Int) =
        loadLearningPathScheduleClassArticleDetail(learningPathId, learningPathSectionId, classId, classSlotId, slotId)

    /**
     * Positions map sectionId to pathId, slotId to sectionId and materialId to articleId of the
     * course-section detail request.
     */
    fun fetchMaterialByCourse(sectionId: Int, slotId: Int, materialId: Int) = loadCourseSectionArticleDetail(sectionId, slotId, materialId)

    /**
     * Positions map sectionId to pathId, slotId to classId and materialId to articleId of the
     * class detail request.
     */
    fun fetchMaterialByClassroom(sectionId: Int, slotId: Int, materialId: Int) = loadClassArticleDetail(sectionId, slotId, materialId)

    /**
     * Positions map to articleId, pathId, sectionId and scheduleType. So the fourth argument picks
     * the endpoint: 0 for the plain section request, anything else for the schedule one.
     */
    fun fetchMaterialFromSchedule(material_id: Int, schedule_id: Int, section_id: Int, slot_id: Int) =
        loadLearningPathSectionArticleDetail(material_id, schedule_id, section_id, slot_id)

    /**
     * All twelve arguments pass in order to loadOnboardArticleSlotStamp. That method sends the
     * first eleven of them to the onboarding stamp endpoint.
     */
    fun loadLearningProgressByOnboard(courseSessionId: Int, courseId: Int, courseSlotId: Int, slotId: Int, itemId: Int, action: Int, percent: Int,
                                      currentPage: Int, totalPages: Int, totalTimeEllapsed: Int, viaPlatform: String, itemElapsedTime: Int) =
        loadOnboardArticleSlotStamp(courseSessionId, courseId, courseSlotId, slotId, itemId, action, percent, currentPage, totalPages,
            totalTimeEllapsed, viaPlatform, itemElapsedTime)

    /**
     * Only itemType, itemId, action and viaPlatform are forwarded, and they land in actionApi,
     * articleId, statusId and device. Every other id slot is filled with 0.
     */
    fun loadLearningProgressByCourse(itemType: String?, itemId: Int, action: Int, percent: Int, currentPage: Int, totalPages: Int,
                                     totalTimeEllapsed: Int, viaPlatform: String, itemElapsedTime: Int) =
        loadArticleSlotStamp(itemType, 0, 0, itemId, 0, 0, action, viaPlatform, 0)

    /**
     * The twelve arguments are forwarded in order. So the third one, learningPathType, becomes
     * scheduleType and selects the plain (0) or the schedule learning-path stamp endpoint.
     */
    fun loadLerningProgressMaterial(learningPathTransactionId: Int, learningPathSlotId: Int, learningPathType: Int, itemType: String?, itemId: Int,
                                    action: Int, percent: Int, currentPage: Int, totalPages: Int, totalTimeEllapsed: Int, viaPlatform: String,
                                    itemElapsedTime: Int) =
        loadLearningPathArticleSlotStamp(learningPathTransactionId, learningPathSlotId, learningPathType, itemType, itemId, action, percent,
            currentPage, totalPages, totalTimeEllapsed, viaPlatform, itemElapsedTime)

    /**
     * Fire-and-forget. loadCourseSlotStamp sends nothing when no view is attached, and it ignores
     * the response.
     */
    fun submitByCourse(sectionId: Int, slotId: Int, params: HashMap<String, Any>) = loadCourseSlotStamp(sectionId, slotId, params)

    /**
     * Arguments line up by position with onboardId, sectionId, courseId, pathId and queryMap of
     * loadOnboardSectionCourseSlotStamp.
     */
    fun submitByOnboard(sectionId: Int, courseId: Int, slotId: Int, scheduleId: Int, params: HashMap<String, Any>) =
        loadOnboardSectionCourseSlotStamp(sectionId, courseId, slotId, scheduleId, params)

    /**
     * Arguments pass by position into loadSectionCourseSlotStamp. There, the third parameter,
     * scheduleType, chooses the plain endpoint when it is 0 and the schedule endpoint otherwise.
     */
    fun submitByLearningPath(sectionId: Int, courseId: Int, slotId: Int, scheduleId: Int, itemId: Int, params: HashMap<String, Any>) =
        loadSectionCourseSlotStamp(sectionId, courseId, slotId, scheduleId, itemId, params)



    /**
     * API Call
     */

    fun enrollArticle(articleId: Int, callSuccess: () -> Unit) {
        checkViewAttached()
        // Enrolls in the article. A transaction with status 3 makes the view show a position for
        // the transaction's form; any other status runs callSuccess. A code that matches none of
        // the when branches does nothing, because the when has no else.
        addDisposable(mDataManager.callArticleEnroll(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            val transaction = response.body()
                            // An empty success body makes !! throw. RxJava 2 passes an exception
                            // thrown in the success consumer to the error consumer, so the view
                            // then gets showEmpty and showError.
                            when(transaction!!.status) {
                                3 -> {
                                    // form!! takes for granted that a status-3 transaction carries
                                    // a form. Without one, this line also ends up in the error
                                    // consumer.
                                    view?.showPosition(articleId, transaction.form!!.id)
                                }
                                else -> {
                                    callSuccess()
                                }
                            }
                        }
                        // Branches are tested in order, so a 400 is taken here even if
                        // ServiceResult.error also covers 400. The parsed error detail is handed
                        // to showArticleContent rather than to an error display.
                        400 -> {
                            val error = ErrorResponseParser.parseErrorDetail(response)
                            view?.showArticleContent(error)
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.showEmpty()
                    view?.showError(e)
                }))
    }

    //slot_stamp
    fun loadArticleSlotStamp(actionApi: String?,
                             pathId: Int,
                             courseId: Int,
                             articleId: Int,
                             sectionId: Int,
                             slotId: Int,
                             statusId: Int,
                             device: String,
                             courseTypeId: Int) {
        checkViewAttached()
        // On success the body goes to showProgressState. An error code only hides the progress,
        // and no error is shown.
        addDisposable(mDataManager.callArticleSlotStamp(
                pathId, courseId, articleId, sectionId, slotId, statusId, device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // An empty body makes !! throw, and RxJava routes that throw to the
                            // error consumer below, which hides progress and shows the error.
                            view?.showProgressState(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    //learning path article slot_stamp
    fun loadLearningPathArticleSlotStamp(pathId: Int,
                                         sectionId: Int,
                                         scheduleType: Int,
                                         actionApi: String?,
                                         courseId: Int,
                                         articleId: Int,
                                         slotId: Int,
                                         slotStampId: Int,
                                         slotType: Int,
                                         status: Int,
                                         device: String,
                                         articleDuration: Int) {
        checkViewAttached()
        // scheduleType 0 picks the learning-path stamp endpoint and any other value picks the
        // schedule stamp endpoint. Both take the same nine arguments in the same order.
        addDisposable(
                (if (scheduleType == 0) mDataManager.callLearningPathArticleSlotStamp(pathId, sectionId, courseId, articleId, slotId, slotStampId, slotType, status, device)
                else mDataManager.callLearningPathScheduleArticleSlotStamp(pathId, sectionId, courseId, articleId, slotId, slotStampId, slotType, status, device))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            when (response.code()) {
                                in ServiceResult.success -> {
                                    view?.showProgressState(response.body()!!)
                                }
                                in ServiceResult.error -> {
                                    view?.hideProgress()
                                }
                            }
                        }, { e ->
                            view?.hideProgress()
                            view?.showError(e)
                        }))
    }



    //learning path course article detail
    fun loadLearningPathCourseArticleDetail(pathId: Int, courseId: Int, scheduleType: Int, sectionId: Int, articleId: Int, slotId: Int) {
        // This is the first step of the detail chain. The related-material step hides the progress
        // when its response arrives, and each later step shows it and hides it again.
        view?.showProgress()
        checkViewAttached()
        addDisposable(
                (if (scheduleType == 0) mDataManager.callLearningPathCourseSectionArticleDetail(pathId, courseId, sectionId, articleId, slotId)
                else mDataManager.callLearningPathScheduleCourseSectionArticleDetail(pathId, courseId, sectionId, articleId, slotId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            when (response.code()) {
                                in ServiceResult.success -> {
                                    // Stored first, because the chained callback below reads this
                                    // field only after all the follow-up calls have finished.
                                    mObviLinDetail = response.body()!!


                                    // Here slotId, not articleId, is passed on, so the
                                    // related-material, gamification and review calls are all
                                    // keyed by slotId. A null content_type, or a null id, becomes
                                    // contentType 0.
                                    loadContentRelatedMaterial(mObviLinDetail.content_type?.id ?: 0, slotId) {
                                        // Runs only after related materials, criteria and reviews
                                        // have all succeeded. An error code or a thrown error at
                                        // any step ends the chain without calling it.
                                        view?.showArticleDetail(mObviLinDetail, materials, criteria, responseList)
                                    }
                                }
                                in ServiceResult.error -> {
                                    view?.showErrorCode(response.code())
                                }
                            }
                        }, { e ->
                            view?.hideProgress()
                            view?.showError(e)
                        }))
    }

    //course section article detail
    fun loadCourseSectionArticleDetail(pathId: Int, sectionId: Int, articleId: Int) {
        view?.showProgress()
        checkViewAttached()
        // Sends pathId, sectionId and articleId in that order. articleId also keys the follow-up
        // calls.
        addDisposable(mDataManager.callCourseSectionArticleDetail(pathId, sectionId, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mObviLinDetail = response.body()!!


                            // Example: an article whose content_type is null asks for related
                            // material with contentType 0 and this articleId.
                            loadContentRelatedMaterial(mObviLinDetail.content_type?.id ?: 0, articleId) {
                                view?.showArticleDetail(mObviLinDetail, materials, criteria, responseList)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    //learning path schedule class article detail
    fun loadLearningPathScheduleClassArticleDetail(pathId: Int, scheduleId: Int, classId: Int, sectionId: Int, articleId: Int) {
        view?.showProgress()
        checkViewAttached()
        // Sends all five ids to the schedule class-section detail endpoint. The last one,
        // articleId, also keys the follow-up calls.
        addDisposable(mDataManager.callLearningPathScheduleClassSectionArticleDetail(pathId, scheduleId, classId, sectionId, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mObviLinDetail = response.body()!!


                            // The chain from here matches the other loaders: related materials,
                            // then criteria, then reviews, then the view.
                            loadContentRelatedMaterial(mObviLinDetail.content_type?.id ?: 0, articleId) {
                                view?.showArticleDetail(mObviLinDetail, materials, criteria, responseList)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    //learning path class article detail
    fun loadClassArticleDetail(pathId: Int, classId: Int, articleId: Int) {
        view?.showProgress()
        checkViewAttached()
        // Sends pathId, classId and articleId in that order. The success path then starts the same
        // follow-up chain keyed by articleId.
        addDisposable(mDataManager.callClassArticleDetail(pathId, classId, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mObviLinDetail = response.body()!!


                            loadContentRelatedMaterial(mObviLinDetail.content_type?.id ?: 0, articleId) {
                                view?.showArticleDetail(mObviLinDetail, materials, criteria, responseList)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    //learning path section article detail
    fun loadLearningPathSectionArticleDetail(articleId: Int, pathId: Int, sectionId: Int, scheduleType: Int) {
        view?.showProgress()
        checkViewAttached()
        // scheduleType 0 picks the plain section endpoint and any other value the schedule section
        // endpoint. articleId comes first among the parameters but third in both calls.
        addDisposable(
                (if (scheduleType == 0) mDataManager.callLearningPathSectionArticleDetail(pathId, sectionId, articleId)
                else mDataManager.callLearningPathScheduleSectionArticleDetail(pathId, sectionId, articleId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            when (response.code()) {
                                in ServiceResult.success -> {
                                    mObviLinDetail = response.body()!!


                                    loadContentRelatedMaterial(mObviLinDetail.content_type?.id ?: 0, articleId) {
                                        view?.showArticleDetail(mObviLinDetail, materials, criteria, responseList)
                                    }
                                }
                                in ServiceResult.error -> {
                                    view?.showErrorCode(response.code())
                                }
                            }
                        }, { e ->
                            view?.hideProgress()
                            view?.showError(e)
                        }))
    }

    //learning material matria related
    fun loadContentRelatedMaterial(contentType: Int, selectedArticleId: Int, callSuccess: () -> Unit) {
        // This is the second step of the detail chain. Its callSuccess is passed unchanged through
        // the gamification and review steps, so it fires only when all three of those steps
        // succeed.
        view?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentRelatedMaterial(contentType, selectedArticleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    // Progress is hidden before the code check, so it is cleared on success and on
                    // error codes alike.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // The results are rebuilt as a JSONArray, then parsed by Gson into
                            // ObviLin objects. They replace the previous contents of materials.
                            materials.clear()
                            // Example: results holding two article objects leave materials with
                            // two ObviLin entries. If the parse throws, materials stays empty
                            // because it was cleared first, and the error consumer runs.
                            materials.addAll(Gson().fromJson(JSONArray(response.body()!!.results).toString(), object : TypeToken<Collection<ObviLin>>() {}.type))


                            // selectedArticleId is passed on, so the criteria and the reviews are
                            // fetched for the same id as the related materials.
                            loadArticleGamificationPoint(selectedArticleId) {
                                callSuccess()
                            }
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }


    /**
     * This is the third step. It stores the criteria and then calls reviewArticle, so the caller's
     * callSuccess is reached only through the review step.
     */
    fun loadArticleGamificationPoint(articleId: Int, callSuccess: () -> Unit) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callArticleGamificationPoint(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Written before reviewArticle starts, so the field is already set
                            // when the final callback reads it.
                            criteria = response.body()!!

                            reviewArticle(articleId) {
                                callSuccess()
                            }
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                }))
    }

    /**
     * This is the last step. It stores the review list in responseList, and only after that runs
     * callSuccess.
     */
    fun reviewArticle(articleId: Int, callSuccess: () -> Unit) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callArticleReview(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.hideProgress()
                    when (response.code()) {
                        in ServiceResult.success -> {

                            // An empty body makes !! throw here. The throw goes to the error
                            // consumer, and callSuccess is skipped.
                            responseList = response.body()!!

                            callSuccess()
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                }))
    }

    /**
     * Posts a new review, or edits an existing one when isEdited is true. It sends the CSRF token
     * from the DataManager together with a ReviewMessageRequest built from rating and message,
     * then reloads the reviews and passes them to callSuccess.
     */
    fun postReviewMessage(reviewId: Int, reviewMessage: String, rating: Int, isEdited: Boolean, callSuccess: (BaseResponseList)->Unit) {
        view?.showLoading()
        checkViewAttached()
        // getCSRFToken is read once when this line runs, before the request is subscribed. The
        // same ReviewMessageRequest shape is used for both the edit endpoint and the post
        // endpoint.
        addDisposable((if (isEdited) mDataManager.callArticleReviewEditPost(mDataManager.getCSRFToken(), reviewId, ReviewMessageRequest(rating, reviewMessage))
        else mDataManager.callArticleReviewPost(mDataManager.getCSRFToken(), reviewId, ReviewMessageRequest(rating, reviewMessage)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                        }
                        in ServiceResult.error -> {
                            // observeOn before flatMap puts this code check on the main thread.
                            // The reload below runs whatever code the post returned, so an error
                            // code is shown but does not stop the reload.
                            view?.showErrorCode(response.code())
                        }
                    }

                    // reload the reviews after posting
                    mDataManager.callArticleReview(reviewId).subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view?.showEmpty()
                    // showEmpty runs on every outcome of the reload, including thrown errors,
                    // before the code is checked.
                    when (response.code()) {
                        in ServiceResult.success -> {

                            // The reloaded list goes only to the callback. responseList is not
                            // updated here.
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.showEmpty()
                    view?.showError(e)
                }))
    }


    /**
     * Fetches the detail by article id alone, then runs the same related-material, criteria and
     * review chain.
     */
    fun loadArticleDetail(articleId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callArticleDetail(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // An empty body makes !! throw, and the throw lands in the error
                            // consumer below.
                            mObviLinDetail = response.body()!!


                            // Example: content_type with id 5 asks for related material with
                            // contentType 5 and this articleId.
                            loadContentRelatedMaterial(mObviLinDetail.content_type?.id ?: 0, articleId) {
                                view?.showArticleDetail(mObviLinDetail, materials, criteria, responseList)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    /**
     * Sends the first eleven parameters to the onboarding stamp call. Success passes the body to
     * showProgressState, and an error code only hides the progress.
     */
    fun loadOnboardArticleSlotStamp(onboardId: Int, sectionId: Int, courseId: Int, pathId: Int, articleId: Int, slotId: Int, slotStampId: Int, slotType: Int, status: Int, courseType: Int, device: String, articleDuration: Int) {
        checkViewAttached()
        addDisposable(mDataManager.callOnboardArticleSlotStamp(
                onboardId, sectionId, courseId, pathId, articleId, slotId, slotStampId, slotType, status, courseType, device)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            view?.showProgressState(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            view?.hideProgress()
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    fun loadOnboardSectionCourseSlotStamp(onboardId: Int, sectionId: Int, courseId: Int, pathId: Int, queryMap: HashMap<String, Any>) {
        // With no view attached this returns at once and sends nothing. The detail loaders call
        // checkViewAttached instead.
        if (!hasView()) return
        // Both response branches are empty, so only a thrown error reaches the view.
        addDisposable(mDataManager.callOnboardSectionCourseSlotStamp(onboardId, sectionId, courseId, pathId, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {

                            // do nothing
                        }
                        in ServiceResult.error -> {
                        }
                    }
                }, { e ->
                    view?.showError(e)
                }))
    }

    /**
     * The five ids go to the onboarding course-slot detail endpoint in order. The last id,
     * articleId, also keys the follow-up calls.
     */
    fun loadOnboardSectionArticleDetail(onboardId: Int, sectionId: Int, courseId: Int, pathId: Int, articleId: Int) {
        view?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callOnboardSectionCourseSlotArticleDetail(onboardId, sectionId, courseId, pathId, articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mObviLinDetail = response.body()!!


                            // A null content_type or a null id becomes contentType 0 for the
                            // related-material request.
                            loadContentRelatedMaterial(mObviLinDetail.content_type?.id ?: 0, articleId) {
                                view?.showArticleDetail(mObviLinDetail, materials, criteria, responseList)
                            }
                        }
                        in ServiceResult.error -> {
                            view?.showErrorCode(response.code())
                        }
                    }
                }, { e ->
                    view?.hideProgress()
                    view?.showError(e)
                })
        )
    }

    fun loadCourseSlotStamp(pathId: Int, sectionId: Int, queryMap: HashMap<String, Any>) {
        // The same early return applies as in the other stamp methods: without a view nothing is
        // sent.
        if (!hasView()) return
        // The error consumer here is empty, so a failed stamp makes no view call at all.
        addDisposable(mDataManager.callCourseSlotStamp(pathId, sectionId, queryMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {

                            // do nothing
                        }
                        in ServiceResult.error -> {
                        }
                    }
                }, {}))
    }

    fun loadSectionCourseSlotStamp(pathId: Int, sectionId: Int, scheduleType: Int, courseId: Int, slotId: Int, queryMap: HashMap<String, Any>) {
        if (!hasView()) return
        // scheduleType 0 uses the learning-path section endpoint and any other value the schedule
        // section endpoint. queryMap goes unchanged to either one.
        addDisposable((if (scheduleType == 0) mDataManager.callLearningPathSectionCourseSlotStamp(pathId, sectionId, courseId, slotId, queryMap)
        else mDataManager.callLearningPathScheduleSectionCourseSlotStamp(pathId, sectionId, courseId, slotId, queryMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {

                            // do nothing
                        }
                        in ServiceResult.error -> {
                        }
                    }
                }, { e ->
                    view?.showError(e)
                }))
    }
}
