/*
 * Abstract base for data-binding screens that also logs network errors, drops keyboard focus on
 * outside taps and styles a toolbar. onCreate plays the slide-in transition, subscribes to the
 * global network error stream, then calls initView and initData in that order. The binding is
 * lazy, so the layout becomes the content view on the first access to binding. The subscription
 * lives from onCreate until onDestroy disposes it, and loading state goes to one lazily made
 * ProgressDialog.
 */
package com.talsazo.hrd.base

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.util.KeyboardUtils
import com.talsazo.hrd.util.ThemeUtils
import dagger.android.support.DaggerAppCompatActivity
import extensions.onClickNoSpam
import extensions.setBackgroundHex
import extensions.setTextColorHex
import logging.Logger
import network.NetworkErrorSubject
import app.errors.ScreenMarker
import java.net.SocketTimeoutException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

abstract class BaseActivityBinding<DB : ViewDataBinding>(val layoutId: Int) :
    DaggerAppCompatActivity(),
    ScreenMarker {
    abstract fun initView()
    abstract fun initData()

    val binding: DB by lazy {
        // Unchecked cast: layoutId must be the layout whose generated binding class is DB.
        DataBindingUtil.setContentView<ViewDataBinding>(this, layoutId) as DB
    }

    private val loadingDialog by lazy {
        ProgressDialog(this)
    }

    override fun hideLoading() {
        loadingDialog.dismissIfShowing()
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Compares the view's window coordinates with the event's, edges inclusive; for example a
        // field at left 100 with width 200 spans 100..300, so a tap at x 350 counts as outside.
        val isTouchInside: (View, MotionEvent) -> Boolean = { targetView, event ->
            val location = IntArray(2)
            targetView.getLocationInWindow(location)

            val left = location[0]
            val right = left + targetView.width
            val top = location[1]
            val bottom = top + targetView.height

            val x = event.x.toInt()

            (x in left..right) &&
                (event.y.toInt() in top..bottom)
        }
        // Clear focus and hide the keyboard when touching outside the focused field
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            (currentFocus as? EditText)
                ?.takeUnless {
                    // Keeps the focused EditText only when the tap falls outside it, so taps
                    // inside the field leave focus and keyboard alone.
                    isTouchInside(it, ev)
                }
                ?.also {
                    it.clearFocus()
                    KeyboardUtils.hideKeyboard(it)
                }
        }
        // The event is still dispatched in every case, so the tapped view gets its touch as usual.
        return super.dispatchTouchEvent(ev)
    }

    private lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.transition.slide_from_left, R.transition.stay)

        // Errors are only logged, with a tag that separates timeouts from other failures; nothing
        // is shown on screen.
        disposable = NetworkErrorSubject.observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { e: Exception ->
                if (e is SocketTimeoutException) {
                    Logger.report(e, "SocketTimeoutException")
                } else {
                    Logger.report(e, "Network Error Exception")
                }
            }
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow acts as back, and the item is still passed to super afterwards.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun setupToolbar(
        toolBar: Toolbar,
        titleName: String,
        bgColor: String,
        textViewColor: String,
    ) {
        setSupportActionBar(toolBar)
        toolBar.setBackgroundHex(bgColor)
        var upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_left, null)
        upArrow = DrawableCompat.wrap(upArrow!!)
        // textViewColor goes through Color.parseColor, so it must be a parsable color string such
        // as #RRGGBB or an IllegalArgumentException is thrown.
        DrawableCompat.setTint(upArrow, Color.parseColor(textViewColor))
        // setSupportActionBar above sets the action bar that this non-null assertion relies on.
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(upArrow)
            // The built-in title is hidden; the text goes into the layout's own tvTitle view
            // instead, and styling is skipped if that view is absent.
            setDisplayShowTitleEnabled(false)
        }

        findViewById<TextViewCustom>(ViewIds.tvTitle)?.apply {
            visibility = View.VISIBLE
            text = titleName
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_22),
            )
            setTextColorHex(textViewColor)
        }
        findViewById<TextViewCustom>(ViewIds.tvTitle)
            .onClickNoSpam { Logger.debug("") }

        // The status bar takes the same color as the toolbar background.
        ThemeUtils.setStatusBarColor2(this, bgColor)
    }
}
