/*
 * Loads the list of cancellation reasons and runs a two-step cancel flow against the remote
 * service, with each request running on the IO scheduler and its result handled on the Android
 * main thread. validateConflict picks one of four conflict-log endpoints. When that call succeeds,
 * the same request is passed to cancelMultipleContent, which sends a bulk cancel. Every
 * subscription goes to addDisposable, so it can be disposed with the presenter. Each response code
 * is checked against the ServiceResult.success and ServiceResult.error ranges, and a code in
 * neither range reaches no view method.
 */
package app.schedule2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.schduleconflict.CancelMultipleContentRequest
import com.talsazo.hrd.data.model.response.success.schduleconflict.ChoiceCancelContent
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CancelConflictPresenter(private val mDataManager: DataManager) : BasePresenter<ConflictView>() {

    fun loadCancelReasons() {
        // The network call runs on the IO scheduler and its result is delivered on the main
        // thread, so the handlers may touch the view.
        val compositeDisposable = mDataManager.callCancelContentReasonList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onReasonListResponse(it)
            }) {
                onReasonListError(it)
            }
        addDisposable(compositeDisposable)
    }

    private fun onReasonListResponse(it: Response<*>) {
        when (it.code()) {
            in ServiceResult.success -> {
                val arrayList= arrayListOf<ChoiceCancelContent>()
                // An anonymous TypeToken keeps the generic element type, which erasure would
                // otherwise lose, so Gson builds ChoiceCancelContent objects instead of generic
                // maps.
                val type: Type = object : TypeToken<Collection<ChoiceCancelContent>>() {}.type
                val choices: Collection<ChoiceCancelContent> =
                    Gson().fromJson(JSONArray((it.body()!! as BaseResponseList).results).toString(), type)
                arrayList.addAll(choices)
                view?.showCancelReasons(arrayList)
            }
            in ServiceResult.error -> {
                view?.onServiceError(it.code())
            }
        }
    }

    private fun onReasonListError(it: Throwable) {
        // Hides the empty view before the error is reported.
        view?.hideEmptyView()
        view?.onError(it)
    }

    fun cancelMultipleContent(contentConflictLogRequest: ContentConflictLogRequest) {
        checkViewAttached()
        // Only the canceled_content_list of the conflict-log request goes into the bulk cancel
        // body.
        val cancelMultipleRequest = CancelMultipleContentRequest(contentConflictLogRequest.canceled_content_list)
        val compositeDisposable =
            mDataManager.callCancelMultipleContent(mDataManager.getCSRFToken(), cancelMultipleRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCancelMultipleResponse(it)
                }) {
                    onCancelMultipleError(it)
                }
        addDisposable(compositeDisposable)
    }

    private fun onCancelMultipleResponse(it: Response<*>) {
        when (it.code()) {
            in ServiceResult.success -> {
                view?.showCancelSuccess()
            }
            in ServiceResult.error -> {
                view?.onServiceError(it.code())
            }
        }

    }
    private fun onCancelMultipleError(it: Throwable) {
        view?.onError(it)

    }


    fun validateConflict(
        ID: Int,
        contentTypeCode: String,
        contentConflictLogRequest: ContentConflictLogRequest,
        viaSLP: Boolean,
        previousClassID: Int,
        previousScheduleID: Int
    ) {
        checkViewAttached()
        // The empty view shown here is hidden only on the success path of the conflict log.
        view?.showEmptyView()

        // The content type is checked before viaSLP, so "live.live" with viaSLP true still uses
        // the live endpoint. previousClassID and previousScheduleID are sent only in the SLP
        // branch.
        val observable = when {
            contentTypeCode == "learning_path.learningpath" ->
                mDataManager.callLearningPathScheduleConflictValidationLog(
                    mDataManager.getCSRFToken(), ID, contentConflictLogRequest
                )

            contentTypeCode == "live.live" -> mDataManager.callLiveConflictValidationLog(
                mDataManager.getCSRFToken(), ID, contentConflictLogRequest
            )
            viaSLP -> mDataManager.callClassesSLPScheduleConflictValidationLog(
                mDataManager.getCSRFToken(), previousClassID, previousScheduleID,
                ID, contentConflictLogRequest
            )
            else -> mDataManager.callClassesScheduleConflictValidationLog(
                mDataManager.getCSRFToken(), ID, contentConflictLogRequest
            )
        }
        val compositeDisposable = observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The original request is captured here so that a successful log can forward it to
                // cancelMultipleContent.
                onConflictLogResponse(contentConflictLogRequest, it)
            }) {
                onConflictLogError(it)
            }
        addDisposable(compositeDisposable)
    }

    private fun onConflictLogResponse(
        request: ContentConflictLogRequest,
        it: Response<*>
    ) {
        when (it.code()) {
            in ServiceResult.success -> {
                view?.hideEmptyView()
                // The bulk cancel starts only after the conflict log succeeds, so its success or
                // failure is reported through the cancel handlers.
                cancelMultipleContent(request)
            }
            in ServiceResult.error -> {
                view?.onServiceError(it.code())
            }
        }
    }

    private fun onConflictLogError(it: Throwable) {
        view?.onError(it)
    }
}
