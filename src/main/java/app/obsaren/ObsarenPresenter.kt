/*
 * Drives a certificate screen for onboard plans, classes, courses and learning paths. Each has a
 * metadata loader and an image loader, and two section-course loaders fetch metadata by section,
 * sub-section and course id and then reuse the course image loader. Every loader shows loading,
 * calls checkViewAttached, runs its DataManager call on the io scheduler, takes the response on
 * the main thread, hides loading and branches on the status code. A metadata success stores the
 * body and starts the image request for the thumbnail's last path segment, so an image loader
 * relies on an earlier metadata success.
 */
package app.obsaren

import android.graphics.BitmapFactory
import android.net.Uri
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shows a certificate in two requests: a metadata loader fetches the Obsaren, then on success
 * calls the matching image loader, which shows the metadata together with the decoded bitmap. All
 * view calls use ?., so they do nothing while no view is attached.
 */
class ObsarenPresenter(private val mDataManager: DataManager) : BasePresenter<ObsarenView>() {

    /**
     * Set only by the metadata loaders, on a success status. The image loaders read it, so
     * calling one of them before any metadata load has stored a body throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mObsaren: Obsaren

    override fun attachView(mvpView: ObsarenView) {
        super.attachView(mvpView)
    }

    /**
     * Load Onboard Obsaren Image
     */
    fun loadOnboardObsarenImage(onboardPlanId: Int, imageName: String) {
        // Runs before checkViewAttached and is skipped through ?. when no view is set; when a
        // metadata loader chains into this method, loading is shown again right after the metadata
        // response hid it.
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callOnboardObsarenImage(onboardPlanId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                // The status is matched against the ServiceResult.success and ServiceResult.error
                // ranges; a code in neither range gets no view call beyond the hideLoading above.
                when(response.code()) {
                    in ServiceResult.success -> {
                        // mObsaren must already hold the body stored by a metadata loader's
                        // success branch; decodeStream returns null for bytes it cannot decode, so
                        // the view can receive a null bitmap, and the decode runs where observeOn
                        // delivers the callback, on the main thread.
                        view?.showObsarenImage(
                            obsaren = mObsaren,
                            bmp = BitmapFactory.decodeStream(response.body()!!.byteStream())
                        )
                    }
                    in ServiceResult.error -> {
                        // Only the raw status code is passed, so the view decides what to show for
                        // it.
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                // Reached when the stream itself fails instead of emitting a response, so there is
                // no status code to pass.
                view?.showError(e)
            }))
    }

    /**
     * Load Onboard Obsaren
     */
    fun loadOnboardObsaren(onboardPlanId: Int) {
        // First step of the onboard pair; on success it ends in loadOnboardObsarenImage with the
        // same onboardPlanId.
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callOnboardEcertification(onboardPlanId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        // Replaces any Obsaren kept from an earlier load; the image loader called
                        // next reads this field, so the assignment has to come before that call.
                        mObsaren = response.body()!!
                        // For a url_thumbnail of "/certs/12/thumb.png" the image name is
                        // "thumb.png"; a URI with no path segments gives null, which falls back to
                        // an empty name.
                        loadOnboardObsarenImage(onboardPlanId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Load Class Obsaren Image
     */
    fun loadClassObsarenImage(courseId: Int, imageName: String) {
        // Same steps as the onboard image loader, but keyed by courseId against the classes image
        // call.
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callClassesObsarenImage(courseId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        view?.showObsarenImage(
                            obsaren = mObsaren,
                            bmp = BitmapFactory.decodeStream(response.body()!!.byteStream())
                        )
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Load Class Obsaren
     */
    fun loadClassObsaren(courseId: Int) {
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callClassesObsaren(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        mObsaren = response.body()!!
                        // The class metadata and the class image are both requested with the same
                        // courseId.
                        loadClassObsarenImage(courseId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Load Course Obsaren Image
     */
    fun loadCourseObsarenImage(courseId: Int, imageName: String) {
        // Also serves as the image step for both section-course loaders, which pass their courseId
        // here.
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callCourseObsarenImage(courseId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        view?.showObsarenImage(
                            obsaren = mObsaren,
                            bmp = BitmapFactory.decodeStream(response.body()!!.byteStream()))
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Load Course Obsaren
     */
    fun loadCourseObsaren(courseId: Int) {
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callCourseObsaren(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        mObsaren = response.body()!!
                        // Course metadata and course image share courseId, as in the class pair.
                        loadCourseObsarenImage(courseId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Load Onboard Section Course Obsaren
     */
    fun loadOnboardCourseObsaren(sectionId: Int, subSectionId: Int, courseId: Int) {
        // The metadata request needs section, sub-section and course ids, yet only courseId is
        // carried on to the image request.
        view?.showLoading()

        checkViewAttached()

        val subscription = mDataManager.callOnboardSectionCourseObsaren(sectionId, subSectionId, courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        mObsaren = response.body()!!
                        // Chains into the course image loader, so a section course's image is
                        // fetched by courseId alone, exactly as for loadCourseObsaren.
                        loadCourseObsarenImage(courseId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            })

        // Handed to addDisposable, as are the subscriptions in the other loaders.
        addDisposable(subscription)
    }

    /**
     * Load Learning Path Obsaren Image
     */
    fun loadLearningPathObsarenImage(learningPathId: Int, imageName: String) {
        view?.showLoading()

        checkViewAttached()

        // Same steps as the other image loaders, keyed by learningPathId.
        addDisposable(mDataManager.callLearningPathObsarenImage(learningPathId, imageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        view?.showObsarenImage(
                            obsaren = mObsaren,
                            bmp = BitmapFactory.decodeStream(response.body()!!.byteStream())
                        )
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Load Learning Path Obsaren
     */
    fun loadLearningPathObsaren(learningPathId: Int) {
        view?.showLoading()

        checkViewAttached()

        addDisposable(mDataManager.callLearningPathEcertification(learningPathId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        // The learning path id keys both this metadata request and the image
                        // request chained below.
                        mObsaren = response.body()!!
                        loadLearningPathObsarenImage(learningPathId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            }))
    }

    /**
     * Load Learning Path Section Course Obsaren
     */
    fun loadLearningPathCourseObsaren(sectionId: Int, subSectionId: Int, courseId: Int) {
        view?.showLoading()

        checkViewAttached()

        // Mirrors loadOnboardCourseObsaren against the learning path section call; its image also
        // goes through loadCourseObsarenImage.
        val subscription = mDataManager.callLearningPathSectionCourseObsaren(sectionId, subSectionId, courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.hideLoading()

                when(response.code()) {
                    in ServiceResult.success -> {
                        mObsaren = response.body()!!
                        loadCourseObsarenImage(courseId, Uri.parse(mObsaren.url_thumbnail!!).lastPathSegment ?: "")
                    }
                    in ServiceResult.error -> {
                        view?.showErrorCode(response.code())
                    }
                }
            }, { e ->
                view?.hideLoading()
                view?.showError(e)
            })

        // subscribe has already started the request when the disposable is registered here.
        addDisposable(subscription)
    }

    /**
     * The click handlers below only forward to the view, and each does nothing while no view is
     * attached.
     */
    fun onCloseClicked() {
        view?.close()
    }

    fun onShareClicked() {
        view?.share()
    }

    fun onRetryClicked() {
        view?.retry()
    }

    fun onDataManagerReady() {
        // Gives the view the same DataManager instance that this presenter's loaders use.
        view?.loadDataManager(mDataManager)
    }
}
