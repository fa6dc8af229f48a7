/*
 * Drives the public request screens and the learning-result screen through DataManager calls. The
 * loader methods first show an indicator or hide the empty view, check that the view is attached,
 * and subscribe to one request on the io scheduler. Results come back on the main thread to a
 * handler that hides the indicator, then calls a view method for a code in ServiceResult.success
 * or showErrorCode for a code in ServiceResult.error. Throwables, including a null body hitting
 * `!!`, go to showError, and each subscription is passed to addDisposable. The location lists
 * persist between calls, and the learning-result methods that change data send the CSRF token read
 * from DataManager at call time.
 */
package publicrequest

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class PublicRequestPresenter(val mDataManager: DataManager) : BasePresenter<PublicRequestView>() {

    /**
     * List from the first location request (filter 1); each successful load replaces the reference
     * instead of appending.
     */
    private var locations = arrayListOf<Location>()
    private var filteredLocations = arrayListOf<Location>()

    /**
     * First stage of loadFilteredLocations: it stores the filter-1 list on a success code, then
     * returns the filter-2 request in every case so flatMap can go on; an error code additionally
     * hides progress, shows the code and calls clearDisposables before that return.
     */
    private fun onFormLocationsResponse(response: Response<ArrayList<Location>>): Single<Response<ArrayList<Location>>> {
        if (response.code() in ServiceResult.success) {
            locations.clear()
            locations = response.body()!!
        } else if (response.code() in ServiceResult.error) {
            view?.hideProgress()
            view?.showErrorCode(response.code())
            clearDisposables()
        }

        return mDataManager.callFilterRequestFormLocation(2)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The three ids are only passed through to the view together with both lists.
     */
    private fun onFilteredLocationsResponse(provinceId: Int, cityId: Int, districtId: Int, response: Response<ArrayList<Location>>) {
        view?.hideProgress()
        if (response.code() in ServiceResult.success) {
            filteredLocations.clear()
            filteredLocations = response.body()!!
            // Sends the stored first-stage list along with the new one, so the view receives both
            // lists in one call.
            view?.showFilteredLocations(provinceId, cityId, districtId, locations, filteredLocations)
        } else if (response.code() in ServiceResult.error) {
            view?.hideProgress()
            view?.showErrorCode(response.code())
        }
    }

    private fun onFilteredLocationsError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Detail and step-action calls use the loading indicator (showLoading/hideLoading), while
     * location, progress-step and cancel calls use the progress one.
     */
    private fun onPublicRequestResponse(response: Response<PublicRequest>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            view?.showPublicRequest(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onPublicRequestError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    private fun onStepActionResponse(response: Response<Any>) {
        view?.hideLoading()
        if (response.code() in ServiceResult.success) {
            view?.showSuccess()
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onStepActionError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }

    /**
     * The id received here is the line argument of loadProgressSteps, not the request id.
     */
    private fun onProgressStepResponse(id: Int, response: Response<BaseResponseList>) {
        view?.hideProgress()
        if (response.code() in ServiceResult.success) {
            view?.showProgressSteps(response.body()!!, id)
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onProgressStepError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    private fun onCancelResponse(response: Response<Any>) {
        view?.hideProgress()
        if (response.code() in ServiceResult.success) {
            view?.showSuccess()
        } else if (response.code() in ServiceResult.error) {
            view?.showErrorCode(response.code())
        }
    }

    private fun onCancelError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error)
    }

    /**
     * Runs two requests in sequence: filter 1, then, inside flatMap, filter 2 on the io scheduler.
     * The first observeOn makes onFormLocationsResponse run on the main thread, and the second
     * brings the filter-2 result back there.
     */
    fun loadFilteredLocations(provinceId: Int, cityId: Int, districtId: Int) {
        view?.showProgress()
        checkViewAttached()

        val disposable = mDataManager
            .callFilterRequestFormLocation(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                onFormLocationsResponse(response)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    onFilteredLocationsResponse(provinceId, cityId, districtId, response)
                }, { error ->
                    onFilteredLocationsError(error)
                })
        addDisposable(disposable)
    }

    fun loadPublicRequest(id: Int) {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager
            .callContentRequestDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    onPublicRequestResponse(response)
                }, { error ->
                    onPublicRequestError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Step and message are wrapped in a PublicRequestStepRequestRequest, and the CSRF token is
     * taken from DataManager when this call is made.
     */
    fun submitStepAction(id: Int, step: Int, message: String) {
        view?.showLoading()
        checkViewAttached()

        val disposable = mDataManager
            .callContentRequestStepAction(
                mDataManager.getCSRFToken(),
                id,
                PublicRequestStepRequestRequest(step, message)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    onStepActionResponse(response)
                }, { error ->
                    onStepActionError(error)
                })
        addDisposable(disposable)
    }

    fun showForm() {
        view?.displayForm()
    }

    fun showList() {
        view?.displayList()
    }

    fun showLocationPicker() {
        view?.displayLocationPicker(mDataManager)
    }

    override fun attachView(mvpView: PublicRequestView) {
        super.attachView(mvpView)
    }

    /**
     * Only nth == 1 shows the progress indicator, so later pages load without it, though the
     * response and error handlers hide it every time. Example: nth 3 fetches silently, then
     * showProgressSteps(body, line).
     */
    fun loadProgressSteps(id: Int, line: Int, nth: Int) {
        if (nth == 1) view?.showProgress()
        checkViewAttached()

        val disposable = mDataManager
            .callContentRequestProgressStepAccount(id, line, nth)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    onProgressStepResponse(line, response)
                }, { error ->
                    onProgressStepError(error)
                })
        addDisposable(disposable)
    }

    /**
     * A success code only triggers showSuccess; the request is not reloaded here.
     */
    fun cancelRequest(id: Int) {
        view?.showProgress()
        checkViewAttached()

        val disposable = mDataManager
            .callContentRequestCancel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    onCancelResponse(response)
                }, { error ->
                    onCancelError(error)
                })
        addDisposable(disposable)
    }

    // ---- learning result of a public learning (PublicRequestActivity)

    /** The three set-up steps before the first load: progress dialog, DataManager, toolbar. */
    fun loadPublicRequest() {
        view?.createProgressDialog()
    }

    fun loadSurveyList() {
        view?.displayLocationPicker(mDataManager)
    }

    fun loadFormData() {
        view?.setToolbarTitle()
    }

    /**
     * The request and then the learner's result are fetched; both reach the view together.
     * doRefresh tells the view to refresh the list it already has.
     */
    fun loadLearningResult(publicRequestId: Int, learningId: Int, doRefresh: Boolean) {
        view?.hideEmptyView()
        checkViewAttached()

        // flatMap waits for the request detail, then always fetches the learning result whatever
        // the first response code was, and pairs both responses so they reach the subscriber
        // together.
        val disposable = mDataManager
            .callContentRequestDetail(publicRequestId)
            .flatMap { request ->
                mDataManager.callSolvoFenLearningResult(learningId).map { result -> Pair(request, result) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (request, result) ->
                    view?.showEmptyView()
                    // The first match wins, so a request error is shown before a result error.
                    // Example: request 200, result in the error range, gives showErrorCode with
                    // the result's code. Codes in neither range show nothing beyond the empty view
                    // set above.
                    when {
                        request.code() in ServiceResult.error -> view?.showErrorCode(request.code())
                        result.code() in ServiceResult.error -> view?.showErrorCode(result.code())
                        request.code() in ServiceResult.success && result.code() in ServiceResult.success ->
                            view?.onDataLoaded(request.body()!!, result.body()!!, doRefresh)
                    }
                }, { error ->
                    view?.showEmptyView()
                    // showEmptyView runs on every outcome, success included, before the data or
                    // the error is shown.
                    view?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * No indicator is shown or hidden here; on a success code the response body goes to
     * onFileUploaded.
     */
    fun uploadFile(learningId: Int, fileName: String, file: okhttp3.MultipartBody.Part, fileData: HashMap<String, okhttp3.RequestBody>) {
        checkViewAttached()

        val disposable = mDataManager
            .callSolvoFenLearningResultUpload(mDataManager.getCSRFToken(), learningId, file, fileData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> view?.onFileUploaded(response.body()!!)
                        in ServiceResult.error -> view?.showErrorCode(response.code())
                    }
                }, { error ->
                    view?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * On success the view is told which attachment to drop using the fileId passed in, not
     * anything from the response.
     */
    fun deleteFile(learningId: Int, fileId: Int) {
        checkViewAttached()

        val disposable = mDataManager
            .callSolvoFenLearningResultUploadDelete(mDataManager.getCSRFToken(), learningId, fileId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> view?.onAttachmentRemoved(fileId)
                        in ServiceResult.error -> view?.showErrorCode(response.code())
                    }
                }, { error ->
                    view?.showError(error)
                })
        addDisposable(disposable)
    }

    /** Uploads not yet submitted are dropped from the result. */
    fun selectOption(learningId: Int) {
        // Calls the upload-cancel endpoint with the CSRF token and clears the view's attachments
        // on a success code.
        checkViewAttached()

        val disposable = mDataManager
            .callSolvoFenLearningResultUploadCancel(mDataManager.getCSRFToken(), learningId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> view?.clearAttachments()
                        in ServiceResult.error -> view?.showErrorCode(response.code())
                    }
                }, { error ->
                    view?.showError(error)
                })
        addDisposable(disposable)
    }

    /** After the server takes the result the screen loads it again. */
    fun submit(learningId: Int, note: String, rating: Int, instructor: String) {
        checkViewAttached()

        // The server receives exactly these three keys, with rating as an Int and the two strings
        // as given.
        val body = hashMapOf<String, Any>("note" to note, "rating" to rating, "instructor" to instructor)
        val disposable = mDataManager
            .callSolvoFenLearningResultSubmit(mDataManager.getCSRFToken(), learningId, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> view?.onRetry()
                        in ServiceResult.error -> view?.showErrorCode(response.code())
                    }
                }, { error ->
                    view?.showError(error)
                })
        addDisposable(disposable)
    }
}
