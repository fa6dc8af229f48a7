/*
 * Colour and styling helpers for the UI. Hex colour strings come from DataManager and are picked
 * by content type, label name or progress status. withOpacity adds an alpha byte to such strings,
 * and isDark classifies a packed colour int by luminance. setStatusBarColor2 combines these: it
 * resolves a colour, uses isDark to choose light or dark status bar icons for the running Android
 * version, then paints the status bar. The remaining helpers enable or style buttons through
 * ViewStyler, and the object keeps no state of its own.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import extensions.ViewStyler

object ThemeUtils {

    // Callers reach the object as ThemeUtils.instance.
    val instance: ThemeUtils get() = this

    // Prefixes the hex colour with the alpha byte for the given opacity percentage.
    fun withOpacity(color: String, opacity: Int): String = when (opacity) {
        // Only multiples of 5 from 5 to 100 are mapped, and the replace acts on every "#" in the
        // string. Example: withOpacity("#1A2B3C", 20) gives "#331A2B3C". Opacity 0, or a value
        // such as 12, returns the colour unchanged.
        5 -> color.replace("#", "#0D")
        10 -> color.replace("#", "#1A")
        15 -> color.replace("#", "#26")
        20 -> color.replace("#", "#33")
        25 -> color.replace("#", "#40")
        30 -> color.replace("#", "#4D")
        35 -> color.replace("#", "#59")
        40 -> color.replace("#", "#66")
        45 -> color.replace("#", "#73")
        50 -> color.replace("#", "#80")
        55 -> color.replace("#", "#8C")
        60 -> color.replace("#", "#99")
        65 -> color.replace("#", "#A6")
        70 -> color.replace("#", "#B3")
        75 -> color.replace("#", "#BF")
        80 -> color.replace("#", "#CC")
        85 -> color.replace("#", "#D9")
        90 -> color.replace("#", "#E6")
        95 -> color.replace("#", "#F2")
        100 -> color.replace("#", "#FF")
        else -> color
    }

    /**
     * Computes darkness as one minus the weighted luma (0.299R + 0.587G + 0.114B) / 255, and calls
     * the colour dark at 0.5 or more; alpha is ignored. Example: pure red gives 1 - 0.299 = 0.701,
     * so it is dark. White gives 0, so it is not dark. A grey of 128 on all channels gives about
     * 0.498, so it is not dark.
     */
    fun isDark(color: Int): Boolean {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val darkness = 1 - (0.299 * red + 0.587 * green + 0.114 * blue) / 255
        return darkness >= 0.5
    }

    /**
     * This lookup differs from ContentUtils.getContentColor in several ways. Flashcards read
     * materialFlashCardColor, event programs use blackColor, "instructor.instructor" uses
     * primaryColor, and video ignores any mode. Codes not listed here, including "event.session"
     * and "live.live", fall to contentSolvoFenColor.
     */
    fun getContentTypeColor(mDataManager: DataManager, contentTypeCode: String): String {
        return when (contentTypeCode) {
            "material.pdf" -> mDataManager.materialDocumentColor
            "material.article" -> mDataManager.materialArticleColor
            "audio.audio" -> mDataManager.materialAudioColor
            "flashcard.flashcard" -> mDataManager.materialFlashCardColor
            "video.video" -> mDataManager.materialVideoColor
            "course.course" -> mDataManager.contentCourseColor
            "event.event" -> mDataManager.contentEventColor
            "event_program.eventprogram" -> mDataManager.blackColor
            "instructor.instructor" -> mDataManager.primaryColor
            "onboard.onboard" -> mDataManager.contentOnboardColor
            "exam.exam" -> mDataManager.contentExamColor
            "learning_path.learningpath" -> mDataManager.contentLearningPathColor
            "activity.activity" -> mDataManager.contentActivityColor
            "survey.survey" -> mDataManager.contentSurveyColor
            else -> mDataManager.contentSolvoFenColor
        }
    }

    /**
     * Label names outside the nine listed fall back to the canceled label colour.
     */
    fun getLabelColor(mDataManager: DataManager, labelName: String): String {
        return when (labelName) {
            "content_label_full" -> mDataManager.labelFullColor
            "content_label_upcoming" -> mDataManager.labelUpcomingColor
            "content_label_ongoing" -> mDataManager.labelOngoingColor
            "content_label_enrolled" -> mDataManager.labelEnrolledColor
            "content_label_ended" -> mDataManager.labelEndedColor
            "content_label_end_to_enroll" -> mDataManager.labelEndToEnrollColor
            "content_label_assigned" -> mDataManager.labelAssignedColor
            "content_label_open_to_enroll" -> mDataManager.labelOpenToEnrollColor
            "content_label_new" -> mDataManager.labelNewColor
            else -> mDataManager.labelCanceledColor
        }
    }

    /**
     * Several status codes share a colour: 1, 5 and 23 map to waiting-approve, -2 and -6 to
     * expired, and -1, -4, -11 and any unlisted status to canceled.
     */
    fun getProgressColor(mDataManager: DataManager, status: Int): String {
        return when (status) {
            0 -> mDataManager.progressNotStartColor
            1, 5 -> mDataManager.progressWaitingApproveColor
            2 -> mDataManager.progressWaitingListColor
            3 -> mDataManager.progressWaitingFormColor
            21 -> mDataManager.progressInProgressColor
            22 -> mDataManager.progressVerifyingColor
            23 -> mDataManager.progressWaitingApproveColor
            30 -> mDataManager.progressCompletedColor
            6 -> mDataManager.progressReSubmitColor
            -1 -> mDataManager.progressCanceledColor
            -2, -6 -> mDataManager.progressExpiredColor
            -3 -> mDataManager.progressRejectedColor
            -4 -> mDataManager.progressCanceledColor
            -5 -> mDataManager.progressFailedColor
            -11 -> mDataManager.progressCanceledColor
            else -> mDataManager.progressCanceledColor
        }
    }

    /**
     * Disables the post button and tints it at 50 percent opacity when count is 0 or above max;
     * otherwise it enables the button at the full primary colour. Example with max 500: counts 0
     * and 501 disable it, while 500 enables it.
     */
    fun updatePostButton(count: Int, max: Int, btnPost: View, mDataManager: DataManager) {
        if (count == 0 || count > max) {
            ViewStyler.tint(btnPost, withOpacity(mDataManager.primaryColor, 50))
            btnPost.setEnabled(false)
        } else {
            ViewStyler.tint(btnPost, mDataManager.primaryColor)
            btnPost.setEnabled(true)
        }
    }

    /**
     * Highlights each active formatting toggle. Bold and bullet get the left-rounded background
     * and underline the right-rounded one, while italic and number only get a border tint over
     * whatever background they already have. An inactive toggle has its background resource
     * cleared.
     */
    fun updateFormatButtons(
        isBold: Boolean, isItalic: Boolean, isUnderline: Boolean, isBullet: Boolean, isNumber: Boolean,
        btnBold: LinearLayout, btnItalic: LinearLayout, btnUnderline: LinearLayout,
        btnBullet: LinearLayout, btnNumber: LinearLayout,
    ) {
        if (isBold) {
            btnBold.setBackgroundResource(R.drawable.bg_rad_left_4)
            ViewStyler.tint(btnBold, "#d7d8d9")
        } else btnBold.setBackgroundResource(0)

        if (isItalic) {
            ViewStyler.tintBorder(btnItalic, "#d7d8d9")
        } else btnItalic.setBackgroundResource(0)

        if (isUnderline) {
            btnUnderline.setBackgroundResource(R.drawable.bg_rad_right_4)
            ViewStyler.tint(btnUnderline, "#d7d8d9")
        } else btnUnderline.setBackgroundResource(0)

        if (isBullet) {
            btnBullet.setBackgroundResource(R.drawable.bg_rad_left_4)
            ViewStyler.tint(btnBullet, "#d7d8d9")
        } else btnBullet.setBackgroundResource(0)

        if (isNumber) {
            ViewStyler.tintBorder(btnNumber, "#d7d8d9")
        } else btnNumber.setBackgroundResource(0)
    }

    /**
     * Resolves the status bar colour: a non-null integer wins, otherwise the hex string is parsed,
     * and an empty string falls back to the black colour resource. A non-empty string that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    fun setStatusBarColor2(activity: Activity, defaultHeaderBackgroundColor: String, integer: Int? = null) {
        val color = integer ?: if (defaultHeaderBackgroundColor != "") Color.parseColor(defaultHeaderBackgroundColor) else ContextCompat.getColor(activity, R.color.black)

        // On Android 11 and later, the light status bar appearance is cleared for dark colours, so
        // icons show light, and set for light colours. Only that appearance bit is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (isDark(color)) activity.window.insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            else activity.window.insetsController?.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 to 10, a dark colour clears the light status and navigation bar flags
            // while keeping other flags. A light colour assigns exactly those two flags, replacing
            // any other visibility flags.
            if (isDark(color)) {
                activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
            } else activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6 and 7 handle only the status bar flag in the same way; below Android 6,
            // icon appearance is left alone.
            if (isDark(color)) activity.window.decorView.systemUiVisibility = activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            else activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // The colour and the draw-system-bar-backgrounds flag are applied on every version, after
        // the icon appearance step.
        activity.window.statusBarColor = color
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }
}
