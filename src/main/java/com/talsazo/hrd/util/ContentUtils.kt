/*
 * Translates content type codes such as "course.course" into display data and navigation. Colours
 * come either from DataManager fields or from colour preferences read through SharedPrefsUtility.
 * Icons come from drawable resources, and labels and count units come from DataManager.getDict.
 * The colour, icon and unit lookups each end in a catch-all branch, so an unknown code still
 * yields a value. openContentDetail uses the same codes to choose which detail screen to start,
 * then optionally finishes the caller. The object holds no state, and each call works only from
 * its arguments.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.decoration.PluralFormatter
import app.prefs.SharedPrefsUtility
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren.ObsarenActivity
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.solvofen.detail.SolvoFenActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.drabevex.detail.DrabeVexDetailActivity
import extensions.ViewStyler
import contenttype.ContentTypeRegistry

object ContentUtils {

    /**
     * Resolves a content type code to a colour string held by DataManager. Both event codes and
     * "event_program.eventprogram" share contentEventColor. Flashcards get a fixed literal instead
     * of a DataManager field. Any unlisted code, "public_learning.solvofen" included, falls to
     * contentSolvoFenColor.
     */
    fun getContentColor(mDataManager: DataManager, code: String, mode: Int = 1): String {
        return when (code) {
            "material.pdf" -> mDataManager.materialDocumentColor
            "material.article" -> mDataManager.materialArticleColor
            "audio.audio" -> mDataManager.materialAudioColor
            "event.event" -> mDataManager.contentEventColor
            "event.session" -> mDataManager.contentEventColor
            "exam.exam" -> mDataManager.contentExamColor
            "video.video" -> {
                // Only video reads mode: 1 picks the video colour and any other value the YouTube
                // colour, so mode 2 gives materialYoutubeColor.
                if (mode == 1) mDataManager.materialVideoColor
                else mDataManager.materialYoutubeColor
            }
            "onboard.onboard" -> mDataManager.contentOnboardColor
            "course.course" -> mDataManager.contentCourseColor
            "flashcard.flashcard" -> "#4782DA"
            "live.live" -> mDataManager.contentLiveColor
            "learning_path.learningpath" -> mDataManager.contentLearningPathColor
            "activity.activity" -> mDataManager.contentActivityColor
            "survey.survey" -> mDataManager.contentSurveyColor
            "event_program.eventprogram" -> mDataManager.contentEventColor
            else -> mDataManager.contentSolvoFenColor
        }
    }

    /**
     * Maps a content type code to a drawable resource id. It also accepts codes the colour lookups
     * do not handle, such as "select_all", "learning_content.learningcontent" and
     * "course.coniclex". For "video.video", mode 1 gives the video icon and any other value the
     * YouTube icon. For "learning_path.learningpath", scheduleMode 0 gives the plain icon and any
     * other value the schedule variant. Unlisted codes get the public learning icon.
     */
    fun getContentIconRes(code: String, mode: Int = 1, scheduleMode: Int = 0): Int {
        return when (code) {
            "select_all" -> R.drawable.ic_v2_add
            "learning_content.learningcontent" -> R.drawable.ic_v2_learning_material
            "material.pdf" -> R.drawable.ic_v2_document
            "material.article" -> R.drawable.ic_v2_article
            "event.event", "event.session" -> R.drawable.ic_v2_class
            "audio.audio" -> R.drawable.ic_v2_audio
            "course.coniclex" -> R.drawable.ic_v2_talsazo_x
            "exam.exam" -> R.drawable.ic_v2_test
            "video.video" -> if (mode == 1) R.drawable.ic_v2_video else R.drawable.ic_v2_youtube
            "onboard.onboard" -> R.drawable.ic_v2_onboard
            "course.course" -> R.drawable.ic_v2_course
            "flashcard.flashcard" -> R.drawable.ic_v2_flashcard
            "live.live" -> R.drawable.ic_v2_live
            "learning_path.learningpath" -> if (scheduleMode == 0) R.drawable.ic_v2_learning_path else R.drawable.ic_v2_schedule_learning_path
            "activity.activity" -> R.drawable.ic_v2_activity
            "survey.survey" -> R.drawable.ic_v2_survey
            "event_program.eventprogram" -> R.drawable.ic_v2_class_program
            else -> R.drawable.ic_v2_public_learning
        }
    }

    /**
     * Uses the same code-to-colour mapping as the DataManager overload, but reads each colour from
     * preferences by key through a SharedPrefsUtility created for this call. The keys mix
     * hyphenated and underscored forms, and each is looked up exactly as written, so renaming one
     * to match the others changes which stored value is read. The flashcard colour is again a
     * fixed literal rather than a preference.
     */
    fun getContentColor(context: Context, code: String, mode: Int = 1): String {
        val sPref = SharedPrefsUtility(context)
        return when (code) {
            "material.pdf" -> sPref.getColorPreference("content-material-document-color")
            "material.article" -> sPref.getColorPreference("content-material-article-color")
            "audio.audio" -> sPref.getColorPreference("content_material_audio_color")
            "event.event" -> sPref.getColorPreference("content_event_color")
            "event.session" -> sPref.getColorPreference("content_event_color")
            "exam.exam" -> sPref.getColorPreference("content_exam_color")
            "video.video" -> {
                // Mode 1 reads the video colour key, and any other mode reads the external video
                // key.
                if (mode == 1) sPref.getColorPreference("content_material_video_color")
                else sPref.getColorPreference("content-material-external-video-color")
            }
            "onboard.onboard" -> sPref.getColorPreference("content_onboard_color")
            "course.course" -> sPref.getColorPreference("content_course_color")
            "flashcard.flashcard" -> "#4782DA"
            "live.live" -> sPref.getColorPreference("content_live_color")
            "learning_path.learningpath" -> sPref.getColorPreference("content_learning_path_color")
            "activity.activity" -> sPref.getColorPreference("content_activity_color")
            "survey.survey" -> sPref.getColorPreference("content_survey_color")
            "event_program.eventprogram" -> sPref.getColorPreference("content_event_color")
            else -> sPref.getColorPreference("content_public_learning_color")
        }
    }

    /**
     * Looks up the display label by using the content type code itself as the dictionary key. Only
     * "video.video" with mode exactly 2 switches to the "external_video" key. The colour and icon
     * lookups treat every mode other than 1 as external, so mode 3 gives the external colour but
     * the plain video label.
     */
    fun getContentLabel(dataManager: DataManager, contentTypeCode: String, mode: Int = 1): String {
        return if (contentTypeCode == "video.video" && mode == 2) {
            dataManager.getDict("external_video")
        } else {
            dataManager.getDict(contentTypeCode)
        }
    }

    /**
     * Writes a total line into tvTotal: the "total" dictionary word, a space, then the type's unit
     * word, lowercased and passed with count to PluralFormatter.formatChoice. Unlisted types use
     * "content_unit", both event codes share "class_unit", and "exam.exam" uses "test_unit".
     */
    fun setTotalText(mDataManager: DataManager, count: Int, contentType: String, tvTotal: TextView) {
        val unit = when(contentType) {
            "learning_content.learningcontent" -> mDataManager.getDict("learning_material_unit")
            "public_learning.solvofen" -> mDataManager.getDict("public_learning_unit")
            "course.course" -> mDataManager.getDict("course_unit")
            "onboard.onboard" -> mDataManager.getDict("onboard_unit")
            "exam.exam" -> mDataManager.getDict("test_unit")
            "event.session" -> mDataManager.getDict("class_unit")
            "event.event" -> mDataManager.getDict("class_unit")
            "event_program.eventprogram" -> mDataManager.getDict("class_program_unit")
            "learning_path.learningpath" -> mDataManager.getDict("learning_path_unit")
            "activity.activity" -> mDataManager.getDict("activity_unit")
            "survey.survey" -> mDataManager.getDict("survey_unit")
            "live.live" -> mDataManager.getDict("live_unit")
            else -> mDataManager.getDict("content_unit")
        }
        // The fixed "%s %s" pattern always puts the total word before the counted unit.
        tvTotal.text = String.format(
            "%s %s",
            mDataManager.getDict("total"),
            PluralFormatter.formatChoice(unit.toLowerCase(), count)
        )
    }

    /**
     * The next icon is tinted with the primary colour in a single ViewStyler call. The back icon
     * goes through tintWithMode with mode 1 and then tintIcon, both with the same colour, so
     * tintIcon is applied to it last.
     */
    fun tintNavIcons(mDataManager: DataManager, iconBackButton: ImageView, iconNextButton: ImageView) {
        ViewStyler.tint(iconNextButton, mDataManager.primaryColor)
        ViewStyler.tintWithMode(iconBackButton, 1, mDataManager.primaryColor)
        ViewStyler.tintIcon(iconBackButton, mDataManager.primaryColor)
    }

    /**
     * Starts the detail screen that matches contentType with contentId, then finishes the calling
     * activity when finish is true. Branches are tested top to bottom and the first match wins.
     * isFromSchedule only affects learning paths, and pathId only reaches ObviLinDetailActivity. A
     * type that matches no branch starts nothing, yet finish still applies.
     */
    fun openContentDetail(
        activity: Activity,
        finish: Boolean,
        contentType: String,
        contentId: Int,
        isFromSchedule: Boolean = false,
        pathId: Int = 1,
    ) {
        when {
            // Content requests and public requests both open the approval result screen, always
            // with 0 as its third argument.
            contentType == "content_request.contentrequest" || contentType == "public_learning.publicrequest" -> {
                ApprovalResultActivity.start(activity, contentId, 0)
            }
            contentType == "course.course" -> {
                CourseDetailActivity.start(activity, contentId)
            }
            contentType == "event.event" || contentType == "event.session" -> {
                ClassesDetailActivity.launcher.start(activity, contentId)
            }
            contentType == "event_program.eventprogram" -> {
                ClassesProgramDetailActivity.launcher.start2(activity, contentId)
            }
            contentType == "content_program.contentprogram" -> {
                DrabeVexDetailActivity.start(activity, contentId)
            }
            contentType == "learning_path.learningpath" -> {
                // The schedule flag is passed on as 1 when true and 0 when false.
                LearningPathScheduleDetailActivity.start(activity, contentId, if (isFromSchedule) 1 else 0)
            }
            contentType == "live.live" -> {
                LiveDetailActivity.launcher.startLive(activity, contentId)
            }
            contentType == "survey.survey" -> {
                // Survey and exam screens receive their own type code as an explicit argument.
                SurveyDetailActivity.launchForSurvey(activity, contentId, "survey.survey")
            }
            contentType == "activity.activity" -> {
                ActivityDetailActivity.startWithFragment(activity, contentId)
            }
            contentType == "exam.exam" -> {
                ExamDetailActivity.launcher.start(activity, contentId, "exam.exam")
            }
            contentType == "public_learning.solvofen" -> {
                SolvoFenActivity.start(activity, contentId)
            }
            // Registry membership is checked only after every explicit code, so a code listed both
            // in the registry and above opens the explicit screen. ContentTypeRegistry.getTypes()
            // is queried on each call that reaches this branch.
            ContentTypeRegistry.getTypes().contains(contentType) -> {
                ObviLinDetailActivity.start(activity, contentId, contentType, pathId)
            }
            // Reached only when the registry does not contain "material.article"; if it does,
            // articles open in ObviLinDetailActivity instead.
            contentType == "material.article" -> {
                ObviLinArticleDetailActivity.startMaterial(activity, contentId)
            }
        }

        // Finishing comes after the start call, so the caller closes only once the new screen has
        // been requested.
        if (finish) activity.finish()
    }

    /**
     * Forwards every argument unchanged and in the same order to
     * ObsarenActivity.startFromMyLibrary.
     */
    fun openObsaren(activity: Activity, contentType: String, id: Int, mCID: Int, mCourseEdCID: Int, mEd: Int, replaceFragment: Int) {
        ObsarenActivity.startFromMyLibrary(activity, contentType, id, mCID, mCourseEdCID, mEd, replaceFragment)
    }
}
