/*
 * Fetches the material type tag list page by page on the IO scheduler and handles each response on
 * the main thread. Each successful page is appended to the shared tags list, and while the
 * response has a next link the next page is requested. The full list reaches the view only after
 * the last page. An error code or a thrown error ends the chain and hides the loading indicator.
 */
package app.velsatec

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TagListPresenter(private val dataManager: DataManager) : BasePresenter<SelectTagView>() {

    /**
     * Accumulates across all pages, and nothing here clears it, so a second full load appends to
     * the earlier results.
     */
    private val tags = arrayListOf<BaseTagType.TagContent>()

    fun loadPage(page: Int) {
        view?.showLoading()
        checkViewAttached()
        val disposable = dataManager.callMaterialTypeTagList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleTagListResponse(page, it)
            }, {
                handleTagListError(it)
            })

        addDisposable(disposable)
    }

    private fun handleTagListResponse(page: Int, response: Response<*>) {
        // A code that falls in neither range matches no branch, so nothing is shown and loading
        // stays visible.
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> {
                val serviceResult = response.body() as BaseResponseList
                val results = serviceResult.results
                val obj = object : TypeToken<Collection<BaseTagType.TagContent>>() {}.type
                // The results are written out as JSON text and parsed back, so Gson can map each
                // element to TagContent.
                val data = Gson().fromJson<Collection<BaseTagType.TagContent>>(JSONArray(results).toString(), obj)
                tags.addAll(data)
                if (serviceResult.next != null) {
                    val nextPage = page + 1
                    // For example, starting at page 1 with next set on pages 1 and 2 but not on 3,
                    // this requests pages 2 and 3, calls showLoading again for each, and runs
                    // showTagList once with all three pages.
                    loadPage(nextPage)
                } else {
                    // All data loaded
                    view?.hideLoading()
                    view?.showTagList(tags)
                }
            }
            in ServiceResult.error.first..ServiceResult.error.last -> {
                view?.hideLoading()
                view?.showErrorCode(response.code())
            }
        }
    }

    private fun handleTagListError(error: Throwable) {
        view?.hideLoading()
        view?.showError(error)
    }
}
