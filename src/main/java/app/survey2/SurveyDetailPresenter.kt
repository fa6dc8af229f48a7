/*
 * Fetches one survey's details from one of many DataManager endpoints, picked by where the survey
 * sits (course, course section, class slot, learning path, onboarding step, public request or
 * standalone), and hands them to the attached ChangeFragmentListener view. Every loader follows
 * the same path: show loading, run the request on the IO scheduler, observe on the Android main
 * thread, then branch on the HTTP code against ServiceResult.success and ServiceResult.error. On
 * success the body is stored in the shared mSurveyDetail. If gamification is enabled, the loader
 * chains into loadSurveyCriteria, which shows the detail together with the criteria body;
 * otherwise the detail is shown at once with null criteria. Transport failures go to showError,
 * and the three showSurvey methods at the end only switch which screen the view displays.
 */
package app.survey2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import surveydetail.ChangeFragmentListener
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Presenter for the survey detail screen. Its view is reached through the nullable view property,
 * so each view?. call made while no view is set does nothing rather than failing.
 */
class SurveyDetailPresenter : BasePresenter<ChangeFragmentListener> {

    /**
     * Source of every request and of the gamification flag checked after each detail load; it is
     * public and is also passed whole to the view by showSurveyResult.
     */
    val mDataManager: DataManager
    /**
     * Holds the last survey body stored by any successful loader and is read only by
     * loadSurveyCriteria, so a criteria load must follow a detail load that succeeded. If two
     * loads are in flight at once, the later success overwrites the earlier one before its
     * criteria are shown.
     */
    private lateinit var mSurveyDetail:Survey

    constructor(mDataManager: DataManager):super(){
        this.mDataManager=mDataManager
    }

    override fun attachView(mvpView: ChangeFragmentListener) {
        super.attachView(mvpView)
    }

    /**
     * Loads a survey inside a course section. The four ids go positionally to
     * callCourseSectionSurveyDetail, and only surveyId is reused for the criteria request.
     */
    fun loadCourseSectionSurveyDetail(courseId:Int,classesId: Int, sectionId:Int, surveyId: Int){
        // Every path that ends this load calls hideLoading to pair with this call. That happens
        // either in this method or, when gamification is on, inside loadSurveyCriteria.
        view?.showLoading()
        checkViewAttached()
        // subscribeOn moves the request onto the IO scheduler, and observeOn delivers both
        // callbacks on the Android main thread, where the view calls below run. Every loader
        // repeats this same chain.
        val disposable= mDataManager.callCourseSectionSurveyDetail(courseId,classesId,sectionId,surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    // The !! throws when a success response has a null body. In
                                    // RxJava 2, an exception thrown in the success lambda is
                                    // passed on to the error lambda, so the user sees showError
                                    // instead of the app crashing.
                                    mSurveyDetail=result.body()!!
                                    // With gamification on, the loading indicator stays up and the
                                    // detail is shown only once the criteria response arrives.
                                    // With it off, the detail is shown now with null criteria.
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    // For a server-side failure, the raw HTTP code goes to
                                    // showServiceError. A code in neither ServiceResult.success
                                    // nor ServiceResult.error matches no branch, so the view gets
                                    // no further call for this load.
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            // Receives transport failures, and also any exception thrown in the
                            // success lambda above, such as a null body.
                            view?.showError(error)
                        }
                )
        // The subscription is handed to BasePresenter through addDisposable rather than kept in
        // this class.
        addDisposable(disposable)
    }

    /**
     * Loads a survey attached to a class slot, either directly or through a generated
     * learning-path schedule.
     */
    fun loadSlotSurveyDetail(courseId:Int,classesId: Int,slotId:Int,learningPathGenerate: Boolean,scheduleId: Int,scheduleSectionId: Int){
        view?.showLoading()
        checkViewAttached()
        // The learning-path endpoint is used only when learningPathGenerate is true and both
        // schedule ids are nonzero. For example, true with scheduleId 5 and scheduleSectionId 0
        // falls back to callClassesSlotSurveyDetail, which receives neither schedule id.
        var observable = if (learningPathGenerate&&scheduleId!=0  &&scheduleSectionId!=0)
            // In this endpoint the schedule ids come first, followed by courseId, classesId and
            // slotId.
            mDataManager.callLearningPathScheduleSectionClassesSlotSurveyDetail(scheduleId,scheduleSectionId,courseId,classesId,slotId)
        else
            mDataManager.callClassesSlotSurveyDetail(courseId,classesId,slotId)

        val disposable=observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        // The caller hands the survey id in as slotId, so the
                                        // criteria are the survey's.
                                        loadSurveyCriteria(slotId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Course-level variant with the same flow as loadCourseSectionSurveyDetail, but without a
     * section id.
     */
    fun loadCourseSurveyDetail(courseId:Int,classesId: Int,surveyId: Int){
        view?.showLoading()
        checkViewAttached()
        val disposable=mDataManager.callCourseSurveyDetail(courseId,classesId,surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }
    /**
     * Second step of the gamified flow. It makes no showLoading call of its own and relies on the
     * indicator the detail loader left showing. The constant 1 is passed to callSurveyCriteria as
     * given. On success it pairs the stored mSurveyDetail with the criteria body. If it runs
     * before any detail load has succeeded, reading the lateinit field throws inside the success
     * lambda, and the error lambda runs instead.
     */
    fun loadSurveyCriteria(surveyId: Int){
        checkViewAttached()
        val disposable=mDataManager.callSurveyCriteria(surveyId,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            view?.hideLoading()
                            // hideLoading has already run for every response, so neither branch
                            // needs its own. A code in neither range still leaves the detail
                            // unshown.
                            when(result.code()){
                                in ServiceResult.success->{
                                    // A null criteria body makes !! throw, which ends in showError
                                    // through the error lambda.
                                    view?.showSurveyDetail(mSurveyDetail,result.body()!!)
                                }
                                in ServiceResult.error->{
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Standalone survey: only the survey id is sent, and that same id is used for the criteria.
     */
    fun loadSurveyDetail(surveyId: Int){
        view?.showLoading()
        checkViewAttached()

        val disposable= mDataManager.callSurveyDetail(surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Loads a course survey reached through a learning-path section, with scheduleType choosing
     * between two endpoint families.
     */
    fun loadLearningPathSectionCourseSurveyDetail(scheduleId:Int,scheduleSectionId: Int,scheduleType: Int,courseId:Int,classesId: Int,surveyId: Int){
        view?.showLoading()
        checkViewAttached()
        // scheduleType 0 selects the learning-path section endpoint, and every other value, for
        // example 1 or -1, selects the schedule-section endpoint. Both receive the same five ids
        // in the same order.
        val observable= if (scheduleType==0){
            mDataManager. callLearningPathSectionCourseSurveyDetail(scheduleId,scheduleSectionId,courseId,classesId,surveyId)
        }
        else{
            mDataManager. callLearningPathScheduleSectionCourseSurveyDetail(scheduleId,scheduleSectionId,courseId,classesId,surveyId)
        }

        val disposable=observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Like loadLearningPathSectionCourseSurveyDetail, but for a survey inside a course section, so
     * courseSectionId is added before surveyId in both endpoint calls.
     */
    fun loadLearningPathSectionCourseSectionSurveyDetail(scheduleId:Int,scheduleSectionId: Int,scheduleType:Int,courseId: Int,classesId: Int,courseSectionId: Int,surveyId: Int){
        view?.showLoading()
        checkViewAttached()
        // The same selection rule applies: only scheduleType 0 picks the learning-path section
        // endpoint, and any other value picks the schedule-section one.
        val observable= if (scheduleType==0){
            mDataManager.callLearningPathSectionCourseSectionSurveyDetail(scheduleId,scheduleSectionId,courseId,classesId,courseSectionId,surveyId)
        }
        else{
            mDataManager.callLearningPathScheduleSectionCourseSectionSurveyDetail(scheduleId,scheduleSectionId,courseId,classesId,courseSectionId,surveyId)
        }

        val disposable=observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }
    /**
     * Takes surveyId first, but both endpoints expect scheduleId, scheduleSectionId and then
     * surveyId, so the arguments are reordered here.
     */
    fun loadLearningPathSurveyDetail(surveyId: Int,scheduleId: Int,scheduleType: Int,scheduleSectionId: Int){
        view?.showLoading()
        checkViewAttached()
        // scheduleType 0 selects callLearningPathSurveyDetail, and any other value selects the
        // schedule variant.
        val observable=if (scheduleType==0){
            mDataManager.callLearningPathSurveyDetail(scheduleId,scheduleSectionId,surveyId)
        } else{
            mDataManager.callLearningPathScheduleSurveyDetail(scheduleId,scheduleSectionId,surveyId)
        }
        val disposable=observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Note the parameter order: surveyId, scheduleId, scheduleSectionId, scheduleType,
     * courseSectionId. Both endpoints instead take the schedule ids, then courseSectionId, then
     * surveyId.
     */
    fun loadLearningPathSectionSurveyDetail(surveyId: Int,scheduleId: Int,scheduleSectionId: Int,scheduleType: Int,courseSectionId: Int){
        view?.showLoading()
        checkViewAttached()
        // scheduleType 0 selects the learning-path section endpoint, and every other value selects
        // the schedule-section endpoint.
        val observable=if (scheduleType==0){
            mDataManager.callLearningPathSectionSurveyDetail(scheduleId,scheduleSectionId,courseSectionId,surveyId)
        }
        else{
            mDataManager. callLearningPathScheduleSectionSurveyDetail(scheduleId,scheduleSectionId,courseSectionId,surveyId)
        }
        val disposable=observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Loads a course survey inside an onboarding section. The five ids are forwarded in the same
     * order they arrive, and surveyId alone drives the criteria request.
     */
    fun loadOnboardSectionCourseSurveyDetail(sectionId:Int,courseId:Int,courseSectionId: Int,stepNumber: Int,surveyId: Int){
        view?.showLoading()
        checkViewAttached()
        val disposable=mDataManager.callOnboardSectionCourseSurveyDetail(sectionId,courseId,courseSectionId,stepNumber,surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Both stemNumber and stepNumber are forwarded unchanged, in that order, between
     * courseSectionId and surveyId. Swapping them at a call site would not be caught, since both
     * are Int.
     */
    fun loadOnboardSectionCourseSectionSurveyDetail(sectionId: Int,courseId: Int,courseSectionId: Int,stemNumber:Int,stepNumber: Int,surveyId: Int){
        view?.showLoading()
        checkViewAttached()
        val disposable=mDataManager.callOnboardSectionCourseSectionSurveyDetail(sectionId,courseId,courseSectionId,stemNumber,stepNumber,surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Takes surveyId first, but callSurveyOnboardDetail expects sectionId, stepNumber, then
     * surveyId. Callers must match this method's order, not the endpoint's.
     */
    fun loadSurveyOnboardDetail(surveyId: Int,sectionId: Int,stepNumber: Int){
        view?.showLoading()
        checkViewAttached()
        val disposable=mDataManager.callSurveyOnboardDetail(sectionId,stepNumber,surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Takes surveyId before publicRequestId, while the endpoint takes publicRequestId first.
     * Because both are Int, swapped arguments at a call site compile without error.
     */
    fun loadPublicRequestSurveyDetail(surveyId: Int,publicRequestId: Int){
        view?.showLoading()
        checkViewAttached()
        val disposable=mDataManager.callPublicRequestSurveyDetail(publicRequestId,surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {result->
                            when(result.code()){
                                in ServiceResult.success->{
                                    mSurveyDetail=result.body()!!
                                    if (mDataManager.getGamificationIsEnable()){
                                        loadSurveyCriteria(surveyId)
                                    }
                                    else{
                                        view?.hideLoading()
                                        view?.showSurveyDetail(mSurveyDetail,null)
                                    }
                                }
                                in ServiceResult.error->{
                                    view?.hideLoading()
                                    view?.showServiceError(result.code())
                                }
                            }
                        },
                        {error ->
                            view?.hideLoading()
                            view?.showError(error)
                        }
                )
        addDisposable(disposable)
    }

    /**
     * Only tells the view to switch to the intro screen; it starts no request and touches no
     * presenter state.
     */
    fun showSurveyIntro(){
        view?.showIntro()
    }
    /**
     * Only tells the view to switch to the form screen; no request or state change is involved.
     */
    fun showSurveyForm(){
        view?.showForm()
    }
    /**
     * Switches the view to the result screen and hands it this presenter's DataManager.
     */
    fun showSurveyResult(){
        view?.showResult(mDataManager)
    }
}
