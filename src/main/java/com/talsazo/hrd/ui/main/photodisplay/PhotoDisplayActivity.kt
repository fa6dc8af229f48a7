/*
 * Shows one image full screen from a URL passed as an intent extra. start writes the URL under the
 * key that readImgUrl reads back. onCreate injects dependencies, attaches the activity to
 * PlaylistPresenter, reads the URL, then loadImage fetches a bitmap with Glide into the zoomable
 * imageView. The close button forwards to presenter.refreshView, and closeView is the view
 * callback that finishes the activity.
 */
package com.talsazo.hrd.ui.main.photodisplay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.davemorrissey.labs.subscaleview.ImageSource
import kotlinx.android.synthetic.main.activity_photo_display.*
import presenter.PhotoDisplayView
import presenter.PlaylistPresenter

/**
 * Silences lint's warning about ignored return values, such as the target returned by Glide's
 * into.
 */
@SuppressLint("CheckResult")
class PhotoDisplayActivity : BaseMvpActivity(), PhotoDisplayView {

    companion object {

        /**
         * Gives other classes read access to the private key constant.
         */
        val imgUrlKey get() = IMG_URL_KEY

        private const val IMG_URL_KEY = "EXTRAS_IMG_URL"

        fun start(activity: Activity, imgUrl: String) {

            val starter = Intent(activity, PhotoDisplayActivity::class.java)
            starter.putExtra(imgUrlKey, imgUrl)

            activity.startActivity(starter)
        }
    }

    /**
     * Stays empty when the extra is missing, and Glide is then given "" to load.
     */
    var imgUrl = ""
    lateinit var presenter: PlaylistPresenter

    override fun getLayoutId(): Int {
        return com.talsazo.bki.R.layout.activity_photo_display
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity component
        activityComponent.inject(this)

        // attach view
        presenter.apply {
            attachView(this@PhotoDisplayActivity)
        }

        // read extras
        readImgUrl()

        // load image
        loadImage()

        // setup views
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun applyTheme(mDataManager: DataManager) {
        // Tints the close button white and ignores the DataManager passed in.
        btnClose.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
    }

    override fun closeView() {
        finish()
    }

    fun setupViews() {
    }

    fun readImgUrl() {
        intent.getExtras()?.also {
            imgUrl = it.getString(IMG_URL_KEY) ?: ""
        }
    }

    fun loadImage() {

        presenter.showPlaylists()

        // asBitmap decodes to a Bitmap so it can be wrapped by ImageSource.bitmap; only
        // onResourceReady is overridden, so the image is set on success and nothing here handles a
        // failed load.
        Glide.with(this)
                .asBitmap()
                .load(imgUrl)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {

                        imageView.setImage(ImageSource.bitmap(resource))
                    }
                })

        btnClose.setOnClickListener {
            presenter.refreshView()
        }
    }
}
