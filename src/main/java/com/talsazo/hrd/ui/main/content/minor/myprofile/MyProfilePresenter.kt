/*
 * Loads and saves the current user's profile for MyProfileView through DataManager calls run with
 * RxJava. Each request is subscribed on the io scheduler, its result is observed on the main
 * thread, and its disposable is registered with the base presenter. Every request follows the same
 * path: show an indicator, hide it when a response or error arrives, pass a successful body to the
 * caller's callback, and report error-range codes or throwables to the view. updateProfile first
 * turns the experience answer into separate year and month entries before sending the form.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.account.Avatar
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.json.JSONObject
import kotlin.math.roundToInt

class MyProfilePresenter(private val mDataManager : DataManager) :
    BasePresenter<MyProfileView>() {
    fun loadAvatar(callSuccess: (ArrayList<Avatar.Image>)->Unit) {
        getView()?.showLoading()
        checkViewAttached()
        val disposable =
            mDataManager.callAvatar().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { response ->
                    getView()?.hideLoading()
                    // A code in neither range only hides the indicator; no callback or error
                    // report follows.
                    if (response.code() in ServiceResult.success) {
                        callSuccess.invoke((response.body() as Avatar?)!!.image_list)
                    } else if (response.code() in ServiceResult.error) {
                        getView()?.onServiceError(response.code())
                    } }, Consumer { error ->
                    getView()?.hideLoading()
                    getView()?.onThrowable(error)

                })
            disposable.let { addDisposable(it) }
    }

    fun loadProfile(callSuccess: (BaseMyProfile)->Unit) {
        // Loading the profile uses the empty-state view as its progress indicator instead of the
        // loading view.
        getView()?.showEmptyState()
        checkViewAttached()
        val disposable = mDataManager.callMyProfileDetail(mDataManager.userId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
            getView()?.hideEmptyState()
            if (response.code() in ServiceResult.success) {
                callSuccess.invoke(response.body()!!)
            } else if (response.code() in ServiceResult.error) {
                getView()?.onServiceError(response.code())
            }
        }, Consumer { error ->
            getView()?.hideEmptyState()
            getView()?.onThrowable(error)
        }  )
        disposable.let { addDisposable(it) }
    }

    /**
     * formAnswer is changed in place, so the caller's map loses count_experience and gains the
     * year and month keys.
     */
    fun updateProfile(formAnswer : HashMap<String,Any?>, callSuccess :()->Unit) {
        getView()?.showLoading()
        checkViewAttached()
        var countObject = formAnswer["count_experience"]
        if (countObject != null) {
            // A plain number of months is split into years and months
            if (countObject is String || countObject is Double) {
                // Example: "30" gives 30.0, so yearCount is 2 and monthCount is 6; 14.6 gives 1
                // year and 2.6 months, rounded to 3.
                val totalCount = countObject.toString().toDouble()
                val yearCount : Int = (totalCount / 12).toInt()
                val monthCount : Int = (totalCount % 12).roundToInt()
                countObject = CountExperience(monthCount, yearCount)
            }
            // Any other value, such as an existing CountExperience or a map with matching fields,
            // becomes a CountExperience through a JSON round trip; JSONObject throws if the
            // serialized value is not a JSON object.
            val ceType = object : TypeToken<CountExperience?>() {}.type
            var jsonobject = JSONObject(
                com.google.gson.Gson().toJson(countObject)
            )
            val yearMonth = com.google.gson.Gson().fromJson<CountExperience>(
                jsonobject.toString(), ceType
            )
            formAnswer["count_experience_month"] = yearMonth.count_experience_month
            formAnswer["count_experience_year"] = yearMonth.count_experience_year
        }
        // The raw key is removed whether or not it was present, so only the split year and month
        // fields are sent.
        formAnswer.remove("count_experience")
        for ((key, value) in formAnswer) {
            Logger.log("$key $value")
        }
        val disposable = mDataManager.callEditProfile(
            mDataManager.getCSRFToken(),
            mDataManager.userId,
            formAnswer
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response ->
            getView()?.hideLoading()
            if (response.code() in ServiceResult.success) {
                callSuccess.invoke()
            } else if (response.code() in ServiceResult.error) {
                // Error codes other than 500 have their detail parsed from the response and shown;
                // a 500 is reported as a plain service error.
                if (response.code() != 500) {
                    val errorDetail = ErrorResponseParser.parseErrorDetail(response)
                    getView()?.showError(errorDetail)
                } else {
                    getView()?.onServiceError(response.code())
                }
            } }, Consumer { error ->
            getView()?.hideLoading()
            getView()?.onThrowable(error)
        }  )
        disposable.let { addDisposable(it) }
    }

    fun dismissDialog() {
        // Only resets the view's loading state; no request is cancelled here.
        getView()?.initLoading()
    }
}
