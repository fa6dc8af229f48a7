/*
 * Maps a slot's content-type code to an icon, a label, a numeric type code and the screen that
 * opens it, and writes those values into list-row views. The object holds only constant type codes
 * and keeps no mutable state, so each helper depends only on its arguments and on DataManager
 * dictionary lookups. getSlotStatus reduces a slot's dependency progress and the enrollment
 * transaction to a status number from 0 to 5, and buildContentNames lists the dependencies still
 * open. The bind methods set text, visibility and colours on views passed in by the caller. The
 * three open methods branch on the type code and either start one activity or hand off to
 * FileItemListener, passing class, course, onboard and learning-path ids along.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.decoration.PluralFormatter
import app.download.FileItemListener
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinFlashCardPreviewActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm.MaterialScormActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import extensions.ViewStyler
import contenttype.ContentTypeRegistry
import logging.Logger
import java.text.MessageFormat

object SlotUtils {

    /**
     * Every helper compares these codes with content_type.code by plain string equality. A few
     * other codes, such as event.event and event_program.eventprogram, appear as inline literals
     * instead.
     */
    private const val ACTIVITY = "activity.activity"
    private const val IMAGE = "material.image"
    private const val COURSE = "course.course"
    private const val SCORMFILE = "scorm.scorm"
    private const val PDFFILE = "material.pdf"
    private const val FILEDOWNLOAD = "material.filedownload"
    private const val VDOFILE = "video.video"
    private const val AUDIO = "audio.audio"
    private const val WEBLINK = "material.weblink"
    private const val ARTICLE = "material.article"
    private const val FLASHCARD = "flashcard.flashcard"
    private const val SURVEY = "survey.survey"
    private const val EXAM = "exam.exam"

    /**
     * Returns 4 or 5 on the enrollment branch and 0 to 3 on the other branch. For example, a
     * preview slot whose only dependency has progress status 30 gives 0, and the same slot with a
     * status of 10 gives 1. A non-preview slot with no dependency list gives 3.
     */
    fun getSlotStatus(mSlot: Slot, transaction: Transaction?): Int {
        val mStatus: Int
        // When transaction is null, both -2 checks compare null with -2 and pass, so the branch
        // then depends only on isPendingOrCancelled.
        if (EnrollStatusHelper.isPendingOrCancelled(transaction) &&
            transaction?.status != -2 && transaction?.progress?.status != -2) {
            // A null or empty dependency list goes straight to 4, without looking at is_preview.
            if (mSlot.dependency_list == null || mSlot.dependency_list.size == 0) {
                mStatus = 4
            } else {
                // Dependencies that have progress but are not completed yet
                val dependencyList = mSlot.dependency_list.filter { it.progress != null && it.progress?.status != 30 }

                // Only dependencies that have progress with a status other than 30 count. Entries
                // with null progress are skipped, so a list made only of such entries yields 4,
                // not 5.
                mStatus = if (dependencyList.size != 0) 5 else 4
            }
        } else {
            if (mSlot.dependency_list == null || mSlot.dependency_list.size == 0) {
                // is_preview is a nullable Boolean, so null is treated the same as false here and
                // gives 3.
                mStatus = if (mSlot.is_preview == true) {
                    1
                } else {
                    3
                }
            } else {
                // This uses the same filter as the enrollment branch, so null-progress
                // dependencies never block here either.
                val dependencyList = mSlot.dependency_list.filter { it.progress != null && it.progress?.status != 30 }
                val dependencySize = dependencyList.size
                mStatus = if (mSlot.is_preview == true) {
                    // For example, is_preview true with two dependencies at status 30 gives 0, and
                    // one of them at any other status gives 1. The non-preview pair in the else
                    // branch is 2 and 3.
                    if (dependencySize == 0) 0 else 1
                } else {
                    if (dependencySize == 0) 2 else 3
                }
            }
        }
        return mStatus
    }

    /**
     * Maps a type code to a drawable resource id. sourceType only matters for video codes and
     * defaults to 0, which picks the plain video icon.
     */
    fun getContentIcon(contentType: String?, sourceType: Int = 0): Int {
        // A null code or one not listed here falls back to the activity icon, so callers always
        // get a valid drawable.
        val drawable: Int = when (contentType) {
            ACTIVITY -> R.drawable.ic_v2_activity
            SCORMFILE -> R.drawable.ic_v2_scrom_file
            PDFFILE -> R.drawable.ic_v2_document
            VDOFILE -> {
                // bindSlotType applies the same sourceType == 2 rule, so the icon and the label
                // text chosen there stay in step.
                if (sourceType == 2) R.drawable.ic_v2_youtube else R.drawable.ic_v2_video
            }
            AUDIO -> R.drawable.ic_v2_audio
            FLASHCARD -> R.drawable.ic_v2_flashcard_black
            WEBLINK -> R.drawable.ic_v2_weblinks
            COURSE -> R.drawable.ic_v2_course
            ARTICLE -> R.drawable.ic_v2_article
            FILEDOWNLOAD -> R.drawable.ic_v2_file_download
            SURVEY -> R.drawable.ic_v2_survey
            EXAM -> R.drawable.ic_v2_test
            "event.event" -> R.drawable.ic_v2_class
            "event_program.eventprogram" -> R.drawable.ic_v2_class_program
            "course.coniclex" -> R.drawable.ic_v2_talsazo_x
            IMAGE -> R.drawable.ic_insert
            "learning_content.learningcontent" -> R.drawable.ic_v2_learning_material
            "learning_path.learningpath" -> R.drawable.ic_v2_learning_path
            "public_learning.solvofen" -> R.drawable.ic_v2_public_learning
            "live.live" -> R.drawable.ic_v2_live
            "select_all" -> R.drawable.ic_v2_add
            else -> R.drawable.ic_v2_activity
        }

        return drawable
    }

    /**
     * Builds a bulleted, newline-terminated list of dependency names, for example "● Intro\n●
     * Quiz\n" for two open dependencies. Returns an empty string when the list is null or every
     * entry has status 30.
     */
    fun buildContentNames(mSlot: Slot, contentType: String): String {
        var materialName = ""
        if (mSlot.dependency_list != null) {
            // Unlike getSlotStatus, this filter keeps entries with null progress, so dependencies
            // that were never started are listed too.
            val dependencyList = mSlot.dependency_list.filter { it.progress?.status != 30 }
            for (item in dependencyList) {
                // For onboard and learning-path codes the name comes from the nested content. A
                // null name, or null content, is concatenated with "\n" and shows as the text
                // null.
                if (contentType == "onboard.onboard" || contentType == "learning_path.learningpath") {
                    materialName = String.format("%s%s %s", materialName, "●", item.content?.name + "\n")
                } else {
                    materialName = String.format("%s%s %s", materialName, "●", item.name + "\n")
                }
            }
        }
        return materialName
    }

    /**
     * openCourseMaterial dispatches on these numbers. Survey codes, null and every unlisted code
     * all map to 9, so a new type needs its own number here, or it will take the survey branch
     * there.
     */
    fun getContentTypeCode(contentType: String?): Int = when (contentType) {
        VDOFILE -> 0
        AUDIO -> 1
        PDFFILE -> 3
        FILEDOWNLOAD -> 8
        SCORMFILE -> 5
        WEBLINK -> 7
        EXAM -> 4
        ARTICLE -> 11
        FLASHCARD -> 12
        ACTIVITY -> 10
        else -> 9
    }

    /**
     * Shows either a formatted date or a dictionary label in tvDateStart. For most types the date
     * comes from datetime_start, and for surveys from datetime_end.
     */
    fun bindDateStart(mDataManager: DataManager, tvDateStart: TextView, period: BaseContentPeriod?, content_type: String) {
        // Visibility is reset first because the same view may have been hidden by an earlier bind;
        // only the no-period, non-exam case hides it again.
        tvDateStart.visibility = View.VISIBLE
        if (period == null || period.datetime_start == null) {
            // Exams with no start time still show the "exam" dictionary text rather than hiding
            // the row.
            if (content_type == EXAM) {
                tvDateStart.text = mDataManager.getDict("exam")
            } else {
                tvDateStart.visibility = View.GONE
            }
        } else {
            // type_expire == 0 shows the no-expiry label; any other value shows a date.
            if (period.type_expire != 0) {
                // Surveys show "<due label>: <end date>"; every other type shows only its
                // formatted start date.
                if (content_type == SURVEY) {
                    val dateEnd = DateTimeHelper.normalizeDateTime(period.datetime_end)
                    val dateEndString: String = DateTimeHelper.formatDateTime(dateEnd, false)
                    val date = String.format("%s: %s",
                            mDataManager.getDict("due"), dateEndString)
                    tvDateStart.text = date
                } else {
                    val dateStart = DateTimeHelper.normalizeDateTime(period.datetime_start)
                    val dateStartString = DateTimeHelper.formatDateTime(dateStart, false)
                    val formatDateStartString = String.format("%s",
                            dateStartString)
                    tvDateStart.text = formatDateStartString
                }

            } else {
                tvDateStart.text = mDataManager.getDict("no_expiry")
            }

        }
    }

    /**
     * Shows the duration in parentheses, for example "(<formatted duration>)", only for the file,
     * media, exam and weblink types in showTypes.
     */
    fun bindDuration(mDataManager: DataManager, tvDuration: TextView, duration: Int, showDuration: Boolean, contentType: String?) {
        val showTypes = setOf(
            PDFFILE, FILEDOWNLOAD, SCORMFILE,
            AUDIO, EXAM, VDOFILE,
            WEBLINK
        )
        // A null contentType is not in the set, and a zero duration also hides the view, so list
        // rows never show an empty "()".
        if (contentType in showTypes && duration != 0) {
            tvDuration.visibility = View.VISIBLE
            tvDuration.text = String.format(
                "(%s)",
                DateTimeHelper.formatDurationWithUnit(mDataManager, duration, showDuration)
            )
        } else {
            tvDuration.visibility = View.GONE
        }
    }

    /**
     * Writes " (<open files limit label>: 2/<limit text>)" for openFiles = 2. The limit text comes
     * from R.string.times filled in by MessageFormat.
     */
    fun bindOpenFilesLimit(context: Context, mDataManager: DataManager, tvDuration: TextView, limit: Int, openFiles: Int) {

        // A limit of 0 is shown with the "unlimited" dictionary text instead of a count.
        val maxLimitStr = if (limit == 0) {
            mDataManager.getDict("unlimited")
        } else {
            MessageFormat.format(context.getString(R.string.times), limit)
        }
        // Visibility is not changed here, so the caller must make tvDuration visible. This also
        // replaces any duration text bindDuration put in the same view.
        tvDuration.text = String.format(
            " (%s: %d/%s)",
            mDataManager.getDict("open_files_limit"),
            openFiles,
            maxLimitStr
        )
    }


    /**
     * Sets the icon through getContentIcon, then a plural label chosen by count through
     * PluralFormatter.formatChoice with the type's dictionary pattern.
     */
    fun bindSlotType(
        mDataManager: DataManager,
        imgSlotType: ImageView,
        tvSlotType: TextView,
        contentType: String?,
        count: Int,
        sourceType: Int
    ) {
        // The icon is always set, even for codes with no branch below; those keep whatever text
        // tvSlotType already held.
        imgSlotType.setImageResource(SlotUtils.getContentIcon(contentType, sourceType))
        when (contentType) {
            PDFFILE ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("docs"), count)
            FILEDOWNLOAD ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("files"), count)
            ARTICLE ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("articles"), count)
            SCORMFILE ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("scorms"), count)
            AUDIO ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("audios"), count)
            EXAM ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("tests"), count)
            // As in getContentIcon, sourceType 2 selects the external-video wording and any other
            // value selects the plain video wording.
            VDOFILE ->
                if (sourceType == 2) {
                    tvSlotType.text = PluralFormatter.formatChoice(mDataManager.getDict("external_videos"), count)
                } else {
                    tvSlotType.text =
                        PluralFormatter.formatChoice(mDataManager.getDict("videos"), count)
                }
            WEBLINK ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("weblinks"), count)
            FLASHCARD ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("flash_card"), count)
            ACTIVITY ->
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("activities"), count)
            // getContentIcon already returns this drawable for surveys, so setting it again leaves
            // the icon the same.
            SURVEY -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_survey)
                tvSlotType.text =
                    PluralFormatter.formatChoice(mDataManager.getDict("surveys"), count)
            }
        }
    }

    /**
     * Singular counterpart of bindSlotType. Each branch sets its own icon directly, and most pick
     * the singular form with pickChoice(..., 1). Article and flashcard use the dictionary text as
     * is. Unlisted or null codes leave both views unchanged.
     */
    fun bindSlotTypeName(
        mDataManager: DataManager,
        imgSlotType: ImageView,
        tvSlotType: TextView,
        contentType: String?,
        videoSource: Int?
    ) {

        when (contentType) {
            PDFFILE -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_document)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("doc"), 1)
            }
            FILEDOWNLOAD -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_file_download)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("_file"), 1)
            }
            ARTICLE -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_article)
                tvSlotType.text =
                    mDataManager.getDict("article")
            }
            SCORMFILE -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_scrom_file)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("scorm"), 1)
            }
            AUDIO -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_audio)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("audio"), 1)
            }
            EXAM -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_test)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("exam"), 1)
            }
            VDOFILE -> {
                // Here only videoSource == 1 means the plain video; null and every other value
                // fall to the external-video icon and label. This is a different test from the
                // sourceType == 2 rule in bindSlotType.
                if (videoSource != null && videoSource == 1) {
                    imgSlotType.setImageResource(R.drawable.ic_v2_video)
                    tvSlotType.text =
                        PluralFormatter.pickChoice(mDataManager.getDict("video"), 1)
                } else {
                    imgSlotType.setImageResource(R.drawable.ic_v2_youtube)
                    tvSlotType.text = PluralFormatter.pickChoice(mDataManager.getDict("external_video"), 1)
                }
            }
            WEBLINK -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_weblinks)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("weblink"), 1)
            }
            FLASHCARD -> {
                // This uses ic_v2_flashcard, not the ic_v2_flashcard_black returned by
                // getContentIcon.
                imgSlotType.setImageResource(R.drawable.ic_v2_flashcard)
                tvSlotType.text =
                        mDataManager.getDict("flash_card")
            }
            ACTIVITY -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_activity)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("activity"), 1)
            }
            SURVEY -> {
                imgSlotType.setImageResource(R.drawable.ic_v2_survey)
                tvSlotType.text =
                    PluralFormatter.pickChoice(mDataManager.getDict("survey"), 1)
            }
        }
    }

    /**
     * Maps source types 0 to 3 to dictionary labels; any other value yields an empty string.
     */
    fun getSourceLabel(mDataManager: DataManager, sourceType: Int): String {
        return when (sourceType) {
            0 -> mDataManager.getDict("content")
            1 -> mDataManager.getDict("instructor")
            2 -> mDataManager.getDict("system")
            3 -> mDataManager.getDict("other")
            else -> ""
        }
    }

    /** Called under this name as well as bindStatusLabel. */
    fun setStatusLabel(context: Context, mDataManager: DataManager, tvStatus: TextViewCustom, statusLabel: String?) =
        bindStatusLabel(context, mDataManager, tvStatus, statusLabel)

    /**
     * Shows a coloured status chip whose text and colour come from LabelUtils.getContentLabel for
     * the given label key.
     */
    fun bindStatusLabel(context: Context, mDataManager: DataManager, tvStatus: TextViewCustom, statusLabel: String?) {
        // A null or empty key hides the chip, so recycled rows do not keep a stale label.
        if (statusLabel == null || statusLabel.isEmpty()) {
            tvStatus.visibility = View.GONE
        } else {
            tvStatus.visibility = View.VISIBLE
            val classLabel = LabelUtils().getContentLabel(context, mDataManager, statusLabel)
            tvStatus.text = classLabel.label
            // Only the full label is drawn as a filled chip with white text; every other key gets
            // an outline in the label colour on white.
            if (statusLabel == "content_label_full") {
                tvStatus.setTextColor(Color.WHITE)
                ViewStyler.fillBackground(tvStatus, classLabel.color)
            } else {
                // The text colour and background are set explicitly in this branch because the
                // same view may previously have been styled as a filled chip.
                tvStatus.setTextColor(Color.BLACK)
                ViewStyler.setOutlineColor(tvStatus, classLabel.color)
                ViewStyler.setBackgroundColorRes(tvStatus, R.color.white)
            }
        }
    }

    /**
     * Opens a slot that belongs to a class. It starts the screen matching the slot's content type,
     * or passes file downloads to the listener. Codes without a branch, such as course, image and
     * activity, do nothing.
     */
    fun openMaterial(activity: Activity, mClasses: Classes, mMaterial: Material, mSlot: Slot, listener: FileItemListener, isPreview: Boolean, onboardId: Int, onboardSectionId: Int, allowArticle: Boolean = false) {
        // The non-null assertion throws if the slot has no content, no content type or no code,
        // before anything is logged or launched.
        val content_type = mSlot.content?.content_type?.code!!
        Logger.log("-------------------------content$content_type")


        when (content_type) {
            VDOFILE -> {
                MaterialVdoAudioActivity.startForClass(
                    activity,
                    mClasses,
                    mMaterial.id,
                    mSlot.id,
                    isPreview,
                    onboardId,
                    onboardSectionId,
                )
            }
            AUDIO -> {
                MaterialVdoAudioActivity.startForClass(
                    activity,
                    mClasses,
                    mMaterial.id,
                    mSlot.id,
                    isPreview,
                    onboardId,
                    onboardSectionId
                )
            }
            PDFFILE -> {
                NewMaterialDocActivity.startFromSchedule(
                    activity,
                    mClasses.id,
                    mSlot.id,
                    1,
                    isPreview,
                    onboardId,
                    onboardSectionId,
                )
            }
            // File downloads start no activity. The listener gets only the class id and slot id;
            // every other position is 0.
            FILEDOWNLOAD -> {
                listener.fileDownloadedItemClicked(
                    0, 0, 0, 0, mClasses.id,
                    mSlot.id, 0
                )
            }
            // Exams and surveys opened from a class pass "event.event" as their content type.
            EXAM -> {
                ExamDetailActivity.startClassContent(
                    activity,
                    mClasses.id,
                    mSlot.content!!.id,
                    mSlot.id,
                    "event.event",
                    isPreview,
                    onboardId,
                    onboardSectionId,
                )
            }
            WEBLINK -> {
                MaterialWeblinkActivity.startWithClasses(activity, mClasses, mSlot, isPreview, onboardId, onboardSectionId)
            }
            SCORMFILE -> {
                MaterialScormActivity.startWithClasses(
                    activity,
                    mClasses,
                    mSlot,
                    isPreview,
                    onboardId,
                    onboardSectionId,
                )
            }
            // allowArticle decides whether articles get their own detail screen; when false they
            // open in the shared video/audio screen.
            ARTICLE -> {
                if (allowArticle) {
                    Logger.log("-------------------------------------allowArticle")
                    val articleContentId = mSlot.content!!.id
                    val slotId = mSlot.id
                    ObviLinArticleDetailActivity.startWithMaterial(
                        activity, articleContentId, mClasses.id, slotId, onboardId, onboardSectionId
                    )
                } else {
                    MaterialVdoAudioActivity.startForClass(
                        activity,
                        mClasses,
                        mMaterial.id,
                        mSlot.id,
                        isPreview,
                        onboardId,
                        onboardSectionId
                    )
                }
            }
            // Flashcards are also gated by allowArticle, and fall back to the video/audio screen
            // when it is false.
            FLASHCARD -> {
                if (allowArticle) {
                    Logger.log("-------------------------------------allowFlashCard")
                    ObviLinFlashCardPreviewActivity.start(activity, mSlot.content!!.id, mSlot.id, mClasses.id)
                } else {
                    MaterialVdoAudioActivity.startForClass(
                        activity,
                        mClasses,
                        mMaterial.id,
                        mSlot.id,
                        isPreview,
                        onboardId,
                        onboardSectionId
                    )
                }
            }
            // isPreview is passed on as isFromSchedule for surveys.
            SURVEY -> {
                SurveyDetailActivity.launchFromSchedule(activity, mSlot.content!!.id, mClasses.id,
                    learningPathId = onboardId, learningPathSectionId = onboardSectionId, contentType = "event.event",
                    isFromSchedule = isPreview, slotId = mSlot.id)
            }
        }
    }


    /**
     * Course counterpart of openMaterial. It turns the slot's code into a number through
     * getContentTypeCode and branches on that number. It forwards the course, material, onboard
     * and learning-path ids to the chosen screen.
     */
    fun openCourseMaterial(activity: Activity, mCourse: Course, mMaterial: Material, mSlot: Slot,
                           onboardId: Int, onboardSectionId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathType: Int, contentType: String, listener: FileItemListener, allowArticle: Boolean = false) {

        NonNullPairs.ifBothNotNull(mMaterial, mSlot) { material, slot ->

            val content = mSlot.content
            // Content, content type and code are all asserted non-null here, so a slot missing any
            // of them throws before any branch runs.
            val code = slot.content!!.content_type!!.code!!
            // Every value getContentTypeCode can return has a branch, so each slot opens
            // something. Unknown codes reach branch 9.
            when (getContentTypeCode(code)) {
                0 -> {
                    MaterialVdoAudioActivity.startForCourse(activity, mCourse.id, material.id, slot.id, onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId, learningPathType)
                }
                1 -> {
                    MaterialVdoAudioActivity.startForCourse(activity, mCourse.id, material.id, slot.id, onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId, learningPathType)
                }
                3 -> {
                    NewMaterialDocActivity.start(activity, mCourse.id, slot.id, material.id, onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId, learningPathType, 2)
                }
                // File downloads go to the listener with the onboard and learning-path ids,
                // followed by the course, material and slot ids.
                8 -> {
                    listener.fileDownloadedItemClicked(onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId, mCourse.id,
                            mMaterial.id, mSlot.id)
                }
                // Unlike the class path, exams here pass through the caller's contentType.
                4 -> {
                    ExamDetailActivity.startFromSchedule(activity,
                            onboardId, onboardSectionId, learningPathId, learningPathSectionId,
                            learningPathType, mCourse.id, material.id, slot.content!!.id, slot.id, contentType)
                }
                7 -> {
                    MaterialWeblinkActivity.startWithCourse(activity, mCourse, slot, material.id, onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId)
                }
                5 -> {
                    MaterialScormActivity.startWithCourse(activity, mCourse, slot, material.id, onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId)
                }
                // Articles and flashcards fall back to content id 0 when content is null, while
                // the other branches assert it non-null.
                11 -> {
                    if (allowArticle) {
                        ObviLinArticleDetailActivity.startFromCourse(
                            activity, content?.id ?: 0, mCourse.id, material.id, slot.id, onboardId, onboardSectionId, learningPathId,
                            learningPathSectionId, learningPathType
                        )
                    } else {
                        MaterialVdoAudioActivity.startForCourse(activity, mCourse.id, material.id, slot.id, onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId, learningPathType)
                    }
                }
                12 -> {
                    if (allowArticle) {
                        ObviLinFlashCardPreviewActivity.startFromLearningPath(
                            activity, content?.id ?: 0, mCourse.id, material.id, slot.id, onboardId, onboardSectionId, learningPathId,
                            learningPathSectionId, learningPathType
                        )
                    } else {
                        MaterialVdoAudioActivity.startForCourse(activity, mCourse.id, material.id, slot.id, onboardId, onboardSectionId,
                            learningPathId, learningPathSectionId, learningPathType)
                    }
                }
                // Branch 9 covers surveys and every unmapped code, and always passes COURSE as the
                // content type.
                9 -> {
                    SurveyDetailActivity.launchFromMaterial(activity, slot.content!!.id, slot.id, material,
                            mCourse.id, onboardId, onboardSectionId, learningPathId,
                            learningPathSectionId, learningPathType, COURSE)
                }
                10 -> {
                    ActivityDetailActivity.startFromSchedule(activity, slot.content!!.id, slot.id, mCourse.id, material.id,
                            onboardId, onboardSectionId, learningPathId, learningPathSectionId, learningPathType)
                }
            }
        }
    }

    /**
     * Opens the next step of a learning path and passes schedulePathList on so the new screen can
     * move through the path. A non-null animType makes the new screen replace this one with an
     * animated transition.
     */
    fun openLearningPath(
        activity: Activity,
        mSlot: Slot,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        schedulePathList: ArrayList<SchedulePath>,
        animType: String?
    ) {

        // When animating, the current activity finishes first with no transition of its own. Only
        // the override at the end of this method decides the slide.
        if (animType != null) {
            activity.finish()
            activity.overridePendingTransition(0, 0)
        }
        // The code is asserted non-null only at content_type, so a slot with null content throws
        // here.
        val contentType = mSlot.content?.content_type!!.code
        if (contentType == COURSE) {
            CourseDetailActivity.startWithSchedule(activity, mSlot.content!!.id, 0, 0, onboardSectionId, onboardId,
                    mSlot.id, learningPathId, isFromSchedule = true, schedulePathList = schedulePathList)
        } else if (contentType == EXAM) {
            ExamDetailActivity.startFromSchedule(activity, 0, 0, onboardSectionId, onboardId,
                learningPathId, 0, 0, mSlot.content!!.id, mSlot.id, contentType = "learning_path.learningpath",
                isFromSchedule = true, schedulePathList = schedulePathList)
        } else if (contentType == ACTIVITY) {
            ActivityDetailActivity.start(
                activity,
                mSlot.content!!.id,
                0,
                0,
                0,
                0,
                onboardSectionId,
                onboardId,
                learningPathId,
                true,
                mSlot.id,
                schedulePathList
            )
        } else if (contentType == "event_program.eventprogram") {
            // An event program with no events still opens the sync screen, with an empty list.
            val events = mSlot.content!!.event_list
            if (events == null || events.isEmpty()) {
                val newEventList = ArrayList<Content.Event>()
                SyncProgressActivity.startWithEvents(activity, newEventList, onboardSectionId, onboardId, mSlot.content!!.id, learningPathId, mSlot.content!!.name ?: "", schedulePathList)
            } else {
                // If the user is enrolled in any event, the first enrolled one opens directly and
                // the event list is skipped.
                val enrolledEvent = events.filter { it.label == "content_label_enrolled" }
                if (enrolledEvent.size > 0) {
                    val event = enrolledEvent.first()
                    ClassesDetailActivity.start(activity, event.id!!, onboardSectionId, onboardId, mSlot.content!!.id,
                        learningPathId, contentType = "learning_path.learningpath", isPreview = true, dependencies = schedulePathList)
                } else {
                    // Without an enrolment, only events with is_display == true are offered; null
                    // counts as not displayed.
                    val eventListFilter = ArrayList(events.filter { it.is_display == true })
                    SyncProgressActivity.startWithEvents(activity, eventListFilter, onboardSectionId, onboardId, mSlot.content!!.id, learningPathId, mSlot.content!!.name ?: "", schedulePathList)
                }
            }
        } else if (contentType == SURVEY) {
            SurveyDetailActivity.launchFromSchedule(
                activity, mSlot.content!!.id, onboardSectionId, onboardId,
                learningPathId = onboardSectionId, learningPathSectionId = onboardId,
                learningPathType = learningPathId, contentType = "learning_path.learningpath",
                isFromSchedule = true, schedulePathList = schedulePathList, slotId = mSlot.id
            )
        } else if (contentType == "event.event") {
            ClassesDetailActivity.start(activity, mSlot.content!!.id, onboardSectionId, onboardId,
                learningPathId = learningPathId,
                contentType = "learning_path.learningpath", isPreview = true, dependencies = schedulePathList)
        } else if (ContentTypeRegistry.obviLinTypes().contains(contentType)) {
            // Any code listed by ContentTypeRegistry.obviLinTypes() is matched here before the
            // article check below. So the article branch runs only when the registry does not list
            // the article code.
            ObviLinDetailActivity.startFromLearningPath(
                activity,
                mSlot.content!!.id,
                mSlot.content?.content_type?.code ?: "",
                1,
                onboardSectionId,
                onboardId,
                learningPathId,
                true,
                schedulePathList)
        } else if (contentType == ARTICLE) {
            ObviLinArticleDetailActivity.startFromLearningPath(activity, mSlot.content!!.id, onboardSectionId, onboardId,
                learningPathId, true, schedulePathList)
        }

        // The slide transitions are applied after the launch. Any other non-null animType keeps
        // the zero transition set above.
        if (animType == "NEXT_ANIM") {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else if (animType == "BACK_ANIM") {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }
}
