/*
 * Fills one exam card entirely from the init block, using the Exam passed to the constructor
 * rather than a later bind call. It sets the header image or colour, the title, the expiry,
 * provider, category and duration labels, the test button and the gamification and playlist
 * sections, with DataManager supplying dictionary text and colours. Exam tags and competencies are
 * drawn by TagHelper in a truncated first slice. This holder is passed to TagHelper as the
 * listener, so the see-more and see-less callbacks redraw those rows using the counters kept in
 * the private fields. Button clicks are forwarded to StartTestClickListener and playlist clicks to
 * addToPlaylistListener.
 */
package app.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.dialog.custom.CompetencyDetailDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.ExamHintHelper
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import extensions.applyBackgroundColor
import extensions.applyBackgroundTint
import extensions.applyTextColor
import extensions.loadImage
import extensions.setBorder
import extensions.setTint
import java.text.NumberFormat
import java.util.Locale

/**
 * Because every view is filled in init, each holder draws a single Exam for its whole life. mode
 * selects where the expiry label comes from, and criteria feeds the points row shown when
 * gamification is active.
 */
class ExamViewHolder(
    private val context: Context,
    itemView: View, val mDataManager: DataManager,
    val myExam: Exam, val mode: Int, startTestClickListener: StartTestClickListener,
    val criteria: Criteria?,
    val isGamificationActive: Boolean,
    val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

) :
    RecyclerView.ViewHolder(itemView), TagHelper.ExamSeeMoreListener, TagHelper.CompetencySeeMoreListener,
    TagHelper.CompetencyClickListener {

    /**
     * Tag window state: tagStart and tagCount are the range handed to TagHelper, tagLimit is how
     * many tags are shown while collapsed, and tagsTruncated tells TagHelper whether a see-more
     * control is needed.
     */
    private var tagsExpanded = false
    private var tagStart = 0
    private var tagCount = 0
    private var tagLimit = 0
    private var tagsTruncated = false

    /**
     * Same window state for the competency row; its limit is set to 5 in init.
     */
    private var competencyExpanded = false
    private var competencyStart = 0
    private var competencyCount = 0
    private var competencyLimit = 0
    private var competencyTruncated = false


    init {
        tagLimit = 10
        // This is computed against the initial limit of 10; the widening step further down can
        // clear it again.
        tagsTruncated = myExam.tag_list.size > tagLimit

        competencyLimit = 5

        // Without an image the cover container is hidden and a header tinted with the primary
        // colour is shown instead; otherwise the reverse.
        if (myExam.image.isNullOrEmpty()) {
            itemView.findViewById<ConstraintLayout>(R.id.conImage).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.headerLayout).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.headerLayout).applyBackgroundColor(mDataManager.primaryColor)
        } else {
            val imgExam = itemView.findViewById<ImageView>(R.id.imgCover)
            imgExam.loadImage(myExam.image)

            itemView.findViewById<ConstraintLayout>(R.id.conImage).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.headerLayout).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(R.id.lbl_tipe_exam).text = mDataManager.getDict("exam")

        // The slot name is used when present and non-empty, otherwise the exam's own name.
        if (!myExam.slot?.name.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(R.id.lblName).text = myExam.slot?.name ?: myExam.name
        } else {
            itemView.findViewById<TextViewCustom>(R.id.lblName).text = myExam.name
        }

        // In mode 0 expiry comes from the transaction's end time, and no transaction or no end
        // time gives the no-expiry text. In any other mode it comes from content_period_doing.
        if (mode == 0) {
            if (myExam.transaction?.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(R.id.lblExpire).text = mDataManager.getDict("no_expiry")
            } else {
                val dateTime = DateTimeHelper.normalizeDateTime(myExam.transaction!!.datetime_end)
                itemView.findViewById<TextViewCustom>(R.id.lblExpire).text =
                    String.format(
                        "%s %s", mDataManager.getDict("expired_on"), DateTimeHelper.formatDateTime(
                            dateTime
                        )
                    )
            }
        } else {
            // A null type hides the label, 0 shows no expiry and 1 shows the end date. Any other
            // value leaves the label as it is in the layout.
            val typeExpire = myExam.content_period_doing?.type_expire

            if (typeExpire == null) {
                itemView.findViewById<TextViewCustom>(R.id.lblExpire).visibility = View.GONE
            } else if (typeExpire == 0) {
                itemView.findViewById<TextViewCustom>(R.id.lblExpire).text = mDataManager.getDict("no_expiry")
            } else if (typeExpire == 1) {
                val dateTime = DateTimeHelper.normalizeDateTime(myExam.content_period_doing!!.datetime_end)
                itemView.findViewById<TextViewCustom>(R.id.lblExpire).text =
                    String.format(
                        "%s : %s", mDataManager.getDict("expired_on"), DateTimeHelper.formatDateTime(
                            dateTime
                        )
                    )
            }
        }

        // Provider and category labels are only made visible when a name exists, so items without
        // one keep the layout's default visibility.
        if (mDataManager.providerIsEnabled) {
            myExam.provider?.name?.let { provider_name ->
                itemView.findViewById<TextViewCustom>(R.id.lbl_provider).text =
                    String.format("%s: %s", mDataManager.getDict("content_provider"), provider_name)
                itemView.findViewById<TextViewCustom>(R.id.lbl_provider).visibility = View.VISIBLE
            }
        }

        myExam.category?.name?.let { category_name ->
            itemView.findViewById<TextViewCustom>(R.id.lbl_category).text =
                String.format("%s: %s", mDataManager.getDict("category"), category_name)
            itemView.findViewById<TextViewCustom>(R.id.lbl_category).visibility = View.VISIBLE
        }

        itemView.findViewById<TextViewCustom>(R.id.tvId).text =
            String.format("%s : %s", mDataManager.getDict("test_id"), myExam.code)
        itemView.findViewById<TextViewCustom>(R.id.tvId).applyTextColor(mDataManager.getContentExamColor())
        itemView.findViewById<TextViewCustom>(R.id.tvId).setBorder(2, mDataManager.getContentExamColor())

        // The ID label is filled first and then hidden when the code is null or empty.
        if (myExam.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(R.id.tvId).visibility = View.GONE
        }

        // Test time type 0 means no time limit; any other type formats duration as a localized
        // length after truncating it to Int.
        val testTime = if (myExam.condition.test_time.type == 0) {
            mDataManager.getDict("unlimited")
        } else {
            val times = myExam.condition.test_time.duration
            DateTimeHelper.formatLocalizedDuration(mDataManager, times.toInt())
        }
        itemView.findViewById<TextViewCustom>(R.id.lbl_duration).text =
            String.format("%s : %s", mDataManager.getDict("timing"), testTime)
        itemView.findViewById<TextViewCustom>(R.id.txt_tag_title).text = mDataManager.getDict("tag")

        if (myExam.tag_list.isEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.layTags).visibility = View.GONE
        }

        // Show every tag when only a few would be hidden behind "see more"
        val diff = myExam.tag_list.size - tagLimit
        if (diff in 1..5) {
            tagLimit = myExam.tag_list.size
            tagsTruncated = false
        }

        // Caps the first slice at tagLimit; with fewer tags the whole list is drawn.
        tagCount = if (myExam.tag_list.size <= tagLimit) myExam.tag_list.size else tagLimit

        val tagHelper = TagHelper(itemView.context)
        tagHelper.addExamTags(
            itemView.findViewById(R.id.layoutItemTag),
            myExam.tag_list,
            tagStart,
            tagCount,
            mDataManager,
            tagsTruncated,
            tagsExpanded,
            this
        )

        val examHintHelper = ExamHintHelper(itemView.context, mDataManager)
        val questionTypes = myExam.question_type_list
        examHintHelper.addQuestionTypes(questionTypes, itemView.findViewById(R.id.layoutQuestionType))

        // The status label supplies the button tint and enabled state, while the button text comes
        // separately from progress.status_label looked up in the dictionary.
        val examStatus = ExamHintHelper(
            itemView.context,
            mDataManager
        ).getExamStatusLabel(
            myExam.progress.count_submit,
            myExam.progress.status,
            myExam.progress.is_allow_test
        )
        itemView.findViewById<TextViewCustom>(R.id.txt_exam_button).text =
            mDataManager.getDict(myExam.progress.status_label)

        // For the expired_on label the formatted transaction end time is appended to the button
        // text; formatDateTimeOrEmpty is used because the transaction may be null here.
        if (myExam.progress.status_label == "expired_on") {
            val datetime = DateTimeHelper.normalizeDateTime(myExam.transaction?.datetime_end)
            itemView.findViewById<TextViewCustom>(R.id.txt_exam_button)
                .append(" " + DateTimeHelper.formatDateTimeOrEmpty(datetime))
        }

        itemView.findViewById<LinearLayout>(R.id.btnTesting).applyBackgroundTint(
            examStatus.color
        )
        itemView.findViewById<LinearLayout>(R.id.btnTesting).isEnabled = examStatus.isEnable

        itemView.findViewById<TextViewCustom>(R.id.lb_date).visibility = View.GONE
        // The following steps override the button in order: enroll text when there is no
        // transaction, then the status-10 case, then the upcoming-period case further down. A
        // later step wins over an earlier one.
        if (myExam.transaction == null) {
            itemView.findViewById<TextViewCustom>(R.id.txt_exam_button).text = mDataManager.getDict("enroll")
        }
        // When EnrollStatusHelper returns 10 the button is greyed and disabled and the
        // transaction's start date is shown under it. The code assumes a transaction exists in
        // this case.
        if (EnrollStatusHelper.getEnrollStatusCode(myExam) == 10) {
            itemView.findViewById<LinearLayout>(R.id.btnTesting).applyBackgroundColor(mDataManager.getButtonDisableColor())
            itemView.findViewById<LinearLayout>(R.id.btnTesting).isEnabled = false
            itemView.findViewById<TextViewCustom>(R.id.txt_exam_button).text = mDataManager.getDict("start_testing")
            val transaction = myExam.transaction!!
            val datetime_start = DateTimeHelper.normalizeDateTime(transaction.datetime_start)
            itemView.findViewById<TextViewCustom>(R.id.lb_date).text = String.format(
                "(%s: %s)",
                mDataManager.getDict("start_date"),
                DateTimeHelper.formatDateTime(datetime_start)
            )
            itemView.findViewById<TextViewCustom>(R.id.lb_date).visibility = View.VISIBLE
        }

        // The listener is attached only if the button is still enabled at this point. Disabling it
        // later, as the upcoming-period step does, still stops clicks from reaching the listener,
        // because Android does not deliver clicks to disabled views.
        if (itemView.findViewById<LinearLayout>(R.id.btnTesting).isEnabled) {
            itemView.findViewById<LinearLayout>(R.id.btnTesting).setOnClickListener {
                // In both branches a passcode exam asks for the passcode when there is no
                // progress_exam yet, or when testing is allowed and result_status is 0. Otherwise
                // the dependency flag picks between onLocked and onStartTest.
                if (myExam.is_dependency == false) {
                    when {
                        (myExam.progress.progress_exam == null && myExam.is_passcode) ||
                                (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode) -> {
                            startTestClickListener.onPasscodeRequired()
                        }
                        else -> {
                            startTestClickListener.onLocked()
                        }
                    }
                } else {
                    when {
                        (myExam.progress.progress_exam == null && myExam.is_passcode) ||
                                (myExam.progress.is_allow_test && myExam.progress.result_status == 0 && myExam.is_passcode) -> {
                            startTestClickListener.onPasscodeRequired()
                        }
                        else -> {
                            startTestClickListener.onStartTest()
                        }
                    }
                }
            }
        }

        // Any status outside -2, 22, 0 and 21 dims the button to half opacity, independent of
        // whether it is enabled.
        if (myExam.progress.status != -2 &&
            myExam.progress.status != 22 &&
            myExam.progress.status != 0 &&
            myExam.progress.status != 21
        ) {
            itemView.findViewById<LinearLayout>(R.id.btnTesting).alpha = 0.5f
        }

        if (mDataManager.gamificationIsEnable) {
            // Only the active case is handled, so when gamification is enabled but
            // isGamificationActive is false the competency section keeps its layout visibility.
            when {
                isGamificationActive -> {
                    itemView.findViewById<LinearLayout>(R.id.layKompetensi).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.imgIconKompetensi)
                        .setColorFilter(
                            Color.parseColor(
                                mDataManager.headerBackgroundColor
                            )
                        )
                    // Empty or missing criteria results hide the section and its chevron after it
                    // was made visible.
                    if (criteria?.results.isNullOrEmpty()) {
                        itemView.findViewById<LinearLayout>(R.id.layKompetensi).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.imgChevron).visibility = View.GONE
                    }
                    // Points are formatted with US grouping, so 12345 becomes "12,345", and a null
                    // criteria or point counts as 0. The unit word is picked by PluralFormatter
                    // from the point_unit entry and the point value.
                    itemView.findViewById<TextViewCustom>(R.id.lblPointCompetitor).text =
                        String.format(
                            "%s %s %s",
                            mDataManager.getDict("current"),
                            NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point ?: 0),
                            PluralFormatter.pickChoice(
                                mDataManager.getDict("point_unit"), criteria?.current_point?.toInt()
                            )

                        )
                    // Opens criteria details only when results are non-empty; itemView.context
                    // must be an Activity for the cast to succeed.
                    itemView.findViewById<ImageView>(R.id.imgChevron).setOnClickListener {
                        if (criteria?.results!!.isNotEmpty()) {
                            CriteriaDetailActivity.start(
                                (itemView.context as Activity),
                                mDataManager,
                                criteria,
                                "exam.exam",
                                myExam.id
                            )
                        }
                    }
                }
            }
        } else {
            itemView.findViewById<LinearLayout>(R.id.layKompetensi).visibility = View.GONE
        }

        // The lock icon is visible only when is_dependency is exactly true; false and null both
        // hide it.
        if (myExam.is_dependency == true) {
            itemView.findViewById<ImageView>(R.id.imgLockDependency).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.imgLockDependency).visibility = View.GONE
        }

        val competencyIcon = itemView.findViewById<ImageView>(R.id.iconCompetency)
        competencyIcon.setTint(mDataManager.getPrimaryColor())

        // A null or empty competency list hides the row and leaves the competency counters at
        // their defaults.
        if (myExam.competency_list.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.rel_kompetensi).visibility = View.GONE
        } else {
            competencyTruncated = myExam.competency_list.size > competencyLimit
            itemView.findViewById<LinearLayout>(R.id.rel_kompetensi).visibility = View.VISIBLE
            // Worked example: 8 competencies with limit 5 gives competencyCount 5 and
            // competencyTruncated true; 3 competencies gives count 3 with no truncation. Unlike
            // tags there is no widening step.
            competencyCount =
                if (myExam.competency_list.size <= competencyLimit) myExam.competency_list.size else competencyLimit

            val competencyHelper = TagHelper(itemView.context)
            competencyHelper.addCompetencyTags(
                itemView.findViewById(R.id.layoutItemTagCompetency),
                myExam.competency_list,
                competencyStart,
                competencyCount,
                mDataManager,
                competencyTruncated,
                competencyExpanded,
                this,
                this
            )
        }

        // A content period that starts in the future overrides the earlier button setup with the
        // start-learning text, the disabled colour and a disabled state.
        if (myExam.content_period_doing?.datetime_start != null && DateTimeHelper.isUpcoming(myExam.content_period_doing!!.datetime_start)) {
            itemView.findViewById<TextViewCustom>(R.id.txt_exam_button).text = mDataManager.getDict("start_learning")
            itemView.findViewById<LinearLayout>(R.id.btnTesting).applyBackgroundColor(mDataManager.getButtonDisableColor())
            itemView.findViewById<LinearLayout>(R.id.btnTesting).isEnabled = false
        }

        // The playlist label appears only when gamification is active for this item and playlists
        // are enabled; a missing content type is sent as id 0.
        if (isGamificationActive && mDataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(R.id.lblPlayList).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.lblPlayList).setOnClickListener {
                addToPlaylistListener.onAddToPlaylistClicked(myExam.content_type?.id ?: 0, myExam.id)
            }
        } else {
            itemView.findViewById<TextViewCustom>(R.id.lblPlayList).visibility = View.GONE
        }
    }

    /**
     * Collapses the tag row back to the first tagLimit tags. It first resets the container and
     * then redraws from index 0 with tagsExpanded false, so tagsTruncated can bring the see-more
     * control back.
     */
    override fun onExamSeeLess() {
        val view = itemView
        tagsExpanded = false
        tagStart = 0
        // Uses the same capping rule as init, including a tagLimit that init may have widened.
        tagCount = if (myExam.tag_list.size <= tagLimit) myExam.tag_list.size else tagLimit

        val helper = TagHelper(view.context)
        helper.resetTags(view.findViewById(R.id.layoutItemTag))
        val addHelper = TagHelper(view.context)
        addHelper.addExamTags(
            view.findViewById(R.id.layoutItemTag),
            myExam.tag_list,
            tagStart,
            tagCount,
            mDataManager,
            tagsTruncated,
            tagsExpanded,
            this
        )
    }

    /**
     * Opens the detail dialog with the constructor's context instead of itemView's.
     */
    override fun onCompetencyClick(mCompetency: Competency) {
        CompetencyDetailDialog(context, mDataManager, mCompetency).show()
    }

    /**
     * Collapses the competency row. It clears the container, recomputes the count with the same
     * cap as init and redraws from index 0.
     */
    override fun onSeeLess() {
        val view = itemView
        competencyExpanded = false
        competencyStart = 0
        competencyCount = if ((myExam.competency_list?.size ?: 0) <= competencyLimit) {
            myExam.competency_list?.size!!
        } else {
            competencyLimit
        }
        val helper = TagHelper(view.context)
        helper.clearTags(view.findViewById(R.id.layoutItemTagCompetency))
        val addHelper = TagHelper(view.context)
        addHelper.addCompetencyTags(
            view.findViewById(R.id.layoutItemTagCompetency),
            myExam.competency_list ?: arrayListOf(),
            competencyStart,
            competencyCount,
            mDataManager,
            competencyTruncated,
            competencyExpanded,
            this,
            this
        )
    }

    /**
     * Expands the competency row. It removes the child at index competencyLimit, the position
     * right after the first slice, and then appends competencies from competencyStart up to the
     * full list size.
     */
    override fun onSeeMore() {
        val view = itemView
        competencyExpanded = true
        competencyStart = competencyLimit
        competencyCount = myExam.competency_list?.size ?: 0
        // The row must already hold at least competencyLimit + 1 children here, or removeViewAt
        // fails.
        view.findViewById<FlexboxLayout>(R.id.layoutItemTagCompetency).removeViewAt(competencyLimit)
        val helper = TagHelper(view.context)
        helper.addCompetencyTags(
            view.findViewById(R.id.layoutItemTagCompetency),
            myExam.competency_list ?: arrayListOf(),
            competencyStart,
            competencyCount,
            mDataManager,
            competencyTruncated,
            competencyExpanded,
            this,
            this
        )
    }

    /**
     * Expands the tag row in the same way: it removes the child at index tagLimit and then passes
     * TagHelper the range from tagLimit up to the full tag count. It relies on the row having been
     * drawn truncated, with a child at that index.
     */
    override fun onExamSeeMore() {
        val view = itemView
        tagsExpanded = true
        tagStart = tagLimit
        tagCount = myExam.tag_list.size
        view.findViewById<FlexboxLayout>(R.id.layoutItemTag).removeViewAt(tagLimit)
        val helper = TagHelper(view.context)
        helper.addExamTags(
            view.findViewById(R.id.layoutItemTag),
            myExam.tag_list,
            tagStart,
            tagCount,
            mDataManager,
            tagsTruncated,
            tagsExpanded,
            this
        )
    }

    /**
     * Receives the test button's outcome. onPasscodeRequired is used for passcode exams that are
     * not yet started or are allowed a fresh attempt, and onStartTest or onLocked otherwise,
     * chosen by is_dependency.
     */
    interface StartTestClickListener {
        fun onStartTest()
        fun onLocked()
        fun onPasscodeRequired()
    }

}
