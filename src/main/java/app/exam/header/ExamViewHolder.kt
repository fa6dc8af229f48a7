/*
 * Binds the header card of an exam screen, with all binding done in the constructor. It shows
 * either a cover banner or a colored title bar, then fills the title, expiry, provider, category,
 * ID, timing, tags, question types and start button, and in course mode the points and a playlist
 * action. Labels come from DataManager.getDict and colors from DataManager settings. The only
 * state kept after construction is the tag slice (tagStart, tagEnd, tagLimit, hasMoreTags,
 * tagsExpanded): init sets it, and onExamSeeMore and onExamSeeLess change it when TagHelper calls
 * back through this. Start-button and playlist clicks go to the injected listeners, while the
 * point-info icon opens CriteriaDetailActivity directly.
 */
package app.exam.header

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
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.EnrollStatusHelper
import com.talsazo.hrd.util.ExamHintHelper
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import java.text.NumberFormat
import java.util.Locale

/**
 * mExam and criteria are read during init and again later by the click and tag callbacks. criteria
 * may be null; the point total then shows 0 and the point views are hidden.
 */
class ExamViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    val mExam: Exam,
    startTestClickListener: TestClickListener,
    val criteria: Criteria?,
    val isCourse: Boolean,
    private val addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView), TagHelper.ExamSeeMoreListener {
    /**
     * tagStart and tagEnd form the half-open range of tag_list indices handed to
     * TagHelper.addExamTags.
     */
    private var tagStart = 0
    private var tagEnd = 0
    private var tagLimit = 10
    /**
     * Property initializers run before init, so this compares against the default limit of 10.
     * init may later clear it when only a few tags exceed the limit.
     */
    private var hasMoreTags = mExam.tag_list.size > tagLimit // Show "See more" button if more than tagLimit items
    private var tagsExpanded = false

    init {
        // A null or empty image hides the banner and shows the plain header tinted with the
        // primary color. Otherwise the cover is loaded and the header is hidden, so exactly one of
        // the two is visible.
        if (mExam.image == null || mExam.image!!.isEmpty()) {
            val bannerLayout = itemView.findViewById<ConstraintLayout>(ViewIds.layoutBanner)
            bannerLayout.visibility = View.GONE
            val titleLayout = itemView.findViewById<RelativeLayout>(ViewIds.headerLayout)
            titleLayout.visibility = View.VISIBLE

            ViewStyler.applyBackgroundColor(titleLayout,mDataManager.primaryColor);
        } else {
            ImageLoader.load(itemView.findViewById(ViewIds.imgCover), mExam.image)
            val bannerLayout = itemView.findViewById<ConstraintLayout>(ViewIds.layoutBanner)
            bannerLayout.visibility = View.VISIBLE
            val titleLayout = itemView.findViewById<RelativeLayout>(ViewIds.headerLayout)
            titleLayout.visibility = View.GONE
        }
        (itemView.findViewById<View>(ViewIds.tvContentType) as TextViewCustom).text = mDataManager.getDict("exam")
        // A non-empty slot name takes priority over the exam's own name.
        if (!mExam.slot?.let { it.name }.isNullOrEmpty()) {
            (itemView.findViewById<View>(ViewIds.tvTitle) as TextViewCustom).text = mExam.slot!!.name
        } else {
            (itemView.findViewById<View>(ViewIds.tvTitle) as TextViewCustom).text = mExam.name
        }

        // In course mode the expiry comes from the transaction if there is one, and from the
        // testing-period duration if not. Outside course mode it comes from the period's end date.
        if (isCourse) {
            if (mExam.transaction == null) {
                // Only a duration equal to 0 gives "no expiry". A null period or duration fails
                // this comparison and reaches the else branch, which formats it as 0 days through
                // the elvis fallback.
                if (mExam.content_period_doing?.duration?.toInt() == 0) {
                    (itemView.findViewById<View>(ViewIds.tvExpiry) as TextViewCustom).text = mDataManager.getDict("no_expiry")
                } else {
                    (itemView.findViewById<View>(ViewIds.tvExpiry) as TextViewCustom).text = String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("days"),
                            DateFormatter.toDays(mExam.content_period_doing?.duration?.toInt() ?: 0)
                        ),
                        mDataManager.getDict("of_testing_period")
                    )
                }
            } else {
                // A transaction without an end time has no expiry. Otherwise its end is normalized
                // before being formatted after the "expired_on" label.
                if (mExam.transaction!!.datetime_end == null) {
                    (itemView.findViewById<View>(ViewIds.tvExpiry) as TextViewCustom).text = mDataManager.getDict("no_expiry")
                } else {
                    val _d: String = DateFormatter.normalizeDateTime(mExam.transaction!!.datetime_end)
                    (itemView.findViewById<View>(ViewIds.tvExpiry) as TextViewCustom).text = String.format(
                        "%s %s",
                        mDataManager.getDict("expired_on"),
                        DateFormatter.formatDateTime(_d)
                    )
                }
            }
        } else {
            // The safe call also sends a null period to the "no expiry" text.
            if (mExam.content_period_doing?.datetime_end == null) {
                (itemView.findViewById<View>(ViewIds.tvExpiry) as TextViewCustom).text = mDataManager.getDict("no_expiry")
            } else {
                val _d: String = DateFormatter.normalizeDateTime(mExam.content_period_doing!!.datetime_end)
                (itemView.findViewById<View>(ViewIds.tvExpiry) as TextViewCustom).text = String.format(
                    "%s %s",
                    mDataManager.getDict("expired_on"),
                    DateFormatter.formatDateTime(_d)
                )
            }
        }
        // The provider line appears only when the provider feature is on and a name exists. This
        // code never hides it, so it otherwise keeps its layout visibility.
        if (mDataManager.providerIsEnabled && mExam.provider != null && mExam.provider!!.name != null) {
            (itemView.findViewById<View>(ViewIds.tvProvider) as TextViewCustom).text =
                String.format("%s: %s", mDataManager.getDict("content_provider"), mExam.provider!!.name)
            (itemView.findViewById<View>(ViewIds.tvProvider) as TextViewCustom).visibility = View.VISIBLE
        }
        if (mExam.category != null && mExam.category!!.name != null) {
            (itemView.findViewById<View>(ViewIds.tvCategory) as TextViewCustom).text =
                String.format("%s: %s", mDataManager.getDict("category"), mExam.category!!.name)
            (itemView.findViewById<View>(ViewIds.tvCategory) as TextViewCustom).visibility = View.VISIBLE
        }

        (itemView.findViewById<View>(ViewIds.tvId) as TextViewCustom).text =
            String.format("%s : %s", mDataManager.getDict("test_id"), mExam.code)
        // The ID text is colored and given a stroke of width 2 in the exam color. When the code is
        // empty it is hidden afterwards.
        ViewStyler.applyTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvId), mDataManager.contentExamColor)
        ViewStyler.applyTextStroke(itemView.findViewById<TextViewCustom>(ViewIds.tvId), 2, mDataManager.contentExamColor)
        if (mExam.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // A test_time type of 0 shows the "unlimited" label. Any other type formats the duration
        // through DateFormatter.
        val timing: String? = if (mExam.condition.test_time.type == 0) {
            mDataManager.getDict("unlimited")
        } else {
            DateFormatter.formatLocalizedDuration(
                mDataManager,
                mExam.condition.test_time.duration.toInt()
            )
        }
        (itemView.findViewById<View>(ViewIds.tvTiming) as TextViewCustom).text =
            String.format("%s : %s", mDataManager.getDict("timing"), timing)

        (itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle)).text = mDataManager.getDict("tag");

        // An empty list hides the whole tag section. The builder below still runs, with the range
        // 0 to 0.
        if (mExam.tag_list.isEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutTag).visibility = View.GONE
        }

        // Overflow of 1 to 5 tags is shown in full. For example, 13 tags gives 3, so tagLimit
        // becomes 13 and no "See more" appears. 16 tags gives 6, so the limit stays 10 and
        // hasMoreTags stays true.
        if ((mExam.tag_list.size - tagLimit) in 1..5) {
            tagLimit = mExam.tag_list.size;
            hasMoreTags = false; // Only a few extra tags, so show them all without "See more"
        }
        // This is the smaller of the list size and tagLimit, so with 16 tags the first slice
        // covers indices 0 to 10.
        tagEnd = if (mExam.tag_list.size <= tagLimit) mExam.tag_list.size else tagLimit

        // Add exam tags
        val tagViewBuilder = TagHelper(itemView.context)
        val flexboxLayout = itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        // Passing this lets TagHelper call onExamSeeMore and onExamSeeLess when the user expands
        // or collapses the tags.
        tagViewBuilder.addExamTags(
            flexboxLayout,
            mExam.tag_list,
            tagStart,
            tagEnd,
            mDataManager,
            hasMoreTags,
            tagsExpanded,
            this
        )

        val examHintHelper = ExamHintHelper(itemView.context, mDataManager)
        // Adds views for the exam's question types into the question-type layout.
        examHintHelper.addQuestionTypes(
            mExam.question_type_list,
            itemView.findViewById(ViewIds.layoutQuestionType)
        )
        // Show exam label
        val labelUtils = LabelUtils()
        // A single label derived from the enroll status code sets the button text, background,
        // enabled state and lock icon.
        val label = labelUtils.createLabel(
            itemView.context,
            mDataManager,
            EnrollStatusHelper.getEnrollStatusCode(mExam),
            "exam.exam"
        )
        (itemView.findViewById<TextViewCustom>(ViewIds.tvTesting)).text = label.label
        ViewStyler.applyBackground(
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting),
            label.color
        )
        itemView.findViewById<LinearLayout>(ViewIds.btnTesting).isEnabled = label.isEnable
        if (label.iconLock) {
            itemView.findViewById<ImageView>(ViewIds.imgLock).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgLock).visibility = View.GONE
        }

        //Change to disable button if exam not allow enroll
        if (!mExam.is_allow_enroll) {
            // This runs after the label is applied, so the disabled color and disabled state
            // replace whatever the label set.
            ViewStyler.applyBackground(
                itemView.findViewById<LinearLayout>(ViewIds.btnTesting), mDataManager.buttonDisableColor
            )
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).isEnabled = false
        }

        // Status code 15 sends button clicks to onEnrollStart, and every other code sends them to
        // onStartTest.
        if (EnrollStatusHelper.getEnrollStatusCode(mExam) == 15) {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setOnClickListener { v ->
                startTestClickListener.onEnrollStart()
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.btnTesting).setOnClickListener { v ->
                startTestClickListener.onStartTest()
            }
        }

        // Outside course mode with gamification on, the point layout's visibility is left as the
        // layout defines it.
        if (mDataManager.gamificationIsEnable) {
            if (isCourse) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE;
                // headerBackgroundColor must be a string that Color.parseColor accepts, because
                // that method throws IllegalArgumentException on anything else.
                itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(Color.parseColor(mDataManager.headerBackgroundColor))

                // With a null criteria or no results, both the point row and its info icon are
                // hidden. The total text is still set, which shows 0 when criteria is null.
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE;
                    itemView.findViewById<ImageView>(ViewIds.imgPointInfo).visibility = View.GONE;
                }
                (itemView.findViewById<View>(ViewIds.tvTotalPoint) as TextViewCustom).text =
                    String.format(
                        "%s %s %s",
                        mDataManager.getDict("total"),
                        NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point ?: 0),
                        PluralFormatter.pickChoice(
                            mDataManager.getDict("point_unit"),
                            criteria?.total_point?.toInt()
                        )
                    );
                // Opening the detail screen casts the item's context to Activity, so the view must
                // be inflated from an Activity. The icon is already hidden above when results are
                // missing.
                itemView.findViewById<ImageView>(ViewIds.imgPointInfo).setOnClickListener { v ->
                    if (criteria?.results!!.isNotEmpty()) {
                        CriteriaDetailActivity.start(itemView.context as Activity, mDataManager, criteria, "exam.exam", mExam.id)
                    }
                };
            }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE;
        }

        // The playlist action appears only in course mode with the learning-playlist feature on.
        if (isCourse && mDataManager.learningPlaylistIsEnable) {
            (itemView.findViewById<View?>(ViewIds.tvAddToPlaylist) as TextViewCustom).visibility = View.VISIBLE;
            (itemView.findViewById<View?>(ViewIds.tvAddToPlaylist) as TextViewCustom).setOnClickListener { v -> this.addExamToPlaylist(v) };
        } else {
            (itemView.findViewById<View?>(ViewIds.tvAddToPlaylist) as TextViewCustom).visibility = View.GONE;
        }
    }

    /**
     * Sends the content type id, or 0 when the exam has no content type, along with the exam id.
     */
    private fun addExamToPlaylist(v: View?) {
        addToPlaylistListener.onAddToPlaylistClicked(if (mExam.content_type != null) mExam.content_type!!.id else 0, mExam.id)
    }

    /**
     * Collapses the tags by clearing the flexbox through resetTags and rebuilding the first slice
     * from 0 to the smaller of size and tagLimit. hasMoreTags is passed unchanged.
     */
    override fun onExamSeeLess() {
        val bind = itemView
        tagsExpanded = false
        tagStart = 0 // Reset start index
        tagEnd = if (mExam.tag_list.size <= tagLimit) mExam.tag_list.size else tagLimit // Reset end index
        // Reset previous tags in the layout
        val flexboxLayout = bind.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        val tagViewBuilder = TagHelper(bind.context)
        tagViewBuilder.resetTags(flexboxLayout)
        val flexboxLayout2 = bind.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        val tagViewBuilder2 = TagHelper(bind.context)
        tagViewBuilder2.addExamTags(
            flexboxLayout2,
            mExam.tag_list,
            tagStart,
            tagEnd,
            mDataManager,
            hasMoreTags,
            tagsExpanded,
            this
        )
    }

    /**
     * Expands the tags by removing the child at index tagLimit, which is the view after the first
     * tagLimit tags, then appending the rest. For example, with 16 tags, child 10 is removed and
     * tags 10 to 15 are added.
     */
    override fun onExamSeeMore() {
        val bind = itemView
        tagsExpanded = true
        tagStart = tagLimit // Set start index
        tagEnd = mExam.tag_list.size // No more slicing
        bind.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeViewAt(tagLimit)

        // Show the remaining tags when "See more" is clicked
        val flexboxLayout = bind.findViewById<FlexboxLayout>(ViewIds.layoutItemTag)
        val tagViewBuilder = TagHelper(bind.context)
        tagViewBuilder.addExamTags(
            flexboxLayout,
            mExam.tag_list,
            tagStart,
            tagEnd,
            mDataManager,
            hasMoreTags,
            tagsExpanded,
            this
        )
    }

    /**
     * onEnrollStart is triggered when the enroll status code is 15, and onStartTest for any other
     * code.
     */
    interface TestClickListener {
        fun onStartTest()
        fun onEnrollStart()
    }
}
