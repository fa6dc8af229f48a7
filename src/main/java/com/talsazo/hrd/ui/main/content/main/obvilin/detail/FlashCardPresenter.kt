/*
 * Runs the flash-card screens' server calls through DataManager, subscribing on the IO scheduler
 * and handling results on the Android main thread. Each subscription is registered with
 * addDisposable. Each private handler routes a Retrofit Response by code: a code in the success
 * range calls back with the non-null body, a code in the error range goes to view.showErrorCode,
 * and a thrown error goes to view.showError. The shape and sticker loads are chained, and both
 * results are kept in fields until they are handed over together. The slide-progress reports build
 * a shared query map and send it through one common subscriber.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.FlashCardComponentRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.DropboxComponent
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.BackgroundColor
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.DuplicateResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardComponentResponse
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardData
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashCardList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.FlashResponseCardIdBody
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers as IoScheduler
import java.net.HttpURLConnection
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers

class FlashCardPresenter(private val mDataManager: DataManager) : BasePresenter<FlashCardFileView>(){
    /**
     * Only a success-range response sets these fields, and a later load overwrites them. The shape
     * callback reads both with !!, so it runs only after the sticker response has been stored.
     */
    private var shapeList : BaseResponseList? = null
    private var stickerList : BaseResponseList? = null

    /**
     * The explicit HTTP_CREATED branch is checked first, so a 201 reaches callSuccess whatever
     * ServiceResult.success contains. Codes in neither branch only hide loading, and a null body
     * makes !! throw a NullPointerException.
     */
    private fun handleDeleteResponse(callSuccess: (response: FlashCardList) -> Unit, response: Response<FlashCardList>) {
        view?.hideLoading()
        when (response.code()) {
            HttpURLConnection.HTTP_CREATED -> {
                callSuccess(response.body()!!)
            } in ServiceResult.success -> {
                callSuccess(response.body()!!)
            } in ServiceResult.error -> {
                view?.showErrorCode(response.code())
            }
        }

    }

    private fun handleDeleteError(e: Throwable) {
        Logger.log("response.oode${e}")
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Routes codes the same way as handleDeleteResponse, but logs the status code before checking
     * it.
     */
    private fun handleCardListResponse(callSuccess: (response: FlashCardList) -> Unit, response: Response<FlashCardList>) {
        view?.hideLoading()
        Logger.log("response.oode${response.code()}")
        when (response.code()) {
            HttpURLConnection.HTTP_CREATED -> {
                callSuccess(response.body()!!)
            } in ServiceResult.success -> {
                callSuccess(response.body()!!)
            } in ServiceResult.error -> {
                view?.showErrorCode(response.code())
            }
        }

    }

    private fun handleCardListError(e: Throwable) {
        Logger.log("response.oode${e}")
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * A 201 from creating a card goes straight to callSuccess with the UgcMainResponse body.
     */
    private fun handleCreateCardResponse(callSuccess: (response: UgcMainResponse) -> Unit, response: Response<UgcMainResponse>) {
        view?.hideLoading()
        when (response.code()) {
            HttpURLConnection.HTTP_CREATED -> {
                callSuccess(response.body()!!)
            } in ServiceResult.success -> {
                callSuccess(response.body()!!)
            } in ServiceResult.error -> {
                view?.showErrorCode(response.code())
            }
        }

    }

    private fun handleCreateCardError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * There is no separate HTTP_CREATED branch here, so a 201 reaches callSuccess only if
     * ServiceResult.success contains it.
     */
    private fun handleComponentResponse(callSuccess: (response: FlashCardComponentResponse) -> Unit, response: Response<FlashCardComponentResponse>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess(response.body()!!)
            } in ServiceResult.error -> {
                view?.showErrorCode(response.code())
            }
        }

    }

    private fun handleComponentError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * Neither an error-range code nor a thrown error shows an error here; both paths, here and in
     * handleDropBoxError, call view.showDownloadedFile with the given fileName instead.
     */
    private fun handleDropBoxResponse(callSuccess: (response: DropboxComponent) -> Unit, fileName : String, response: Response<DropboxComponent>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess(response.body()!!)
            } in ServiceResult.error -> {
                view?.showDownloadedFile(fileName)
            }
        }

    }

    private fun handleDropBoxError(fileName : String, e: Throwable) {
        view?.hideLoading()
        view?.showDownloadedFile(fileName)
    }

    /**
     * Example: loadShapeList shows loading, and this handler hides it and stores shapeList.
     * loadStickerList then shows loading again, and its handler hides it and stores stickerList
     * before this callback fires. If the shape call fails, no sticker request is made.
     */
    private fun handleShapeListResponse(callSuccess: (shapeList : BaseResponseList,stickerList: BaseResponseList) -> Unit, response: Response<BaseResponseList>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                shapeList = response.body()
                // The shape list is handed over together with the sticker list, which is loaded next
                loadStickerList{
                    callSuccess(shapeList!!,stickerList!!)
                }
            } in ServiceResult.error -> {
                view?.showErrorCode(response.code())
            }
        }

    }

    private fun handleShapeListError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /**
     * stickerList must be assigned before callSuccess(), because the chained shape callback reads
     * the field as soon as it runs.
     */
    private fun handleStickerListResponse(callSuccess: () -> Unit, response: Response<BaseResponseList>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                stickerList = response.body()
                callSuccess()
            } in ServiceResult.error -> {
                view?.showErrorCode(response.code())
            }
        }

    }

    private fun handleStickerListError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }
    /**
     * Routes codes like handleComponentResponse; a 201 reaches callSuccess only through the
     * success range.
     */
    private fun handleUpdateComponentResponse(callSuccess: (response: FlashCardComponentResponse) -> Unit, response: Response<FlashCardComponentResponse>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess(response.body()!!)
            } in ServiceResult.error -> {
                view?.showErrorCode(response.code())
            }
        }

    }

    private fun handleUpdateComponentError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }


    /**
     * The selected ids travel wrapped in DuplicateResponse as the request body, while cardId and
     * the current CSRF token are passed separately.
     */
    fun deleteCard(cardId: Int,cardIdSelect : ArrayList<Int>, callSuccess : (response : FlashCardList) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callCardDelete(mDataManager.getCSRFToken(), cardId,DuplicateResponse(cardIdSelect))
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleDeleteResponse(callSuccess,it)},{ handleDeleteError(it)})
        )

    }

    /**
     * This call also sends the CSRF token even though it only reads the list, and it reports
     * through handleCardListResponse, so 201 counts as success.
     */
    fun loadCardList(cardId: Int, callSuccess : (response : FlashCardList) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callCardList(mDataManager.getCSRFToken(), cardId)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleCardListResponse(callSuccess,it)},{ handleCardListError(it)})
        )

    }

    fun createCard(cardId: Int, componentId : Int, callSuccess : (response : UgcMainResponse) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        // The new card starts with an empty item list and both BackgroundColor values set to the
        // same #FFFFFF string; componentId goes into the body, not the path.
        addDisposable(mDataManager.callCreateCardCardId(mDataManager.getCSRFToken(), cardId,
        FlashResponseCardIdBody(null, FlashCardData(arrayListOf(), BackgroundColor("#FFFFFF","#FFFFFF")), componentId))
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleCreateCardResponse(callSuccess,it)},{ handleCreateCardError(it)})
        )

    }

    fun loadFlashCardComponent(cardId: Int, componentId : Int, callSuccess: (response : FlashCardComponentResponse) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        // Unlike the write calls, this read sends no CSRF token.
        addDisposable(mDataManager.callFlashCardComponent(cardId, componentId)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleComponentResponse(callSuccess,it)},{ handleComponentError(it)})
        )

    }

    /**
     * fileName is not sent to the server; it is only passed through to the fallback view call in
     * the handlers.
     */
    fun uploadDropBoxFile(cardId: Int, componentId : Int, body: MultipartBody.Part, fileUpload : HashMap<String , RequestBody>, fileName: String, callSuccess: (response : DropboxComponent) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callFlashCardDropBox(mDataManager.getCSRFToken(), cardId, componentId,body, fileUpload)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleDropBoxResponse(callSuccess,fileName,it)},{ handleDropBoxError(fileName,it)})
        )

    }

    /**
     * The callback receives both lists, and it fires only after the shape request and the sticker
     * request started in handleShapeListResponse have both succeeded.
     */
    fun loadShapeList(callSuccess : (shapeList : BaseResponseList,stickerList: BaseResponseList) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callShapeList()
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleShapeListResponse(callSuccess,it)},{ handleShapeListError(it)})
        )

    }
    /**
     * When called directly, the callback takes no value; the stored stickerList field holds the
     * result.
     */
    fun loadStickerList(callSuccess: () -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callStickerList()
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleStickerListResponse(callSuccess,it)},{ handleStickerListError(it)})
        )

    }

    /**
     * The body is the caller's FlashCardComponentRequest, sent with the CSRF token and both ids.
     */
    fun updateComponent(cardId : Int, componentId: Int, body: FlashCardComponentRequest, callSuccess: (response : FlashCardComponentResponse) -> Unit) {
        view?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callUpdateComponent(mDataManager.getCSRFToken(), cardId,componentId, body)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({handleUpdateComponentResponse(callSuccess,it)},{ handleUpdateComponentError(it)})
        )

    }
    fun showEmptyState() {
        view?.showEmptyState()
    }

    /**
     * This only asks the view to set up its toolbar; it makes no server request.
     */
    fun loadData() {
        view?.initToolbar()
    }

    /**
     * Codes in neither range only hide loading, as in the handlers above. Writes whose body is
     * empty call back without a value.
     */
    private fun <T> handleResult(callSuccess: (response: T) -> Unit, response: Response<T>) {
        // Generic over the body type; unlike the older handlers it has no HTTP_CREATED branch, so
        // a 201 depends on the success range.
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> callSuccess(response.body()!!)
            in ServiceResult.error -> view?.showErrorCode(response.code())
        }
    }

    /**
     * The response body is never read, so a success code with an empty body still reaches
     * callSuccess.
     */
    private fun handleWriteResult(callSuccess: () -> Unit, response: Response<Any>) {
        view?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> callSuccess()
            in ServiceResult.error -> view?.showErrorCode(response.code())
        }
    }

    private fun handleResultError(e: Throwable) {
        view?.hideLoading()
        view?.showError(e)
    }

    /** No loading call here: the preview's showLoading sets up the toolbar from this answer. */
    fun getFlashCard(materialId: Int, callSuccess: (response: UgcMainResponse) -> Unit) {
        // The handlers still call hideLoading even though this method never calls showLoading
        // itself.
        checkViewAttached()
        addDisposable(mDataManager.callFlashCardUGC(materialId)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleResult(callSuccess, it) }, { handleResultError(it) })
        )
    }

    fun getQuizResult(pageSize: Int, componentId: Int, callSuccess: (response: BaseResponseList) -> Unit) {
        checkViewAttached()
        // The DataManager call takes componentId before pageSize, the reverse of this method's
        // parameter order.
        addDisposable(mDataManager.callFlashCardQuizResult(componentId, pageSize)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleResult(callSuccess, it) }, { handleResultError(it) })
        )
    }

    /**
     * The quiz answer is posted with the CSRF token, and callSuccess gets no value because
     * handleWriteResult ignores the body.
     */
    fun submitQuizAnswer(cardId: Int, componentId: Int, body: UgcMainResponse.QuizAnswerBody, callSuccess: () -> Unit) {
        checkViewAttached()
        addDisposable(mDataManager.callFlashCardQuizAnswer(mDataManager.getCSRFToken(), cardId, componentId, body)
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleWriteResult(callSuccess, it) }, { handleResultError(it) })
        )
    }

    /**
     * The preview's three loads after the card list arrives: the header colours, the toolbar and
     * the cards themselves.
     */
    fun loadLearningPathProgress() {
        (view as? FlashCardPreviewView)?.onDataManagerReady(mDataManager)
    }

    /**
     * The safe cast makes this a no-op for any view that is not a FlashCardPreviewView; otherwise
     * it only calls showLoading on it, and no request starts here.
     */
    fun loadCourseProgress() {
        (view as? FlashCardPreviewView)?.showLoading()
    }

    /**
     * As above, this only calls showFlashCards on a FlashCardPreviewView and does nothing for
     * other view types.
     */
    fun loadFlashCardProgress() {
        (view as? FlashCardPreviewView)?.showFlashCards()
    }

    /**
     * Returns a new mutable map on each call, so callers can add their own keys. For example,
     * slideQuery(4, "x", 3) gives resource_type_id=4, domain="x", current_page=3.
     */
    private fun slideQuery(resourceTypeId: Int, domain: String, currentPage: Int): HashMap<String, Any> {
        return hashMapOf("resource_type_id" to resourceTypeId, "domain" to domain, "current_page" to currentPage)
    }

    /**
     * The caller builds the Single from DataManager, and this method subscribes to it on the IO
     * scheduler, adds the disposable and sends the outcome to handleWriteResult.
     */
    private fun sendSlideStamp(call: io.reactivex.Single<Response<Any>>, callSuccess: () -> Unit) {
        checkViewAttached()
        addDisposable(call
                .subscribeOn(IoScheduler.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleWriteResult(callSuccess, it) }, { handleResultError(it) })
        )
    }

    fun reportLearningPathProgress(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, courseId: Int, slotId: Int,
                                   sliderId: Int, resourceTypeId: Int, domain: String, currentPage: Int, callSuccess: () -> Unit) {
        // With learningPathType 2 and sliderId 9, the query ends up with five keys: the three from
        // slideQuery plus learning_path_type and slider_id, while the section, course and slot ids
        // go as separate arguments.
        val query = slideQuery(resourceTypeId, domain, currentPage)
        query["learning_path_type"] = learningPathType
        query["slider_id"] = sliderId
        sendSlideStamp(mDataManager.callLearningPathSectionCourseSlotStamp(learningPathId, learningPathSectionId, courseId, slotId, query), callSuccess)
    }

    fun reportCourseProgress(materialId: Int, slotId: Int, resourceTypeId: Int, domain: String, currentPage: Int, callSuccess: () -> Unit) {
        // The course report sends only the three base keys, with materialId and slotId as separate
        // arguments.
        sendSlideStamp(mDataManager.callCourseSlotStamp(materialId, slotId, slideQuery(resourceTypeId, domain, currentPage)), callSuccess)
    }

    fun reportLearningPathOnlyProgress(learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, sliderId: Int,
                                       resourceTypeId: Int, domain: String, currentPage: Int, callSuccess: () -> Unit) {
        // Here sliderId is a separate argument rather than a query key, so the query holds four
        // keys.
        val query = slideQuery(resourceTypeId, domain, currentPage)
        query["learning_path_type"] = learningPathType
        sendSlideStamp(mDataManager.callLearningPathSectionSlideStamp(learningPathId, learningPathSectionId, sliderId, query), callSuccess)
    }

    fun reportFlashCardProgress(moduleName: String, materialId: Int, resourceTypeId: Int, isCompleted: Int, learningPathId: Int,
                                learningPathSectionId: Int, learningPathType: Int, domain: String, currentPage: Int, callSuccess: () -> Unit) {
        // This report carries the most data: five extra keys on top of the three base keys, eight
        // in all, with materialId as the only separate argument.
        val query = slideQuery(resourceTypeId, domain, currentPage)
        query["module_name"] = moduleName
        query["is_completed"] = isCompleted
        query["learning_path_id"] = learningPathId
        query["learning_path_section_id"] = learningPathSectionId
        query["learning_path_type"] = learningPathType
        sendSlideStamp(mDataManager.callFlashCardSlideStamp(materialId, query), callSuccess)
    }

    companion object {

    }
}
