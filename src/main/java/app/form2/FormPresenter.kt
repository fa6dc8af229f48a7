/*
 * Drives a multi-page form screen: it fetches section or content data, submits answers, and passes
 * clicks and button bindings straight to the attached FormView. Each request runs on the io
 * scheduler and is observed on the Android main thread. A loading indicator is shown first, and
 * the response and error paths hide it again. A successful submit chains into the next load when a
 * follow-on id is given: submitForm leads to loadSectionInfo, and submitContentForm leads to
 * loadContentSection. Without a follow-on id, the view is told the form was submitted.
 */
package app.form2

import android.widget.Button
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.form.FormList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mDataManager runs every request, supplies the csrfToken sent with both submit calls, and is
 * handed whole to the view by showUserInfo.
 */
class FormPresenter constructor
    (private val mDataManager: DataManager): BasePresenter<FormView>() {

    override fun attachView(mvpView: FormView) {
        super.attachView(mvpView)
    }

    // Posts the answers for one section, and nextSection decides the success step. Example:
    // submitForm(7, 2, 3, answers, 1) with a success code calls loadSectionInfo(7, 3, 1), keeping
    // page index 1. With nextSection null, the view gets showSubmitted instead.
    fun submitForm(formId:Int, sectionId: Int, nextSection:Int?, requestFormAnswer: HashMap<String, Any?>, pageIndex:Int) {
        mvpView?.showSubmitLoading()
        checkViewAttached()

        val disposable = mDataManager.callRequestFormSectionSubmit(mDataManager.csrfToken, formId, sectionId, requestFormAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { it ->
                            mvpView?.hideSubmitLoading()
                            // The code is checked against ServiceResult.success and then
                            // ServiceResult.error; a code in neither set only hides the spinner.
                            if (it.code() in ServiceResult.success) {
                                if(nextSection!=null)
                                    loadSectionInfo(formId, nextSection, pageIndex)
                                else
                                    mvpView?.showSubmitted()
                            } else if (it.code() in ServiceResult.error) {
                                mvpView?.hideSubmitLoading()
                                mvpView?.showHttpError(it.code())
                            }
                        },
                        {e ->
                            mvpView?.hideSubmitLoading()
                            // Errors emitted by the request stream arrive here rather than as a
                            // response code, so the view receives the Throwable itself.
                            mvpView?.showError(e)}
                )

        // The subscription is registered through BasePresenter's addDisposable; this class keeps
        // no other reference to it.
        addDisposable(disposable)
    }

    // These click and binding methods hold no state and go through mvpView?., so they do nothing
    // while no view is attached.
    fun onPreviousClicked(){
        mvpView?.goPrevious()
    }
    fun onNextClicked(){
        mvpView?.goNext()
    }

    fun onSaveClicked(){
        mvpView?.save()
    }

    fun onReviewClicked(){
        mvpView?.review()
    }

    fun onHelpClicked(){
        mvpView?.openHelp()
    }

    fun bindPrimaryButton(button: Button){
        mvpView?.bindPrimary(button)
    }

    fun bindSecondaryButton(button: Button){
        mvpView?.bindSecondary(button)
    }

    fun showEmptyState(){
        mvpView?.showEmpty()
    }

    fun showUserInfo(){
        mvpView?.showUser(mDataManager)
    }

    // Loads one content item within a section. A success code is expected to carry a body, because
    // the body is asserted non-null and cast to FormList.
    fun loadContentSection(formId: Int, sectionId: Int, contentId:Int, pageIndex:Int) {
        mvpView?.showLoading()
        checkViewAttached()

        val disposable = mDataManager.callContentRequestRequestFormSectionInformation(formId, sectionId, contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {it->
                            mvpView?.hideLoading()
                            if (it.code() in ServiceResult.success) {
                                mvpView?.showFormInfo(it.body()!! as FormList, pageIndex)
                            } else if (it.code() in ServiceResult.error) {
                                mvpView?.showHttpError(it.code())
                            }
                        },

                        {e ->
                            mvpView?.hideLoading()
                            mvpView?.showError(e)
                        }
                )

        addDisposable(disposable)


    }

    // Same flow as submitForm, one level down. Example: nextContentId 5 gives
    // loadContentSection(formId, sectionId, 5, pageIndex), while null ends with showSubmitted.
    fun submitContentForm(formId:Int, sectionId: Int, contentId:Int, nextContentId:Int?, requestFormAnswer: HashMap<String, Any?>, pageIndex:Int) {
        mvpView?.showSubmitLoading()
        checkViewAttached()

        val disposable = mDataManager.callContentRequestRequestFormSectionSubmit(mDataManager.csrfToken, formId, sectionId, contentId, requestFormAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { it ->
                            mvpView?.hideSubmitLoading()
                            if (it.code() in ServiceResult.success) {

                                if(nextContentId!=null)
                                    loadContentSection(formId, sectionId, nextContentId, pageIndex)
                                else
                                    mvpView?.showSubmitted()
                            } else if (it.code() in ServiceResult.error) {
                                mvpView?.hideSubmitLoading()
                                mvpView?.showHttpError(it.code())
                            }
                        },
                        {e ->
                            mvpView?.hideSubmitLoading()
                            mvpView?.showError(e)}
                )

        addDisposable(disposable)
    }

    // Loads a whole section and is also the follow-on step of submitForm; pageIndex is passed
    // through unchanged to showFormInfo.
    fun loadSectionInfo(formId: Int, sectionId: Int, pageIndex:Int){
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callRequestFormSectionInformation(formId, sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {it->
                            mvpView?.hideLoading()
                            if (it.code() in ServiceResult.success){
                                mvpView?.showFormInfo(it.body()!!, pageIndex)
                            }else if (it.code() in ServiceResult.error){
                                mvpView?.showHttpError(it.code())
                            }
                        },
                        {e ->
                            mvpView?.hideLoading()
                            mvpView?.showError(e)
                        }
                )
        addDisposable(disposable)
    }
}
