/*
 * Binds one dependency of a schedule path into a RecyclerView row and opens that dependency's
 * detail screen when the row is tapped. Each bind method reads the content-type code, picks an
 * accent color for the id badge and builds the progress text from the progress record. It then
 * sets the visibility of the lock area and the arrow, and replaces the row's click listener. The
 * click handlers decide whether a tap may open anything, and openContentDetail chooses the
 * destination screen. That choice depends on the type code and on whether the content has a
 * learning-path location.
 */
package app.schedule

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.syncprogress.SyncProgressActivity
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.ClassesProgramDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.obvilin.detail.ObviLinDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.ThemeUtils
import contenttype.ContentTypeRegistry
import numbers.PercentUtils
import app.decoration.ProgressInfo
import extensions.ViewStyler

/**
 * The holder keeps the context, the data manager and the full schedule path list. It passes the
 * list on to several detail screens, so they receive the same list this adapter shows. Both bind
 * methods write every view they touch on each call, so a recycled row is overwritten rather than
 * reset.
 */
class SchedulePathViewHolder(
    private val context: Context, itemView: View, val mDataManager: DataManager,
    private val schedulePathList: ArrayList<SchedulePath>
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs when the holder is constructed, so it throws ClassCastException if the context
     * passed in is not an Activity; every launcher in openContentDetail uses this value.
     */
    private var activity = context as Activity

    /**
     * Reads the type code from dependency.content_type, unlike bindCompactDetails, which reads it
     * from dependency.content.content_type. It throws NullPointerException when content or
     * content_type is null. Call it again whenever the row is reused, because the click listener
     * captures the dependency passed here.
     */
    fun bindFullDetails(dependency: Dependency) {
        itemView.findViewById<TextViewCustom>(ViewIds.ScheduleCourseName).text = dependency.content!!.name

        // The color starts as the gray resource read as a string, and codes with no branch below
        // keep it. For example, "video.external" gets gray here even though it has a progress
        // branch further down.
        var color = itemView.resources.getString(R.color.gray)
        when (dependency.content_type!!.code) {
            "material.pdf" -> color = mDataManager.getMaterialDocumentColor()
            "material.article" -> color = mDataManager.getMaterialArticleColor()
            "event.event" -> color = mDataManager.getContentEventColor()
            "audio.audio" -> color = mDataManager.getMaterialAudioColor()
            "exam.exam" -> color = mDataManager.getContentExamColor()
            "video.video" -> color = if (dependency.content.type == 1) mDataManager.getMaterialVideoColor() else mDataManager.getMaterialYoutubeColor()
            "onboard.onboard" -> color = mDataManager.contentOnboardColor
            "course.course" -> color = mDataManager.contentCourseColor
            "learning_path.learningpath" -> color = mDataManager.contentLearningPathColor
            "activity.activity" -> color = mDataManager.contentActivityColor
            "survey.survey" -> color = mDataManager.contentSurveyColor
            "event_program.eventprogram" -> color = mDataManager.contentEventColor
        }

        // For a code of "C12", the badge reads the dictionary word for "id" followed by " : C12".
        // It is tinted with the text color and given a border of width 2 in the color chosen
        // above.
        val tvId = itemView.findViewById<TextViewCustom>(ViewIds.tvId)
        tvId.text = String.format("%s : %s", mDataManager.getDict("id"), dependency.content.code)
        ViewStyler.applyTextColor(tvId, color)
        ViewStyler.applyBorder(tvId, 2, color)
        // A null code would be formatted as "null", but the badge is hidden in that case, and also
        // when the code is empty.
        if (!dependency.content.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // The arrow is tinted gray on every bind, whatever the content type.
        itemView.findViewById<ImageView>(ViewIds.img_item_arrow).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))

        // A missing progress record is shown as the dictionary's "unenroll" text for every content
        // type.
        if (dependency.progress == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = mDataManager.getDict("unenroll")

            // Only onboard items without progress get the gray lock menu and the visible lock
            // area, with the arrow hidden. Other unenrolled types leave those two views unchanged
            // here, although the is_display block below can still override them.
            if (dependency.content_type.code == "onboard.onboard") {

                itemView.findViewById<ImageView>(ViewIds.ScheduleMenu).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))

                itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.GONE
            }

        } else {
            val progress = dependency.progress

            // Once progress exists, the lock area is hidden and the arrow is shown; the is_display
            // block below can still reverse this.
            itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.VISIBLE

            // Each progress field is optional. Codes with no branch here, such as the compact-only
            // cases, leave the tvProgress text unchanged from before.
            when (dependency.content_type.code) {
                "event.event" -> {
                    // Missing counts are treated as 0. Example: user_check_in 1, submit survey
                    // required 1 and pass exam required 0 give 2. Count check-in 2, submit survey
                    // 1, submit exam 1, unsubmit survey 0 and unsubmit exam 1 give 5. The two sums
                    // go in the same argument positions that exams and courses use for their
                    // completed and total material counts.
                    val countCheckIn = (progress.user_check_in ?: 0) + (progress.count_submit_survey_required ?: 0) + (progress.count_pass_exam_required ?: 0)
                    val countSubmit = (progress.count_check_in ?: 0) + (progress.count_submit_survey_required ?: 0) + (progress.count_submit_exam_required ?: 0) + (progress.count_unsubmit_survey_required ?: 0) + (progress.count_unsubmit_exam_required ?: 0)
                    val pi = ProgressInfo(itemView.context, mDataManager, progress, countCheckIn, countSubmit)
                    pi.bindProgressText(itemView.findViewById(ViewIds.tvProgress), pi.progressPercent)
                }
                "material.pdf", "material.article", "video.external", "audio.audio", "video.video",
                "survey.survey", "event_program.eventprogram",
                -> {
                    // The text color comes from the numeric status, with null treated as 0. The
                    // label is the dictionary entry for status_label, and the percent is rounded
                    // by PercentUtils. Example: percent null gives "<label> 0%".
                    val statusText = itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                    ViewStyler.applyTextColor(statusText, ThemeUtils.getProgressColor(mDataManager, progress.status ?: 0))
                    // Both arms of this when build the same text, so for these types the status
                    // changes only the color set above, not the text.
                    when (progress.status) {
                        21, -5, -2 ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", mDataManager.getDict(progress.status_label ?: ""), PercentUtils.round(progress.percent ?: 0F))
                        else ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", mDataManager.getDict(progress.status_label ?: ""), PercentUtils.round(progress.percent ?: 0F))
                    }
                }
                "exam.exam" -> {
                    // ProgressInfo receives the completed and total material counts. It supplies
                    // both the color and the status wording, and its progressPercent is shown only
                    // for statuses 21, -5 and -2.
                    val pi = ProgressInfo(itemView.context, mDataManager, progress, progress.count_material_complete, progress.count_material)
                    val statusText = itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                    ViewStyler.applyTextColor(statusText, pi.color)
                    // status 0 shows 0%, statuses 21, -5 and -2 show the current percentage, any other 100%
                    when (progress.status) {
                        0 ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", pi.statusText, 0)
                        21, -5, -2 ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", pi.statusText, pi.progressPercent)
                        else ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", pi.statusText, 100)
                    }
                }
                "onboard.onboard", "course.course", "learning_path.learningpath", "activity.activity" -> {
                    // The percent shown is progress.percent truncated by toInt, so 66.7 becomes
                    // 66. A null percent throws NullPointerException here.
                    val pi = ProgressInfo(itemView.context, mDataManager, progress, progress.count_material_complete, progress.count_material)
                    pi.bindProgressText(itemView.findViewById(ViewIds.tvProgress), progress.percent!!.toInt())
                }
            }
        }

        // This block runs after the progress block, so a non-null is_display always decides the
        // lock area and arrow state. True behaves like enrolled, and false shows the gray lock
        // menu and lock area. When is_display is null, the progress-based state set above stays.
        val isDisplay = dependency.content.is_display
        if (isDisplay != null) {
            if (isDisplay) {
                itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.VISIBLE

            } else {

                itemView.findViewById<ImageView>(ViewIds.ScheduleMenu).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))

                itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.GONE
            }
        }

        // The listener is replaced on every bind and captures this dependency, so a tap on a
        // recycled row acts on the item bound last.
        itemView.setOnClickListener {
            onUnenrolledItemClick(dependency, this, it)

        }
    }

    /**
     * This is the compact variant. It prefixes the name with a bullet and reads the type from
     * dependency.content.content_type. It has no material, audio or video cases in its color or
     * progress branches, and its click handler is onUnenrolledItemClickAlt. The rest follows the
     * same order as bindFullDetails, so the is_display block again has the final say on
     * visibility.
     */
    fun bindCompactDetails(dependency: Dependency) {
        itemView.findViewById<TextViewCustom>(ViewIds.ScheduleCourseName).text = String.format("%s %s", "\u2022", dependency.content!!.name)

        // Material, audio and video codes fall through to the gray default in this variant.
        var color = itemView.resources.getString(R.color.gray)
        when (dependency.content.content_type!!.code) {
            "event.event" -> color = mDataManager.getContentEventColor()
            "exam.exam" -> color = mDataManager.getContentExamColor()
            "onboard.onboard" -> color = mDataManager.contentOnboardColor
            "course.course" -> color = mDataManager.contentCourseColor
            "learning_path.learningpath" -> color = mDataManager.contentLearningPathColor
            "activity.activity" -> color = mDataManager.contentActivityColor
            "survey.survey" -> color = mDataManager.contentSurveyColor
            "event_program.eventprogram" -> color = mDataManager.contentEventColor
        }

        val tvId = itemView.findViewById<TextViewCustom>(ViewIds.tvId)
        tvId.text = String.format("%s : %s", mDataManager.getDict("id"), dependency.content.code)
        ViewStyler.applyTextColor(tvId, color)
        ViewStyler.applyBorder(tvId, 2, color)
        // Hides the id badge when there is no code and shows it otherwise, so a recycled row
        // never keeps a hidden badge from an earlier item.
        if (dependency.content.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.VISIBLE
        }

        itemView.findViewById<ImageView>(ViewIds.img_item_arrow).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))

        // This is the same unenrolled handling as in the full variant: "unenroll" text for every
        // type, and the lock area shown and arrow hidden only for onboard.
        if (dependency.progress == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = mDataManager.getDict("unenroll")

            if (dependency.content.content_type.code == "onboard.onboard") {

                itemView.findViewById<ImageView>(ViewIds.ScheduleMenu).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))

                itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.GONE
            }

        } else {
            val progress = dependency.progress

            itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.VISIBLE

            // Only these five groups of codes set a progress text. Any other code, such as a
            // material type, leaves tvProgress as it was.
            when (dependency.content.content_type.code) {
                "event.event" -> {
                    // These counts are built exactly as in bindFullDetails. Missing fields count
                    // as 0, and the two sums go to ProgressInfo in the positions of the completed
                    // and total counts.
                    val countCheckIn = (progress.user_check_in ?: 0) + (progress.count_submit_survey_required ?: 0) + (progress.count_pass_exam_required ?: 0)
                    val countSubmit = (progress.count_check_in ?: 0) + (progress.count_submit_survey_required ?: 0) + (progress.count_submit_exam_required ?: 0) + (progress.count_unsubmit_survey_required ?: 0) + (progress.count_unsubmit_exam_required ?: 0)
                    val pi = ProgressInfo(itemView.context, mDataManager, progress, countCheckIn, countSubmit)
                    pi.bindProgressText(itemView.findViewById(ViewIds.tvProgress), pi.progressPercent)
                }
                "survey.survey", "event_program.eventprogram" -> {
                    // Both status arms produce the same "<label> N%" text. Only the color depends
                    // on the status.
                    val statusText = itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                    ViewStyler.applyTextColor(statusText, ThemeUtils.getProgressColor(mDataManager, progress.status ?: 0))
                    when (progress.status) {
                        21, -5, -2 ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", mDataManager.getDict(progress.status_label ?: ""), PercentUtils.round(progress.percent ?: 0F))
                        else ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", mDataManager.getDict(progress.status_label ?: ""), PercentUtils.round(progress.percent ?: 0F))
                    }
                }
                "exam.exam" -> {
                    // The status selects 0, ProgressInfo's percent or 100 as the number shown,
                    // with ProgressInfo's own status text and color.
                    val pi = ProgressInfo(itemView.context, mDataManager, progress, progress.count_material_complete, progress.count_material)
                    val statusText = itemView.findViewById<TextViewCustom>(ViewIds.tvProgress)
                    ViewStyler.applyTextColor(statusText, pi.color)
                    // status 0 shows 0%, statuses 21, -5 and -2 show the current percentage, any other 100%
                    when (progress.status) {
                        0 ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", pi.statusText, 0)
                        21, -5, -2 ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", pi.statusText, pi.progressPercent)
                        else ->
                            itemView.findViewById<TextViewCustom>(ViewIds.tvProgress).text = String.format("%s %d%%", pi.statusText, 100)
                    }
                }
                "onboard.onboard", "course.course", "learning_path.learningpath", "activity.activity" -> {
                    // The percent is truncated by toInt, and a null percent throws
                    // NullPointerException.
                    val pi = ProgressInfo(itemView.context, mDataManager, progress, progress.count_material_complete, progress.count_material)
                    pi.bindProgressText(itemView.findViewById(ViewIds.tvProgress), progress.percent!!.toInt())
                }
            }
        }

        // This is applied after progress, as in the full variant, so a non-null is_display
        // overrides the visibility chosen above.
        val isDisplay = dependency.content.is_display
        if (isDisplay != null) {
            if (isDisplay) {
                itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.VISIBLE

            } else {

                itemView.findViewById<ImageView>(ViewIds.ScheduleMenu).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray))

                itemView.findViewById<LinearLayout>(ViewIds.llSchedulePathView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.img_item_arrow).visibility = View.GONE
            }
        }

        // This binds the compact click rule, which allows fewer types to open without enrollment.
        itemView.setOnClickListener {
            onUnenrolledItemClickAlt(dependency, this, it)

        }
    }

    /**
     * An enrolled item, meaning one with a progress record, opens whenever is_display is true.
     * Without progress, is_display must be true and the code must be in the list below, so onboard
     * and survey rows never open unenrolled. If is_display is false or null, nothing opens.
     */
    private fun onUnenrolledItemClick(content: Dependency, v: SchedulePathViewHolder, view: View) {
        if (content.progress != null) {
            if (content.content!!.is_display == true) {
                v.openContentDetail(content)
            }
        } else {
            if (content.content!!.is_display == true) {
                // The code is read from dependency.content_type here, matching bindFullDetails.
                when (content.content_type!!.code) {
                    "material.pdf", "material.article", "event.event",
                    "audio.audio", "exam.exam", "video.video",
                    "course.course", "learning_path.learningpath", "activity.activity",
                    "event_program.eventprogram" -> v.openContentDetail(content)
                }
            }
        }
    }

    /**
     * This has the same gate as onUnenrolledItemClick, but reads the code from
     * content.content_type. Its unenrolled allow-list leaves out material, audio, video, onboard
     * and survey.
     */
    private fun onUnenrolledItemClickAlt(content: Dependency, v: SchedulePathViewHolder, view: View) {
        if (content.progress != null) {
            if (content.content!!.is_display == true) {
                v.openContentDetail(content)
            }
        } else {
            if (content.content!!.is_display == true) {
                when (content.content.content_type!!.code) {
                    "event.event", "exam.exam", "course.course",
                    "learning_path.learningpath", "activity.activity", "event_program.eventprogram" -> v.openContentDetail(content)
                }
            }
        }
    }

    /**
     * Opens one detail screen for the dependency and never returns a result. When content_location
     * is non-null, most branches pass learning path, section, type and slot ids, and any missing
     * id becomes 0. Otherwise they use the standalone launcher. Codes that match no branch open
     * nothing.
     */
    fun openContentDetail(content: Dependency) {
        // Every branch opens the content by its id, so it must be present.
        checkNotNull(content.content.id)

        // String cases are checked before the registry lookup at the end. A code matched here,
        // such as "material.article", never reaches the registry branch even if the registry
        // contains it.
        when (content.content!!.content_type!!.code) {
            "event.event" -> {
                // With a location, the class opens as part of a learning path, with the content
                // type code fixed to "learning_path.learningpath".
                if (content.content.content_location != null) {
                    ClassesDetailActivity.launcher.startClassesDetail(
                        from = activity,
                        classesId = content.content.id,
                        learningPathId = content.content.content_location.learning_path_id
                            ?: 0,
                        learingPathSectionId = content.content.content_location.learning_path_section_id
                            ?: 0,
                        typeLearningPath = content.content.content_location.type_learning_path
                            ?: 0,
                        contentTypeCode = "learning_path.learningpath"
                    )
                } else {
                    // Without a location, only the class id is passed.
                    ClassesDetailActivity.launcher.startWithContentType(
                        from = activity,
                        classesId = content.content.id
                    )
                }
            }
            "course.course" -> {
                // Only the located branch passes slot and path ids; the plain start passes just
                // the course id.
                if (content.content.content_location != null) {
                    CourseDetailActivity.startWithSchedule(
                        activity = activity,
                        courseId = content.content.id,
                        learningPathId = content.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = content.content.content_location.learning_path_section_id
                            ?: 0,
                        slotId = content.content.content_location.slot_id ?: 0,
                        learningPathType = content.content.content_location.type_learning_path
                            ?: 0)
                } else {
                    CourseDetailActivity.start(
                        activity = activity,
                        courseId = content.content.id)
                }
            }
            "learning_path.learningpath" -> {
                // The slot is always 0 here, and content_location is not consulted.
                LearningPathScheduleDetailActivity.launcher.launch(
                    from = activity,
                    learningPathId = content.content.id,
                    slotId = 0
                )
            }
            "onboard.onboard" -> {
                // Onboard content always opens by its id alone, located or not.
                OnboardActivity.start(
                    activity = activity,
                    onboardId = content.content.id
                )
            }
            "exam.exam" -> {
                // Located exams carry "learning_path.learningpath" as their content type, and
                // standalone exams carry "exam.exam".
                if (content.content.content_location != null) {
                    ExamDetailActivity.launcher.startFromSchedule(
                        activity = activity,
                        learningPathId = content.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = content.content.content_location.learning_path_section_id
                            ?: 0,
                        examId = content.content.id,
                        slotId = content.content.content_location.slot_id ?: 0,
                        contentType = "learning_path.learningpath"
                    )
                } else {
                    ExamDetailActivity.launcher.startExamDetail(
                        activity = activity,
                        examId = content.content.id,
                        contentType = "exam.exam"
                    )
                }
            }
            "activity.activity" -> {
                // The located branch passes path, section, type and slot. The fragment-based start
                // receives only the activity id.
                if (content.content.content_location != null) {
                    ActivityDetailActivity.start(
                        activity = activity,
                        activityId = content.content.id,
                        learningPathId = content.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = content.content.content_location.learning_path_section_id
                            ?: 0,
                        learningPathType = content.content.content_location.type_learning_path
                            ?: 0,
                        slotId = content.content.content_location.slot_id ?: 0
                    )
                } else {
                    ActivityDetailActivity.startWithFragment(
                        activity = activity,
                        activityId = content.content.id
                    )
                }
            }
            "event_program.eventprogram" -> {
                // A located program picks its screen from event_list. If the list is null or
                // empty, the sync screen opens with an empty list. If any event has the label
                // "content_label_enrolled", that event's class opens. Otherwise the sync screen
                // opens with all events.
                if (content.content.content_location != null) {
                    if (content.content.event_list.isNullOrEmpty()) {
                        // This call passes an empty list and, unlike the later sync launch, no
                        // schedulePathList.
                        SyncProgressActivity.startWithEvents(
                            activity = activity,
                            eventList = ArrayList(),
                            contentId = content.content.content_location.learning_path_id
                                ?: 0,
                            contentSectionId = content.content.content_location.learning_path_section_id
                                ?: 0,
                            eventProgramId = content.content.id,
                            learningPathType = content.content.content_location.type_learning_path
                                ?: 0,
                            titleName = content.content.name ?: ""
                        )
                    } else {
                        // The list is filtered again below, and first() cannot fail because this
                        // check found at least one match. The chosen event's id is forced non-null
                        // with !!, so a matching event without an id throws NullPointerException.
                        if (content.content.event_list.filter { it.label == "content_label_enrolled" }.size > 0) {
                            // The event program's own id goes in as contentId, next to the chosen
                            // class id. The back action is set to be handled as a learning-path
                            // return.
                            ClassesDetailActivity.launcher.startClassesDetail(
                                from = activity,
                                classesId = content.content.event_list.filter { it.label == "content_label_enrolled" }.first().id!!,
                                learningPathId = content.content.content_location.learning_path_id ?: 0,
                                learingPathSectionId = content.content.content_location.learning_path_section_id
                                    ?: 0,
                                contentId = content.content.id,
                                typeLearningPath = content.content.content_location.type_learning_path
                                    ?: 0,
                                contentTypeCode = "learning_path.learningpath",
                                mustProcessLearningPathBackAction = true,
                                schedulePaths = schedulePathList)
                        } else {
                            // ArrayList(...) passes a new list holding the same event objects, so
                            // the screen gets its own list instance.
                            SyncProgressActivity.startWithEvents(
                                activity = activity,
                                eventList = ArrayList(content.content.event_list),
                                contentId = content.content.content_location.learning_path_id
                                    ?: 0,
                                contentSectionId = content.content.content_location.learning_path_section_id
                                    ?: 0,
                                eventProgramId = content.content.id,
                                learningPathType = content.content.content_location.type_learning_path
                                    ?: 0,
                                titleName = content.content.name ?: "",
                                schedulePathList = schedulePathList
                            )
                        }
                    }
                } else {
                    // An unlocated program opens the program detail by its id alone.
                    ClassesProgramDetailActivity.launcher.start2(
                        activity = activity,
                        id = content.content.id
                    )
                }
            }
            "survey.survey" -> {
                if (content.content.content_location != null) {
                    // The learning path id and section id are passed twice, once as learningPathId
                    // and learningPathSectionId and again as contentId and sectionId.
                    SurveyDetailActivity.launchFromSchedule(
                        activity = activity,
                        slotId = content.content.content_location.slot_id ?: 0,
                        learningPathId = content.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = content.content.content_location.learning_path_section_id
                            ?: 0,
                        surveyId = content.content.id,
                        contentId = content.content.content_location.learning_path_id
                            ?: 0,
                        sectionId = content.content.content_location.learning_path_section_id
                            ?: 0,
                        contentType = "learning_path.learningpath"
                    )
                } else {
                    // A standalone survey carries "survey.survey" as its content type.
                    SurveyDetailActivity.launchForSurvey(
                        activity = activity,
                        surveyId = content.content.id,
                        contentType = "survey.survey"
                    )
                }
            }
            "material.article" -> {
                // Only the located article branch passes isSchedule and the schedule path list;
                // the plain start passes only the material id.
                if (content.content.content_location != null) {
                    ObviLinArticleDetailActivity.startFromLearningPath(
                        activity = activity,
                        obviLinId = content.content.id,
                        learningPathId = content.content.content_location.learning_path_id
                            ?: 0,
                        learningPathSectionId = content.content.content_location.learning_path_section_id
                            ?: 0,
                        learningPathType = content.content.content_location.type_learning_path
                            ?: 0,
                        isSchedule = true,
                        schedulePathList = schedulePathList
                    )
                } else {
                    ObviLinArticleDetailActivity.startMaterial(
                        activity = activity,
                        materialId = content.content.id
                    )
                }
            }
            in ContentTypeRegistry.typeDetailMaterial -> {
                // This branch covers any other code listed in
                // ContentTypeRegistry.typeDetailMaterial. It does not test content_location: the
                // safe calls turn a null location into 0 for every id. The video type is fixed at
                // 1, and a null type code is passed as an empty string.
                ObviLinDetailActivity.startFromLearningPath(
                    activity = activity,
                    materialId = content.content.id,
                    materialContentTypeCode = content.content.content_type?.code ?: "",
                    materialVideoType = 1,
                    learningPathId = content.content.content_location?.learning_path_id
                        ?: 0,
                    learningPathSectionId = content.content.content_location?.learning_path_section_id
                        ?: 0,
                    learningPathType = content.content.content_location?.type_learning_path
                        ?: 0,
                    fromSchedule = true,
                    schedulePathList = schedulePathList
                )
            }
        }
    }

}
