/*
 * Runs the network side of an exam screen. Each public request method shows a loading or progress
 * indicator, sends one DataManager request on the IO scheduler, and then, on the main thread,
 * either calls ExamTestingView or chains into another method here. Four kinds of exam are covered:
 * plain exams keyed by e, classes exams, onboard sections and course sections. Many methods choose
 * an endpoint family, either by sq == 0 or by the sc, lp and sq rule. A start call stores its body
 * in examStart and fetches the section it names; a submit chains into a check, and a finish chains
 * into a status poll that repeats every 2500 ms while the server answers 202.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ExamSubmitRequest
import com.talsazo.hrd.data.model.response.success.exam.ExamStart
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import app.decoration.HeaderLinkResolver
import retrofit2.Response
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Its only state is dataManager and the last examStart. Every other id travels as a method
 * parameter, so a caller must pass matching ids to each step of a submit-then-check or
 * finish-then-poll chain. Each request subscription is handed to addDisposable from BasePresenter.
 */
class ExamTestingPresenter(private val dataManager: DataManager) :
    BasePresenter<ExamTestingView>() {
  /**
   * Assigned only inside the flatMap of the start methods, from the body of a successful start
   * response, and read at once for its section to request the first section detail. Being
   * lateinit, it holds no value until the first successful start.
   */
  private lateinit var examStart: ExamStart

  /**
   * Only calls view.showSubmitSuccess, whatever the method name suggests; the safe call skips it
   * when no view is attached.
   */
  fun showQuestionFragment() {
    view?.showSubmitSuccess()
  }

  /**
   * Adds nothing to BasePresenter.attachView; all attach behaviour comes from the superclass.
   */
  override fun attachView(mvpView: ExamTestingView) {
    super.attachView(mvpView)
  }

  /**
   * Ends a learning-path section exam. sq == 0 selects the section endpoint and any other sq the
   * schedule endpoint, and both get the same four ids. On a success code loading stays visible and
   * control passes to loadSectionExamStatus, which hides it when polling stops; an error code or a
   * thrown failure hides it here.
   */
  fun finishLearningPathExam(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int) {
    // Showing loading before the request lets one indicator span the whole finish-then-poll chain,
    // because the success branch below never hides it.
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamFinish(
          learningPathId, sectionId, section_exam, h)
    } else {
      dataManager.callLearningPathScheduleSectionExamFinish(
          learningPathId, sectionId, section_exam, h)
    }
    // The request runs on Schedulers.io and its result is observed on the Android main thread, so
    // every view call inside subscribe happens on the UI thread.
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // The success range is tested first, so a code in both ranges takes the success branch.
          // A code in neither range matches no branch and changes nothing on the view.
          when (it.code()) {
            in ServiceResult.success -> {
              // sq is forwarded unchanged, so the status poll uses the same section or schedule
              // endpoint family that the finish call used.
              loadSectionExamStatus(learningPathId, sectionId,
                  sq, section_exam, h)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          // With Retrofit responses wrapped in Response, HTTP error codes arrive in the branches
          // above. This handler receives thrown failures such as an I/O error, where there is no
          // status code to show.
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard counterpart of finishLearningPathExam. There is no schedule variant, and success continues
   * into loadOnboardExamStatus polling with the same four ids.
   */
  fun finishOnboardExam(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamFinish(
        onboardId, sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              // Loading stays up here; onExamStatusPolled hides it once the poll reaches 200 or an
              // error-range code.
              loadOnboardExamStatus(onboardId, sectionId, section_exam, h)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Asks the server to grade a classes exam. The schedule-classes endpoint is chosen only when sc
   * is true and both lp and sq are non-zero. For example, sc = true, lp = 5, sq = 0 still falls to
   * callClassesExamCheck. h and classesexam are never sent; they ride along to
   * checkClassesExamResponse to become the first two arguments of showAnswerMap.
   */
  fun checkClassesExam(cq: Int, classes_section: Int,
      classe: Int, classesexam: Int, h: Int, sc: Boolean, lp: Int, sq: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sc && lp != 0 && sq != 0) {
      dataManager.callLearningPathScheduleSectionClassesExamCheck(
          lp, sq, cq, classes_section, classe)
    } else {
      dataManager.callClassesExamCheck(cq, classes_section, classe)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          checkClassesExamResponse(h, classesexam, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Turns a check response into an answer map for the view. A success code gives an empty HashMap,
   * 423 gives the results parsed from the response, and an error-range code shows the code
   * instead. Loading is hidden before the when, so it goes away for every code, matched or not.
   */
  private fun checkClassesExamResponse(h: Int, classesexam: Int,
      response: Response<*>) {
    view?.hideLoading()
    when (response.code()) {
      in ServiceResult.success -> {
        view?.showAnswerMap(h, classesexam, HashMap())
      }
      // 423: the check results are parsed from the response
      423 -> {
        // when takes the first matching branch, and 423 is tested after the success range but
        // before the error range. So 423 lands here even if ServiceResult.error contains it.
        // results!! throws NullPointerException when the parser returns null results.
        view?.showAnswerMap(h, classesexam,
            ErrorResponseParser.parseCheckError(response).results!!)
      }
      in ServiceResult.error -> {
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Grades the plain exam identified by e. Only e is sent; h and nextQuestionId pass through to
   * onExamCheckResponse, which hands them to showAnswerMap in the order nextQuestionId, h.
   */
  fun checkExam(e: Int, h: Int, nextQuestionId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callExamCheck(e)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          onExamCheckResponse(nextQuestionId, h, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Same three-way split as checkClassesExamResponse: success gives an empty map, 423 gives the
   * parsed check results, and an error-range code is shown. Here hideLoading sits inside each
   * branch instead of before the when.
   */
  private fun onExamCheckResponse(nextQuestionId: Int, h: Int,
      response: Response<*>) {
    when (response.code()) {
      in ServiceResult.success -> {
        view?.hideLoading()
        view?.showAnswerMap(nextQuestionId, h, HashMap())
      }
      423 -> {
        view?.hideLoading()
        view?.showAnswerMap(nextQuestionId, h,
            ErrorResponseParser.parseCheckError(response).results!!)
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Fetches the answer detail of one exam section, using the progress indicator rather than the
   * loading one. sq == 0 picks the section endpoint and any other value the schedule endpoint;
   * both receive the five ids plus resourceType. Progress is hidden before the code is examined,
   * so it disappears for every response.
   */
  fun getLearningPathExamAnswer(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, resourceId: Int, resourceType: Int) {
    view?.showProgress()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamSectionAnswerDetail(
          learningPathId, sectionId, section_exam, h, resourceId,
          resourceType)
    } else {
      dataManager.callLearningPathScheduleSectionExamSectionAnswerDetail(
          learningPathId, sectionId, section_exam, h, resourceId,
          resourceType)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              // body()!! expects a success response to carry a body; a null body throws
              // NullPointerException at this point.
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard counterpart of getLearningPathExamAnswer with no schedule variant. resourceId and
   * resourceType are both sent.
   */
  fun getOnboardExamAnswer(onboardId: Int,
      sectionId: Int, section_exam: Int, h: Int,
      resourceId: Int, resourceType: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamSectionAnswerDetail(
        onboardId, sectionId, section_exam, h, resourceId,
        resourceType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Finishes a classes exam, choosing the schedule-classes endpoint under the same rule as
   * checkClassesExam: sc true and lp and sq both non-zero. A success code starts
   * loadClassesExamStatus with all six arguments unchanged, so the status poll stays in the same
   * endpoint family as the finish.
   */
  fun finishEventExam(classesId: Int, classesSectionId: Int,
      classesExamId: Int, sc: Boolean, lp: Int, sq: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sc && lp != 0 && sq != 0) {
      dataManager.callLearningPathScheduleSectionClassesExamFinish(
          lp, sq, classesId, classesSectionId, classesExamId)
    } else {
      dataManager.callClassesExamFinish(classesId, classesSectionId,
          classesExamId)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              // Loading is deliberately left visible; loadClassesExamStatusResponse hides it on
              // 200 or an error-range code.
              loadClassesExamStatus(classesId, classesSectionId,
                  classesExamId, sc, lp, sq)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Finishes the plain exam whose id is passed as nextQuestionId. Unlike the other finish methods
   * it does no status polling: a success code hides loading and goes straight to
   * showPreviousQuestion.
   */
  fun finishExam(nextQuestionId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callExamFinish(nextQuestionId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              view?.hideLoading()
              view?.showPreviousQuestion()
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Loads one section detail identified by resourceId. It follows the getLearningPathExamAnswer
   * pattern but uses the loading indicator and sends no resourceType. sq == 0 again picks the
   * section endpoint over the schedule one.
   */
  fun getLearningPathSection(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, resourceId: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamSectionDetail(
          learningPathId, sectionId, section_exam, h, resourceId)
    } else {
      dataManager.callLearningPathScheduleSectionExamSectionDetail(
          learningPathId, sectionId, section_exam, h, resourceId)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideLoading()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard version of getLearningPathSection: a single endpoint, so no sq choice, and loading is
   * hidden before the code is examined.
   */
  fun getOnboardSection(onboardId: Int,
      sectionId: Int, section_exam: Int, h: Int, resourceId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamSectionDetail(
        onboardId, sectionId, section_exam, h, resourceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideLoading()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Fetches a classes exam answer detail. It takes no sc, lp or sq, so it always uses the plain
   * classes endpoint, even for an exam whose start went through the schedule-classes endpoint.
   */
  fun getEventExamAnswer(classesId: Int, classesSectionId: Int,
      classesExamId: Int, h: Int, resourceId: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callClassesExamSectionAnswerDetail(
        classesId, classesSectionId, classesExamId, h, resourceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Plain-exam answer detail keyed by e, h and resourceId, shown under the progress indicator,
   * which is hidden before the code is examined.
   */
  fun getExamAnswer(e: Int, h: Int, resourceId: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callExamSectionAnswerDetail(
        e, h, resourceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Loads slot material for a learning-path section exam, with the sq == 0 endpoint choice. No
   * indicator is shown or hidden. materialType is never sent; it is only handed back to
   * showSlotDetail with the body.
   */
  fun getLearningPathMaterial(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, e: Int, materialType: String) {
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamSlotDetail(
          learningPathId, sectionId, section_exam, h, e)
    } else {
      dataManager.callLearningPathScheduleSectionExamSlotDetail(
          learningPathId, sectionId, section_exam, h, e)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              // resolve receives the response headers and dataManager. It is called before
              // showSlotDetail in the same main-thread callback, so it has returned before the
              // view gets the slot.
              HeaderLinkResolver.resolve(it.headers(), dataManager)
              view?.showSlotDetail(it.body()!!, materialType)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Starts an onboard section exam and loads its first section in one chain. Because of the
   * observeOn before it, flatMap runs on the main thread: it stores the start body in examStart
   * and returns a section-detail request, which subscribeOn moves back to IO. The final observeOn
   * brings the detail response to the main thread, where progress is hidden.
   */
  fun getOnboardExam(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamStart(
        onboardId, sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          when (it.code()) {
            in ServiceResult.success -> {
              examStart = it.body()!!
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
              clearDisposables()
            }
          }
          // The section to load comes from the start response just stored in examStart, so the
          // caller never supplies it. The other ids are the four given to this method.
          dataManager.callOnboardSectionExamSectionDetail(
              onboardId, sectionId, section_exam, h, examStart.section)
              .subscribeOn(Schedulers.io())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // Progress is hidden only when the detail response arrives, so one indicator covers both
          // the start request and the detail request.
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Loads section h of a classes exam under the sc, lp, sq rule. The schedule variant also sends
   * lp and sq ahead of the classes ids; the plain one sends only the three classes ids and h.
   */
  fun getEventSection(classesId: Int, classesSectionId: Int,
      classesExamId: Int, h: Int, sc: Boolean, lp: Int, sq: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sc && lp != 0 && sq != 0) {
      dataManager.callLearningPathScheduleSectionClassesExamSectionDetail(
          lp, sq, classesId, classesSectionId, classesExamId, h)
    } else {
      dataManager.callClassesExamSectionDetail(classesId,
          classesSectionId, classesExamId, h)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideLoading()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Plain-exam section detail keyed by e and h, under the loading indicator.
   */
  fun getExamSection(e: Int, h: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callExamSectionDetail(e, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideLoading()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Start-then-detail chain for learning-path exams. sq is tested twice, once for the start
   * endpoint and again inside flatMap for the detail endpoint, so both requests stay in one
   * family. sq = 0 uses section endpoints; sq = 3 uses schedule endpoints for both.
   */
  fun getLearningPathExam(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int) {
    view?.showProgress()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamStart(learningPathId,
          sectionId, section_exam, h)
    } else {
      dataManager.callLearningPathScheduleSectionExamStart(
          learningPathId, sectionId, section_exam, h)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          when (it.code()) {
            in ServiceResult.success -> {
              examStart = it.body()!!
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
              clearDisposables()
            }
          }
          // The section id comes from examStart.section, which the success branch just above sets
          // from this start response.
          val detailReq = if (sq == 0) {
            dataManager.callLearningPathSectionExamSectionDetail(
                learningPathId, sectionId, section_exam, h,
                examStart.section)
          } else {
            dataManager.callLearningPathScheduleSectionExamSectionDetail(
                learningPathId, sectionId, section_exam, h,
                examStart.section)
          }
          detailReq.subscribeOn(Schedulers.io())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Submits an answer to a classes exam, with the token taken from dataManager.csrfToken at the
   * moment of the call. On success it goes straight to checkClassesExam, passing resourceId in the
   * h slot and resourceType in the classesexam slot. Those two values therefore become the first
   * two arguments of showAnswerMap.
   */
  fun submitEventAnswer(classesId: Int, classesSectionId: Int,
      classesExamId: Int, h: Int, resourceId: Int, resourceType: Int,
      examSubmit: ExamSubmitRequest, sc: Boolean, lp: Int, sq: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sc && lp != 0 && sq != 0) {
      dataManager.callLearningPathScheduleSectionClassesExamSectionSubmit(
          dataManager.csrfToken, lp, sq, classesId, classesSectionId,
          classesExamId, h, examSubmit)
    } else {
      dataManager.callClassesExamSectionSubmit(dataManager.csrfToken,
          classesId, classesSectionId, classesExamId, h, examSubmit)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              // Loading is not hidden here. checkClassesExam shows it again and
              // checkClassesExamResponse hides it once the check answers.
              checkClassesExam(classesId, classesSectionId, classesExamId,
                  resourceId, resourceType, sc, lp, sq)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Plain-exam slot material keyed by e and h. It uses the same header handling and the same lack
   * of an indicator as getLearningPathMaterial.
   */
  fun getExamMaterial(e: Int, h: Int, materialType: String) {
    checkViewAttached()
    val sub = dataManager.callExamSlotDetail(e, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              HeaderLinkResolver.resolve(it.headers(), dataManager)
              view?.showSlotDetail(it.body()!!, materialType)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Sends one onboard status request. onExamStatusPolled decides whether to stop or to schedule
   * another call of this same method with the same four ids.
   */
  fun loadOnboardExamStatus(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int) {
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamStatus(onboardId,
        sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          onExamStatusPolled(onboardId, sectionId, section_exam, h, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Decides the outcome of one onboard status response. 202 schedules a new poll, 200 hides
   * loading and shows the previous question, and an error-range code is shown. Worked case:
   * answers of 202, 202, 200 mean about 5000 ms of timer waits plus three round trips before
   * showPreviousQuestion.
   */
  private fun onExamStatusPolled(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int, response: Response<*>) {
    when (response.code()) {
      // 202: still processing, poll the status again after a delay
      202 -> {
        // The timer emits once after 2500 ms, and map calls loadOnboardExamStatus for its side
        // effect. That call subscribes to a fresh status request, which may in turn schedule the
        // next timer.
        Observable.timer(2500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
              loadOnboardExamStatus(onboardId, sectionId, section_exam, h)
            }
            .subscribe()
      }
      // Only an exact 200 ends polling with success; the ServiceResult.success range is not
      // consulted in this when.
      200 -> {
        view?.hideLoading()
        view?.showPreviousQuestion()
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Classes exam slot material, always from the plain classes endpoint because no sc, lp or sq is
   * taken. materialType is only passed back to the view.
   */
  fun getEventMaterial(classesId: Int, classesSectionId: Int,
      classesExamId: Int, h: Int, materialType: String) {
    checkViewAttached()
    val sub = dataManager.callClassesExamDetailSlotDetail(classesId,
        classesSectionId, classesExamId, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              HeaderLinkResolver.resolve(it.headers(), dataManager)
              view?.showSlotDetail(it.body()!!, materialType)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Start-then-detail chain for a plain exam. callExamStart(e) fills examStart, then
   * callExamSectionDetail(e, examStart.section) fetches its first section. One progress indicator
   * spans both requests.
   */
  fun getExam(e: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callExamStart(e)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          when (it.code()) {
            in ServiceResult.success -> {
              examStart = it.body()!!
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
              clearDisposables()
            }
          }
          dataManager.callExamSectionDetail(e, examStart.section)
              .subscribeOn(Schedulers.io())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Learning-path status poll. sq is carried into every retry, so each poll hits the section or
   * schedule endpoint that the first poll chose.
   */
  fun loadSectionExamStatus(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int) {
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamStatus(learningPathId,
          sectionId, section_exam, h)
    } else {
      dataManager.callLearningPathScheduleSectionExamStatus(
          learningPathId, sectionId, section_exam, h)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            // 202: still processing, poll the status again after a delay
            202 -> {
              // Each 202 schedules exactly one retry after 2500 ms, and a retry that answers 202
              // schedules the next. Polling therefore goes on until another code arrives or a
              // request fails.
              Observable.timer(2500L, TimeUnit.MILLISECONDS)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .map {
                    loadSectionExamStatus(learningPathId, sectionId,
                        sq, section_exam, h)
                  }
                  .subscribe()
            }
            // 200 is the only code that ends this poll successfully; a success-range code other
            // than 200 and 202 reaches the error test instead.
            200 -> {
              view?.hideLoading()
              view?.showPreviousQuestion()
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Submits an onboard answer for questionId. On success checkOnboardSectionExam runs with
   * resourceId and courseId, which checkSectionExamResponse later passes to showAnswerMap as
   * courseId, resourceId.
   */
  fun submitOnboardAnswer(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int, questionId: Int, resourceId: Int,
      courseId: Int, examSubmit: ExamSubmitRequest) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamSectionSubmit(
        dataManager.csrfToken, onboardId, sectionId, section_exam,
        h, questionId, examSubmit)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              checkOnboardSectionExam(onboardId, sectionId, section_exam,
                  h, resourceId, courseId)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Start-then-detail chain for classes exams. The sc, lp, sq rule is evaluated once for the start
   * request and again inside flatMap, so the start and detail requests use the same endpoint
   * family.
   */
  fun getEventExam(classesId: Int, classesSectionId: Int,
      classesExamId: Int, sc: Boolean, lp: Int, sq: Int) {
    view?.showProgress()
    checkViewAttached()
    val req = if (sc && lp != 0 && sq != 0) {
      dataManager.callLearningPathScheduleSectionClassesExamStart(
          lp, sq, classesId, classesSectionId, classesExamId)
    } else {
      dataManager.callClassesExamStart(classesId, classesSectionId,
          classesExamId)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          when (it.code()) {
            in ServiceResult.success -> {
              examStart = it.body()!!
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
              clearDisposables()
            }
          }
          // The schedule detail request sends lp and sq ahead of the classes ids, and both
          // variants end with examStart.section from the start just handled.
          val detailReq = if (sc && lp != 0 && sq != 0) {
            dataManager.callLearningPathScheduleSectionClassesExamSectionDetail(
                lp, sq, classesId, classesSectionId, classesExamId,
                examStart.section)
          } else {
            dataManager.callClassesExamSectionDetail(classesId,
                classesSectionId, classesExamId, examStart.section)
          }
          detailReq.subscribeOn(Schedulers.io())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Submits an answer for plain exam e and section h with the current csrfToken. On success,
   * onExamSubmitResponse calls checkExam(e, resourceId, nextQuestionId), so the answer map is
   * finally shown as (nextQuestionId, resourceId).
   */
  fun submitExamAnswer(e: Int, h: Int, resourceId: Int, nextQuestionId: Int,
      examSubmit: ExamSubmitRequest) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callExamSubmit(dataManager.csrfToken, e,
        h, examSubmit)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          onExamSubmitResponse(e, resourceId, nextQuestionId, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * The h parameter receives resourceId from submitExamAnswer. A success code chains into checkExam,
   * which shows loading again before its own request.
   */
  private fun onExamSubmitResponse(e: Int, h: Int, nextQuestionId: Int,
      response: Response<*>) {
    when (response.code()) {
      in ServiceResult.success -> {
        checkExam(e, h, nextQuestionId)
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Submits a learning-path answer through the section or the schedule endpoint, chosen by sq. On
   * success checkSectionExam receives the same sq, so the check matches the submit's endpoint
   * family. resourceId and sectionId2 are not sent; they become showAnswerMap's second and first
   * arguments.
   */
  fun submitLearningPathAnswer(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, questionId: Int, resourceId: Int,
      sectionId2: Int, examSubmit: ExamSubmitRequest) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamSectionSubmit(
          dataManager.csrfToken, learningPathId, sectionId, section_exam,
          h, questionId, examSubmit)
    } else {
      dataManager.callLearningPathScheduleSectionExamSectionSubmit(
          dataManager.csrfToken, learningPathId, sectionId, section_exam,
          h, questionId, examSubmit)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              checkSectionExam(learningPathId, sectionId, sq, section_exam,
                  h, resourceId, sectionId2)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard slot material keyed by four ids plus e, with the same no-indicator and header handling
   * as the other material loaders.
   */
  fun getOnboardMaterial(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int, e: Int, materialType: String) {
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamSlotDetail(onboardId,
        sectionId, section_exam, h, e)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              HeaderLinkResolver.resolve(it.headers(), dataManager)
              view?.showSlotDetail(it.body()!!, materialType)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Grades a learning-path section exam, choosing the endpoint by sq. It calls showLoading itself,
   * so when it is chained from submitLearningPathAnswer showLoading runs twice before any
   * hideLoading.
   */
  fun checkSectionExam(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, resourceId: Int, sectionId2: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionExamCheck(learningPathId,
          sectionId, section_exam, h)
    } else {
      dataManager.callLearningPathScheduleSectionExamCheck(
          learningPathId, sectionId, section_exam, h)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          checkSectionExamResponse(sectionId2, resourceId, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Shared by checkSectionExam and checkOnboardSectionExam. Success gives an empty map, 423 gives
   * the parsed results, and an error-range code is shown. The first showAnswerMap argument is
   * sectionId2 when called for a learning path and courseId when called for onboard.
   */
  private fun checkSectionExamResponse(sectionId2: Int, resourceId: Int,
      response: Response<*>) {
    when (response.code()) {
      in ServiceResult.success -> {
        view?.hideLoading()
        view?.showAnswerMap(sectionId2, resourceId, HashMap())
      }
      423 -> {
        view?.hideLoading()
        view?.showAnswerMap(sectionId2, resourceId,
            ErrorResponseParser.parseCheckError(response).results!!)
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Onboard section check with a single endpoint. Its response reuses checkSectionExamResponse,
   * with courseId in the sectionId2 slot.
   */
  fun checkOnboardSectionExam(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int, resourceId: Int, courseId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionExamCheck(onboardId,
        sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          checkSectionExamResponse(courseId, resourceId, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Classes exam status poll, applying the sc, lp, sq endpoint rule afresh on every call. Because
   * loadClassesExamStatusResponse retries with the same arguments, every poll picks the same
   * endpoint.
   */
  fun loadClassesExamStatus(classesId: Int, classesSectionId: Int,
      classesExamId: Int, sc: Boolean, lp: Int, sq: Int) {
    checkViewAttached()
    val req = if (sc && lp != 0 && sq != 0) {
      dataManager.callLearningPathScheduleSectionClassesExamStatus(
          lp, sq, classesId, classesSectionId, classesExamId)
    } else {
      dataManager.callClassesExamStatus(classesId, classesSectionId,
          classesExamId)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          loadClassesExamStatusResponse(classesId, classesSectionId,
              classesExamId, sc, lp, sq, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Same polling rules as onExamStatusPolled: 202 retries after 2500 ms, an exact 200 hides
   * loading and shows the previous question, and an error-range code is shown.
   */
  private fun loadClassesExamStatusResponse(classesId: Int,
      classesSectionId: Int, classesExamId: Int, sc: Boolean, lp: Int,
      sq: Int, response: Response<*>) {
    when (response.code()) {
      // 202: still processing, poll the status again after a delay
      202 -> {
        Observable.timer(2500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
              loadClassesExamStatus(classesId, classesSectionId,
                  classesExamId, sc, lp, sq)
            }
            .subscribe()
      }
      200 -> {
        view?.hideLoading()
        view?.showPreviousQuestion()
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Course section exam check with one endpoint and four ids. courseId and resourceId are not
   * sent; onCourseExamCheckResponse hands them to showAnswerMap in that order.
   */
  fun checkCourseSectionExam(learningPathId: Int, sectionId: Int,
      section_exam: Int, h: Int, resourceId: Int, courseId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamCheck(
        learningPathId, sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          onCourseExamCheckResponse(courseId, resourceId, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Success, 423 and error handling identical to checkSectionExamResponse, with courseId as
   * showAnswerMap's first argument.
   */
  private fun onCourseExamCheckResponse(courseId: Int,
      resourceId: Int, response: Response<*>) {
    when (response.code()) {
      in ServiceResult.success -> {
        view?.hideLoading()
        view?.showAnswerMap(courseId, resourceId, HashMap())
      }
      423 -> {
        view?.hideLoading()
        view?.showAnswerMap(courseId, resourceId,
            ErrorResponseParser.parseCheckError(response).results!!)
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Submits a course section answer for questionId. On success checkCourseSectionExam runs with
   * the same four ids, and loading stays up until the check response hides it.
   */
  fun submitCourseAnswer(learningPathId: Int, sectionId: Int,
      section_exam: Int, h: Int, questionId: Int, resourceId: Int,
      courseId: Int, examSubmit: ExamSubmitRequest) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamSectionSubmit(
        dataManager.csrfToken, learningPathId, sectionId, section_exam,
        h, questionId, examSubmit)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              checkCourseSectionExam(learningPathId, sectionId,
                  section_exam, h, resourceId, courseId)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Course answer detail for a learning-path section, with the sq endpoint choice. Both endpoints
   * take eight ids including course, questionId, resourceId and resourceType. Progress is hidden
   * before the code is examined.
   */
  fun getLearningPathCourseExamAnswer(learningPathId: Int,
      sectionId: Int, sq: Int, section_exam: Int, h: Int, course: Int,
      questionId: Int, resourceId: Int, resourceType: Int) {
    view?.showProgress()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseSectionExamSectionAnswerDetail(
          learningPathId, sectionId, section_exam, h, course,
          questionId, resourceId, resourceType)
    } else {
      dataManager.callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(
          learningPathId, sectionId, section_exam, h, course,
          questionId, resourceId, resourceType)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard course answer detail. All eight ids are sent to a single endpoint, in the order given.
   */
  fun getOnboardCourseExamAnswer(onboardId: Int,
      sectionId: Int, section_exam: Int, h: Int, course: Int,
      course2: Int, course3: Int, resourceId: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamSectionAnswerDetail(
        onboardId, sectionId, section_exam, h, course, course2,
        course3, resourceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Finishes a course section exam. On success it polls through loadCourseSectionExamStatus with
   * the same four ids, and that method hides loading when polling stops.
   */
  fun finishCourseExam(learningPathId: Int,
      sectionId: Int, section_exam: Int, h: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamFinish(learningPathId,
        sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              loadCourseSectionExamStatus(learningPathId, sectionId,
                  section_exam, h)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Course section detail for a learning path, choosing the section or schedule endpoint by sq and
   * sending seven ids, ending with resourceId.
   */
  fun getLearningPathCourseSection(learningPathId: Int,
      sectionId: Int, sq: Int, section_exam: Int, h: Int, course: Int,
      questionId: Int, resourceId: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseExamSectionDetail(
          learningPathId, sectionId, section_exam, h, course,
          questionId, resourceId)
    } else {
      dataManager.callLearningPathScheduleSectionCourseExamSectionDetail(
          learningPathId, sectionId, section_exam, h, course,
          questionId, resourceId)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideLoading()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard course section detail with seven ids and one endpoint, under the loading indicator.
   */
  fun getOnboardCourseSection(onboardId: Int,
      sectionId: Int, section_exam: Int, h: Int, course: Int,
      course2: Int, resourceId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamSectionDetail(
        onboardId, sectionId, section_exam, h, course, course2,
        resourceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideLoading()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Course answer detail with six ids, under the progress indicator. Progress is hidden before the
   * code is examined, so it disappears for every response.
   */
  fun getCourseExamAnswer(learningPathId: Int,
      sectionId: Int, section_exam: Int, h: Int, course: Int,
      resourceId: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamSectionAnswerDetail(
        learningPathId, sectionId, section_exam, h, course,
        resourceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Course slot material for a learning path with the sq endpoint choice. The seven ids are sent
   * in the order given; as in the other material loaders, no indicator is shown and materialType
   * only goes back to the view.
   */
  fun getLearningPathCourseMaterial(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, course: Int,
      learningPathId2: Int, section_exam2: Int,
      materialType: String) {
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseSectionExamSlotDetail(
          learningPathId, sectionId, section_exam, h, course,
          learningPathId2, section_exam2)
    } else {
      dataManager.callLearningPathScheduleSectionCourseSectionExamSlotDetail(
          learningPathId, sectionId, section_exam, h, course,
          learningPathId2, section_exam2)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              HeaderLinkResolver.resolve(it.headers(), dataManager)
              view?.showSlotDetail(it.body()!!, materialType)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard course slot material. Seven ids go to one endpoint; success also passes the headers to
   * HeaderLinkResolver before showSlotDetail.
   */
  fun getOnboardCourseMaterial(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int, course: Int, learningPathId: Int,
      section_exam2: Int, materialType: String) {
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamSlotDetail(
        onboardId, sectionId, section_exam, h, course,
        learningPathId, section_exam2)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              HeaderLinkResolver.resolve(it.headers(), dataManager)
              view?.showSlotDetail(it.body()!!, materialType)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Course section detail keyed by four ids plus resourceId, under the loading indicator.
   */
  fun getCourseSection(learningPathId: Int,
      sectionId: Int, section_exam: Int, h: Int, resourceId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamSectionDetail(
        learningPathId, sectionId, section_exam, h, resourceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideLoading()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Start-then-detail chain for a course exam inside a learning-path section. sq selects the
   * family for both requests. The detail request repeats the six start ids, learningPathId2 and
   * section_exam2 included, and then adds examStart.section.
   */
  fun getLearningPathCourseExam(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, learningPathId2: Int,
      section_exam2: Int) {
    view?.showProgress()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseSectionExamStart(
          learningPathId, sectionId, section_exam, h, learningPathId2,
          section_exam2)
    } else {
      dataManager.callLearningPathScheduleSectionCourseSectionExamStart(
          learningPathId, sectionId, section_exam, h, learningPathId2,
          section_exam2)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          when (it.code()) {
            in ServiceResult.success -> {
              examStart = it.body()!!
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
              clearDisposables()
            }
          }
          val detailReq = if (sq == 0) {
            dataManager.callLearningPathSectionCourseExamSectionDetail(
                learningPathId, sectionId, section_exam, h, learningPathId2,
                section_exam2, examStart.section)
          } else {
            dataManager.callLearningPathScheduleSectionCourseExamSectionDetail(
                learningPathId, sectionId, section_exam, h, learningPathId2,
                section_exam2, examStart.section)
          }
          detailReq.subscribeOn(Schedulers.io())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard course start-then-detail chain. The detail request reuses all six start ids and
   * appends examStart.section from the start response.
   */
  fun getOnboardCourseExam(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int, learningPathId: Int,
      section_exam2: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamStart(
        onboardId, sectionId, section_exam, h, learningPathId,
        section_exam2)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          when (it.code()) {
            in ServiceResult.success -> {
              examStart = it.body()!!
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
              clearDisposables()
            }
          }
          dataManager.callOnboardSectionCourseSectionExamSectionDetail(
              onboardId, sectionId, section_exam, h, learningPathId,
              section_exam2, examStart.section)
              .subscribeOn(Schedulers.io())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Course slot material keyed by five ids, with no indicator. The headers go to
   * HeaderLinkResolver before the slot is shown.
   */
  fun getCourseMaterial(learningPathId: Int, sectionId: Int,
      section_exam: Int, h: Int, course: Int,
      materialType: String) {
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamSlotDetail(learningPathId,
        sectionId, section_exam, h, course)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              HeaderLinkResolver.resolve(it.headers(), dataManager)
              view?.showSlotDetail(it.body()!!, materialType)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Course section start-then-detail chain. callCourseSectionExamStart fills examStart, whose
   * section then selects the detail to load. One progress indicator spans both requests.
   */
  fun getCourseExam(learningPathId: Int, sectionId: Int,
      section_exam: Int, h: Int) {
    view?.showProgress()
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamStart(learningPathId,
        sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap {
          when (it.code()) {
            in ServiceResult.success -> {
              examStart = it.body()!!
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
              clearDisposables()
            }
          }
          dataManager.callCourseSectionExamSectionDetail(learningPathId,
              sectionId, section_exam, h, examStart.section)
              .subscribeOn(Schedulers.io())
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              view?.showSectionDetail(it.body()!!)
            }
            in ServiceResult.error -> {
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideProgress()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Submits a course answer inside a learning-path section, choosing the endpoint by sq. On
   * success checkSectionCourseExam receives sq, course and learningPathId2, so the check matches
   * the submit's family. questionId is not forwarded; resourceId and courseId end up as
   * showAnswerMap's second and first arguments.
   */
  fun submitLearningPathCourseAnswer(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, course: Int,
      learningPathId2: Int, questionId: Int, resourceId: Int,
      courseId: Int, examSubmit: ExamSubmitRequest) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseExamSectionSubmit(
          dataManager.csrfToken, learningPathId, sectionId, section_exam,
          h, course, learningPathId2, questionId, examSubmit)
    } else {
      dataManager.callLearningPathScheduleSectionCourseExamSectionSubmit(
          dataManager.csrfToken, learningPathId, sectionId, section_exam,
          h, course, learningPathId2, questionId, examSubmit)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              checkSectionCourseExam(learningPathId, sectionId, sq,
                  section_exam, h, course, learningPathId2, resourceId,
                  courseId)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Submits an onboard course answer. On success checkOnboardCourseSectionExam runs with course
   * and learningPathId, and resourceId and courseId are passed through for the answer map.
   */
  fun submitOnboardCourseAnswer(onboardId: Int,
      sectionId: Int, section_exam: Int, h: Int, course: Int,
      learningPathId: Int, questionId: Int, resourceId: Int, courseId: Int,
      examSubmit: ExamSubmitRequest) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamSectionSubmit(
        dataManager.csrfToken, onboardId, sectionId, section_exam,
        h, course, learningPathId, questionId, examSubmit)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          view?.hideProgress()
          when (it.code()) {
            in ServiceResult.success -> {
              checkOnboardCourseSectionExam(onboardId, sectionId,
                  section_exam, h, course, learningPathId, resourceId,
                  courseId)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Learning-path course status poll. The same seven arguments, sq included, are reused on each
   * 202 retry, so every poll keeps the endpoint family of the first.
   */
  fun loadSectionCourseExamStatus(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, course: Int,
      learningPathId2: Int) {
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseSectionExamStatus(
          learningPathId, sectionId, section_exam, h, course,
          learningPathId2)
    } else {
      dataManager.callLearningPathScheduleSectionCourseSectionExamStatus(
          learningPathId, sectionId, section_exam, h, course,
          learningPathId2)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            // 202: still processing, poll the status again after a delay
            202 -> {
              // One retry per 202, delayed 2500 ms, so three 202 answers in a row add about 7500
              // ms of waiting before the next code decides the outcome.
              Observable.timer(2500L, TimeUnit.MILLISECONDS)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .map {
                    loadSectionCourseExamStatus(learningPathId, sectionId,
                        sq, section_exam, h, course, learningPathId2)
                  }
                  .subscribe()
            }
            200 -> {
              view?.hideLoading()
              view?.showPreviousQuestion()
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Onboard course status poll. onCourseExamStatusResponse retries with these same six arguments
   * on 202.
   */
  fun loadOnboardCourseExamStatus(onboardId: Int,
      learningPathId: Int, section_exam: Int, h: Int, course: Int,
      course2: Int) {
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamStatus(
        onboardId, learningPathId, section_exam, h, course, course2)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          onCourseExamStatusResponse(onboardId, learningPathId,
              section_exam, h, course, course2, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Same 202, 200 and error-range handling as onExamStatusPolled, with retries going back to
   * loadOnboardCourseExamStatus.
   */
  private fun onCourseExamStatusResponse(onboardId: Int,
      learningPathId: Int, section_exam: Int, h: Int, course: Int,
      course2: Int, response: Response<*>) {
    when (response.code()) {
      // 202: still processing, poll the status again after a delay
      202 -> {
        Observable.timer(2500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
              loadOnboardCourseExamStatus(onboardId, learningPathId,
                  section_exam, h, course, course2)
            }
            .subscribe()
      }
      200 -> {
        view?.hideLoading()
        view?.showPreviousQuestion()
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Polls a course section exam's status with the four ids from finishCourseExam,
   * re-polling on 202 until 200 or an error-range code.
   */
  fun loadCourseSectionExamStatus(learningPathId: Int, sectionId: Int,
      section_exam: Int, h: Int) {
    checkViewAttached()
    val sub = dataManager.callCourseSectionExamStatus(learningPathId,
        sectionId, section_exam, h)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            // 202: still processing, poll the status again after a delay
            202 -> {
              // Retries use the same four ids, so the course status endpoint is polled with
              // identical arguments every 2500 ms.
              Observable.timer(2500L, TimeUnit.MILLISECONDS)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .map {
                    loadCourseSectionExamStatus(learningPathId, sectionId,
                        section_exam, h)
                  }
                  .subscribe()
            }
            200 -> {
              view?.hideLoading()
              view?.showPreviousQuestion()
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Grades a course exam inside a learning-path section. sq chooses the section or schedule
   * endpoint, and six ids are sent. Responses go to checkSectionCourseResponse and failures to
   * onSectionCourseCheckError.
   */
  fun checkSectionCourseExam(learningPathId: Int, sectionId: Int,
      sq: Int, section_exam: Int, h: Int, course: Int,
      learningPathId2: Int, resourceId: Int, courseId: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseSectionExamCheck(
          learningPathId, sectionId, section_exam, h, course,
          learningPathId2)
    } else {
      dataManager.callLearningPathScheduleSectionCourseSectionExamCheck(
          learningPathId, sectionId, section_exam, h, course,
          learningPathId2)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          checkSectionCourseResponse(courseId, resourceId, it)
        }, {
          onSectionCourseCheckError(it)
        })
    addDisposable(sub)
  }

  /**
   * Shared by checkSectionCourseExam and checkOnboardCourseSectionExam. Success gives an empty
   * map, 423 gives the parsed results, and an error-range code is shown. courseId and resourceId
   * are the first two showAnswerMap arguments.
   */
  private fun checkSectionCourseResponse(courseId: Int,
      resourceId: Int, response: Response<*>) {
    when (response.code()) {
      in ServiceResult.success -> {
        view?.hideLoading()
        view?.showAnswerMap(courseId, resourceId, HashMap())
      }
      423 -> {
        view?.hideLoading()
        view?.showAnswerMap(courseId, resourceId,
            ErrorResponseParser.parseCheckError(response).results!!)
      }
      in ServiceResult.error -> {
        view?.hideLoading()
        view?.showErrorCode(response.code())
      }
    }
  }

  /**
   * Failure path used by checkSectionCourseExam: hide loading, then show the thrown error.
   * checkOnboardCourseSectionExam makes the same two calls inline.
   */
  private fun onSectionCourseCheckError(it: Throwable) {
    view?.hideLoading()
    view?.showError(it)
  }

  /**
   * Onboard course check with six ids and a single endpoint. Its response handling is shared with
   * checkSectionCourseExam.
   */
  fun checkOnboardCourseSectionExam(onboardId: Int, sectionId: Int,
      section_exam: Int, h: Int, course: Int, learningPathId: Int,
      resourceId: Int, courseId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamCheck(
        onboardId, sectionId, section_exam, h, course, learningPathId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          checkSectionCourseResponse(courseId, resourceId, it)
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Returns the same DataManager instance that every request in this presenter goes through.
   */
  fun getDataManager(): DataManager {
    return dataManager
  }

  /**
   * Only calls view.hideTimer; the safe call skips it when no view is attached.
   */
  fun collapseHint() {
    view?.hideTimer()
  }

  /**
   * Forwards to view.showTimeUp and nothing else.
   */
  fun showHintContent() {
    view?.showTimeUp()
  }

  /**
   * Finishes a course exam inside a learning-path section, choosing the endpoint by sq. On success
   * loadSectionCourseExamStatus receives learningPathSection in its learningPathId2 slot, so the
   * poll sends the same seven ids as the finish.
   */
  fun finishLearningPathCourseExam(learningPathId: Int,
      sectionId: Int, sq: Int, section_exam: Int, h: Int, course: Int,
      learningPathSection: Int) {
    view?.showLoading()
    checkViewAttached()
    val req = if (sq == 0) {
      dataManager.callLearningPathSectionCourseSectionExamFinish(
          learningPathId, sectionId, section_exam, h, course,
          learningPathSection)
    } else {
      dataManager.callLearningPathScheduleSectionCourseSectionExamFinish(
          learningPathId, sectionId, section_exam, h, course,
          learningPathSection)
    }
    val sub = req
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              loadSectionCourseExamStatus(learningPathId, sectionId,
                  sq, section_exam, h, course, learningPathSection)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Finishes an onboard course exam. On success loadOnboardCourseExamStatus is called with
   * sectionId in its learningPathId slot and learningPathId in its course2 slot, keeping the
   * argument order the finish used.
   */
  fun finishOnboardCourseExam(onboardId: Int,
      sectionId: Int, section_exam: Int, h: Int, course: Int,
      learningPathId: Int) {
    view?.showLoading()
    checkViewAttached()
    val sub = dataManager.callOnboardSectionCourseSectionExamFinish(
        onboardId, sectionId, section_exam, h, course, learningPathId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          when (it.code()) {
            in ServiceResult.success -> {
              loadOnboardCourseExamStatus(onboardId, sectionId,
                  section_exam, h, course, learningPathId)
            }
            in ServiceResult.error -> {
              view?.hideLoading()
              view?.showErrorCode(it.code())
            }
          }
        }, {
          view?.hideLoading()
          view?.showError(it)
        })
    addDisposable(sub)
  }

  /**
   * Only calls view.showRetry; no request is made.
   */
  fun setupDialogs() {
    view?.showRetry()
  }

  /**
   * Forwards to view.showWarning.
   */
  fun showNextLayout() {
    view?.showWarning()
  }

  /**
   * Forwards to view.showSection.
   */
  fun showMaterialContent() {
    view?.showSection()
  }

  /**
   * Only calls view.showTimer, going by the code rather than the method name.
   */
  fun hideSubmitButton() {
    view?.showTimer()
  }

  /**
   * Forwards to view.showSubmitButton.
   */
  fun showSubmitButton() {
    view?.showSubmitButton()
  }

  /**
   * Forwards to view.showResult.
   */
  fun setupSectionList() {
    view?.showResult()
  }

  /**
   * Forwards to view.showQuestion.
   */
  fun showNextButton() {
    view?.showQuestion()
  }

  /**
   * Delegates to the view method of the same name; the presenter keeps no hint state.
   */
  fun updateHintVisibility() {
    view?.updateHintVisibility()
  }

  /**
   * Forwards to view.setupNavigation.
   */
  fun initNavigation() {
    view?.setupNavigation()
  }

  /**
   * Forwards to view.setupProgressDialog.
   */
  fun setupProgressDialog() {
    view?.setupProgressDialog()
  }

  /**
   * Calls view.hideSection, whatever the method name suggests.
   */
  fun showSectionList() {
    view?.hideSection()
  }

  /**
   * Calls view.showSubmitDialog; no timer state is read here.
   */
  fun checkTimer() {
    view?.showSubmitDialog()
  }

  /**
   * Forwards to view.showSummary.
   */
  fun showPreviousSectionButton() {
    view?.showSummary()
  }

  /**
   * Passes section, which may be null, straight to showSectionDetail without any request. The
   * network methods always pass a body that has been through !! there.
   */
  fun restoreSection(section: Section?) {
    view?.showSectionDetail(section)
  }

  /**
   * Calls view.hideExamSlots.
   */
  fun showPreviousLayout() {
    view?.hideExamSlots()
  }

  /**
   * Calls view.showStartExam.
   */
  fun showNextSectionButton() {
    view?.showStartExam()
  }

  /**
   * Calls view.hideQuestion.
   */
  fun hidePreviousLayout() {
    view?.hideQuestion()
  }

  /**
   * Hands the presenter's own dataManager to the view through onDataManagerReady.
   */
  fun setupDataManager() {
    view?.onDataManagerReady(dataManager)
  }

  /**
   * Calls view.showFinishDialog; no question count is kept here.
   */
  fun updateQuestionNumber() {
    view?.showFinishDialog()
  }

  /**
   * Delegates to view.setupTexts.
   */
  fun setupTexts() {
    view?.setupTexts()
  }

  /**
   * Calls view.hideFinishDialog.
   */
  fun showExamName() {
    view?.hideFinishDialog()
  }

  /**
   * Calls view.hideSubmitDialog.
   */
  fun hideNextLayout() {
    view?.hideSubmitDialog()
  }

  /**
   * Calls view.showExamSlots.
   */
  fun showPreviousButton() {
    view?.showExamSlots()
  }

  /**
   * Delegates to view.setupToolbar.
   */
  fun setupToolbar() {
    view?.setupToolbar()
  }

  /**
   * Calls view.showNextQuestion, like every forwarder here a no-op when no view is attached.
   */
  fun setupBottomSheet() {
    view?.showNextQuestion()
  }
}
