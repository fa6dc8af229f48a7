/*
 * Fills one overview card of a learning item from one of five models (classes, course, learning
 * path, activity, onboard). It shows rows for views, certificate, session types, duration,
 * materials, surveys, expiry and competencies, and tints their icons with colors from DataManager.
 * The constructor writes the fixed labels once. Each bind method then sets rows VISIBLE and writes
 * their text; the competency row is the only one a bind method can set to GONE. Competency tags
 * are drawn into a FlexboxLayout through TagHelper, which receives this holder as both listeners.
 * The tag fields carry state from a bind call to later onSeeMore, onSeeLess and onCompetencyClick
 * calls, so a bind with competencies has to run before those callbacks.
 */
package information.overview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.dialog.custom.CompetencyDetailDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.DateFormatter
import com.talsazo.hrd.util.TagHelper
import com.google.android.flexbox.FlexboxLayout
import extensions.IconBinder
import extensions.ViewStyler
import app.decoration.PluralFormatter

/**
 * The holder passes itself to TagHelper twice, once as the see-more listener and once as the click
 * listener. The constructor context is used only to open the competency dialog; tag drawing uses
 * itemView.context instead.
 */
class LearningItemViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView),
    TagHelper.CompetencySeeMoreListener,
    TagHelper.CompetencyClickListener {

    /**
     * Passed to every addCompetencyTags call. It is true after onSeeMore and false after
     * onSeeLess, and it starts false.
     */
    private var expanded = false

    /**
     * Start index into competencies for the next addCompetencyTags call. It is 0 at first and
     * after onSeeLess, and maxVisibleTags after onSeeMore.
     */
    private var tagOffset = 0

    /**
     * Count handed to TagHelper with tagOffset. With 8 competencies it is 5 when collapsed and 8
     * after onSeeMore.
     */
    private var visibleCount = 0

    /**
     * Collapsed tag limit. onSeeMore also uses it as the child index to remove from the tag layout
     * and as the new offset. No shown code reassigns it.
     */
    private var maxVisibleTags = 5

    /**
     * Size of the competency list from the last bind that had competencies; onSeeMore and
     * onSeeLess derive visibleCount from it.
     */
    private var competencyCount = 0
    /**
     * True when the list is longer than maxVisibleTags, e.g. 6 > 5. It is passed to TagHelper
     * unchanged by the see-more and see-less callbacks.
     */
    private var hasOverflow = false

    /**
     * Holds the same list object the model exposes, not a copy. Only bind calls with a non-empty
     * competency_list replace it; an empty or null list leaves the previous one here.
     */
    private var competencies: ArrayList<Competency> = ArrayList()
    /**
     * Guards the first tag draw. Once true, later bind calls on this holder update the counts and
     * list, but they do not redraw; the drawn tags change only through onSeeMore or onSeeLess.
     */
    private var tagsInitialized = false

    /**
     * Sets the static labels once per holder from dictionary keys. Session types 3 and 5 in
     * bindClasses write tvClassroom and tvConference again, and type 5 replaces the conference
     * label with a different key.
     */
    init {

        itemView.findViewById<TextViewCustom>(R.id.tvOverview).text =
            mDataManager.getDict("overview")

        itemView.findViewById<TextViewCustom>(R.id.tvCertificate).text =
            mDataManager.getDict("certificate_of_completion")

        itemView.findViewById<TextViewCustom>(R.id.tvLive).text =
            mDataManager.getDict("live")

        itemView.findViewById<TextViewCustom>(R.id.tvConference).text =
            mDataManager.getDict("conference")

        itemView.findViewById<TextViewCustom>(R.id.tvClassroom).text =
            mDataManager.getDict("class_room")

        itemView.findViewById<TextViewCustom>(R.id.tvActivity).text =
            mDataManager.getDict("activity")

    }

    /**
     * Shows views, certificate, one row per session type and the competency tags. The views icon
     * and text use the information color; every other icon uses the primary color. Both colors go
     * through Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
     */
    fun bindClasses(mClasses: Classes) {
        mClasses.count_view?.let {
            val viewCount = it
        }

        itemView.findViewById<LinearLayout>(
            R.id.layoutViews
        ).visibility = View.VISIBLE

        itemView.findViewById<ImageView>(R.id.iconViews)
            .setColorFilter(
                Color.parseColor(mDataManager.getInformationColor())
            )

        val tvViews =
            itemView.findViewById<TextViewCustom>(
                R.id.tvViews
            )

        ViewStyler.tintText(
            tvViews,
            mDataManager.getInformationColor()
        )

        // The dictionary "views" entry and count_view are combined by PluralFormatter; count_view
        // may be null here, as the safe call above allows.
        itemView.findViewById<TextViewCustom>(
            R.id.tvViews
        ).text =
            PluralFormatter.formatChoice(
                mDataManager.getDict("views"),
                mClasses.count_view
            )

        itemView.findViewById<ImageView>(R.id.iconCertificate)
            .setColorFilter(
                Color.parseColor(mDataManager.getPrimaryColor())
            )

        // Only an explicit true reveals the certificate row; null and false leave it as it is. The
        // icon is tinted either way.
        mClasses.is_certificate?.let {
            if (mClasses.is_certificate == true) {
                itemView.findViewById<LinearLayout>(
                    R.id.layoutCertificate
                ).visibility = View.VISIBLE
            }
        }

        // session_type_list must be non-null, or the !! throws. Each entry is turned into an Int
        // and matched. Values outside 1–5 match no branch and change nothing. Duplicate entries
        // simply repeat the same visibility and tint.
        mClasses.session_type_list!!.forEach { item ->

            when (item.toInt()) {

                // Type 1 reveals the live row.
                1 -> {
                    itemView.findViewById<LinearLayout>(
                        R.id.layoutLive
                    ).visibility = View.VISIBLE

                    itemView.findViewById<ImageView>(R.id.iconLive)
                        .setColorFilter(
                            Color.parseColor(mDataManager.getPrimaryColor())
                        )
                }

                // Type 2 reveals the conference row with the label and icon the constructor and
                // layout gave it.
                2 -> {
                    itemView.findViewById<LinearLayout>(
                        R.id.layoutConference
                    ).visibility = View.VISIBLE

                    itemView.findViewById<ImageView>(R.id.iconConference)
                        .setColorFilter(
                            Color.parseColor(mDataManager.getPrimaryColor())
                        )
                }

                // Type 3 reveals the classroom row and writes the same "class_room" text the
                // constructor already set.
                3 -> {
                    itemView.findViewById<LinearLayout>(
                        R.id.layoutClassroom
                    ).visibility = View.VISIBLE

                    itemView.findViewById<ImageView>(R.id.iconClassroom)
                        .setColorFilter(
                            Color.parseColor(mDataManager.getPrimaryColor())
                        )

                    itemView.findViewById<TextViewCustom>(
                        R.id.tvClassroom
                    ).text = mDataManager.getDict("class_room")
                }

                // Type 4 reveals the activity row.
                4 -> {
                    itemView.findViewById<LinearLayout>(
                        R.id.layoutActivity
                    ).visibility = View.VISIBLE

                    itemView.findViewById<ImageView>(R.id.iconActivity)
                        .setColorFilter(
                            Color.parseColor(mDataManager.getPrimaryColor())
                        )
                }

                // Type 5 shares the conference row with type 2 but swaps its icon drawable and
                // label. If a list holds both 2 and 5, in either order, one row shows. It carries
                // type 5's icon and label, because the type 2 branch never restores them.
                5 -> {
                    itemView.findViewById<LinearLayout>(
                        R.id.layoutConference
                    ).visibility = View.VISIBLE

                    itemView.findViewById<ImageView>(
                        R.id.iconConference
                    ).let {
                        IconBinder.loadDrawable(
                            it,
                            R.drawable.ic_zoom_app
                        )

                        it.setColorFilter(
                            Color.parseColor(mDataManager.getPrimaryColor())
                        )
                    }

                    itemView.findViewById<TextViewCustom>(
                        R.id.tvConference
                    ).text = mDataManager.getDict("external_conference")
                }
            }
        }

        itemView.findViewById<ImageView>(R.id.iconCompetency)
            .let {
                ViewStyler.tintImage(
                    it,
                    mDataManager.getPrimaryColor()
                )
            }

        // Same competency handling as in every bind method. A null or empty list hides the whole
        // row. Otherwise the list and its derived counts are stored for the see-more and see-less
        // callbacks.
        val competencyList = mClasses.competency_list
        if (competencyList.isNullOrEmpty()) {

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.GONE

        } else {

            competencies = competencyList
            competencyCount = competencies.size

            // Worked case: 7 competencies gives hasOverflow true, and visibleCount becomes min(7,
            // 5) = 5 on the next line.
            hasOverflow = competencyCount > maxVisibleTags

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.VISIBLE

            // default: tampil maksimal 5 tag
            visibleCount = competencyCount.coerceAtMost(maxVisibleTags)

            // Tags are added only on the first bind with competencies, so a repeated bind does not
            // append a second set of tags to the same FlexboxLayout.
            if (!tagsInitialized) {
                tagsInitialized = true
                // The call passes tagOffset and expanded as they stand. Before any see-more or
                // see-less callback runs, these are 0 and false, so drawing starts at the head of
                // the list in collapsed mode.
                TagHelper(itemView.context).addCompetencyTags(
                    itemView.findViewById<FlexboxLayout>(R.id.layoutItemTag),
                    competencies,
                    tagOffset,
                    visibleCount,
                    mDataManager,
                    hasOverflow,
                    expanded,
                    this,
                    this
                )
            }
        }

    }

    /**
     * Shows views, certificate, total duration, materials, expiry, competencies and surveys. It
     * follows the same coloring and certificate rules as bindClasses.
     */
    fun bindCourse(mCourse: Course) {
        mCourse.count_view?.let {
            val viewCount = it
        }

        itemView.findViewById<LinearLayout>(
            R.id.layoutViews
        ).visibility = View.VISIBLE

        itemView.findViewById<ImageView>(R.id.iconViews)
            .setColorFilter(
                Color.parseColor(
                    mDataManager
                        .getInformationColor()
                )
            )

        val tvViews =
            itemView.findViewById<TextViewCustom>(
                R.id.tvViews
            )

        ViewStyler.tintText(
            tvViews,
            mDataManager
                .getInformationColor()
        )

        itemView.findViewById<TextView>(
            R.id.tvViews
        ).text =
            PluralFormatter.formatChoice(
                mDataManager.getDict("views"),
                mCourse.count_view
            )

        itemView.findViewById<ImageView>(R.id.iconCertificate)
            .setColorFilter(
                Color.parseColor(
                    mDataManager
                        .getPrimaryColor()
                )
            )

        mCourse.is_certificate?.let {
            if (mCourse.is_certificate == true) {
                itemView.findViewById<LinearLayout>(
                    R.id.layoutCertificate
                ).visibility = View.VISIBLE
            }
        }

        itemView.findViewById<ImageView>(R.id.iconDuration)
            .setColorFilter(
                Color.parseColor(
                    mDataManager
                        .getPrimaryColor()
                )
            )

        // The text is built even when duration is null or 0, using 0 through formatHms. The row
        // below is revealed only for a positive duration, so a zero total stays hidden.
        val text = String.format(
            "%s %s",
            mDataManager.getDict("total"),
            DateFormatter.formatHms(mCourse.duration ?: 0)
        )
        itemView.findViewById<TextView>(R.id.tvDuration).text = text

        if ((mCourse.duration ?: 0) > 0) {
            itemView.findViewById<LinearLayout>(R.id.layoutDuration)
                .visibility = View.VISIBLE
        }

        itemView.findViewById<ImageView>(R.id.iconMaterial)
            .setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        itemView.findViewById<TextViewCustom>(R.id.tvMaterial).text =
            PluralFormatter.formatChoice(
                mDataManager.getDict("materials"),
                mCourse.count_material
            )

        // count_material must be non-null here, or the !! throws. Only a positive count reveals
        // the materials row.
        if (mCourse.count_material!! > 0) {
            itemView.findViewById<LinearLayout>(
                R.id.layoutMaterial
            ).visibility = View.VISIBLE
        }

        itemView.findViewById<ImageView>(
            R.id.iconExpiry
        ).setColorFilter(
            Color.parseColor(mDataManager.getPrimaryColor())
        )

        // The first matching branch wins. With no transaction, a non-zero duration_expire shows
        // days of learning period, and a null or 0 one shows "no_expiry". With a transaction, a
        // status in the list shows days of learning period. Any other status with a datetime_end
        // shows "expired_on" and the date; anything else shows "no_expiry".
        when {

            mCourse.transaction == null &&
                    (mCourse.duration_expire ?: 0) != 0 -> {

                itemView.findViewById<TextView>(
                    R.id.tvExpiry
                ).text =
                    String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("days"),
                            DateFormatter.toDays(
                                mCourse.duration_expire!!
                            )
                        ),
                        mDataManager.getDict(
                            "of_learning_period"
                        )
                    )
            }

            // Reached only with no transaction and a duration_expire equal to 0 or null.
            mCourse.transaction == null -> {

                itemView.findViewById<TextViewCustom>(
                    R.id.tvExpiry
                ).text =
                    mDataManager.getDict(
                        "no_expiry"
                    )
            }

            // The transaction is non-null here, since the branch above took every null case. A
            // null status is not in the list, so it falls through. duration_expire must be
            // non-null in this branch, or the !! throws.
            mCourse.transaction?.status in listOf(
                1, 2, -3, -4, -6, 5
            ) -> {

                itemView.findViewById<TextView>(
                    R.id.tvExpiry
                ).text =
                    String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("days"),
                            DateFormatter.toDays(
                                mCourse.duration_expire!!
                            )
                        ),
                        mDataManager.getDict(
                            "of_learning_period"
                        )
                    )
            }

            // A non-null datetime_end proves transaction non-null, which lets the next lines read
            // transaction.datetime_end without a safe call. The value is normalized before it is
            // formatted as day, month and year.
            mCourse.transaction?.datetime_end != null -> {

                val end =
                    DateFormatter.normalizeDateTime(
                        mCourse.transaction.datetime_end
                    )

                itemView.findViewById<TextView>(
                    R.id.tvExpiry
                ).text =
                    String.format(
                        "%s %s",
                        mDataManager.getDict(
                            "expired_on"
                        ),
                        DateFormatter
                            .formatDayMonthYear(end)
                    )
            }

            else -> {

                itemView.findViewById<TextViewCustom>(
                    R.id.tvExpiry
                ).text =
                    mDataManager.getDict(
                        "no_expiry"
                    )
            }
        }

        // The expiry row is revealed after every branch, so it always shows for a course, even
        // when its text is "no_expiry".
        itemView.findViewById<LinearLayout>(R.id.layoutExpiry).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.iconCompetency)
            .let {
                ViewStyler.tintImage(
                    it,
                    mDataManager.getPrimaryColor()
                )
            }

        // Competency handling identical to bindClasses, including the one-time draw guarded by
        // tagsInitialized.
        val competencyList = mCourse.competency_list
        if (competencyList.isNullOrEmpty()) {

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.GONE

        } else {

            competencies = competencyList
            competencyCount = competencies.size

            hasOverflow = competencyCount > maxVisibleTags

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.VISIBLE

            // default: tampil maksimal 5 tag
            visibleCount = competencyCount.coerceAtMost(maxVisibleTags)

            if (!tagsInitialized) {
                tagsInitialized = true
                TagHelper(itemView.context).addCompetencyTags(
                    itemView.findViewById(R.id.layoutItemTag),
                    competencies,
                    tagOffset,
                    visibleCount,
                    mDataManager,
                    hasOverflow,
                    expanded,
                    this,
                    this
                )
            }
        }

        // A null count_survey is also unequal to 0, so it reveals the row too and passes null to
        // PluralFormatter. Only an explicit 0 keeps the survey row hidden.
        if (mCourse.count_survey != 0) {
            itemView.findViewById<LinearLayout>(R.id.layoutSurvey)
                .visibility = View.VISIBLE

            itemView.findViewById<TextViewCustom>(R.id.tvSurvey).text =
                PluralFormatter.formatChoice(
                    mDataManager.getDict("surveys"),
                    mCourse.count_survey
                )

            itemView.findViewById<ImageView>(R.id.iconSurvey).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        }
    }

    /**
     * Works like bindCourse with three changes. Duration is formatted through
     * formatDurationWithUnit. The material row counts "items" from count_item, with null treated
     * as 0. The survey row is handled before expiry.
     */
    fun bindLearningPath(mLearningPath: LearningPath) {

        mLearningPath.count_view?.let {
            val viewCount = it
        }

        itemView.findViewById<LinearLayout>(R.id.layoutViews).visibility = View.VISIBLE

        itemView.findViewById<ImageView>(R.id.iconViews).setColorFilter(Color.parseColor(mDataManager.getInformationColor()))
        ViewStyler.tintText(
            itemView.findViewById<TextViewCustom>(R.id.tvViews),
            mDataManager.getInformationColor()
        )
        itemView.findViewById<TextView>(R.id.tvViews).text =
            PluralFormatter.formatChoice(
                mDataManager.getDict("views"),
                mLearningPath.count_view
            )

        itemView.findViewById<ImageView>(R.id.iconCertificate).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))

        mLearningPath.is_certificate?.let { if (mLearningPath.is_certificate == true) itemView.findViewById<LinearLayout>(R.id.layoutCertificate).visibility = View.VISIBLE }
        itemView.findViewById<ImageView>(R.id.iconDuration).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        // Duration text is always written; the row stays hidden unless the duration is positive.
        itemView.findViewById<TextView>(R.id.tvDuration).text =
            String.format(
                "%s %s",
                mDataManager.getDict("total"),
                DateFormatter.formatDurationWithUnit(
                    mDataManager,
                    mLearningPath.duration ?: 0,
                    true
                )
            )

        if ((mLearningPath.duration ?: 0) > 0) itemView.findViewById<LinearLayout>(R.id.layoutDuration).visibility = View.VISIBLE

        itemView.findViewById<ImageView>(R.id.iconMaterial).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        itemView.findViewById<TextViewCustom>(R.id.tvMaterial).text =
            PluralFormatter.formatChoice(
                mDataManager.getDict("items"),
                mLearningPath.count_item
            )

        // A null count_item counts as 0, so it keeps the row hidden instead of throwing.
        if ((mLearningPath.count_item ?: 0) > 0) itemView.findViewById<LinearLayout>(R.id.layoutMaterial).visibility = View.VISIBLE

        // As in bindCourse, null and any non-zero count reveal the survey row.
        if (mLearningPath.count_survey != 0) {
            itemView.findViewById<LinearLayout>(R.id.layoutSurvey).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tvSurvey).text =
                PluralFormatter.formatChoice(
                    mDataManager.getDict("surveys"),
                    mLearningPath.count_survey
                )

            itemView.findViewById<ImageView>(R.id.iconSurvey).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        }

        itemView.findViewById<ImageView>(R.id.iconExpiry).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        // Same branch order and outcomes as the course expiry block. For example, a path with no
        // transaction and a duration_expire of 0 reaches the second branch and shows "no_expiry".
        when {
            mLearningPath.transaction == null && (mLearningPath.duration_expire ?: 0) != 0 -> {
                itemView.findViewById<TextView>(R.id.tvExpiry).text =
                    String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("days"),
                            DateFormatter.toDays(
                                mLearningPath.duration_expire!!
                            )
                        ),
                        mDataManager.getDict("of_learning_period")
                    )
            }

            mLearningPath.transaction == null -> {
                itemView.findViewById<TextViewCustom>(R.id.tvExpiry).text =
                    mDataManager.getDict("no_expiry")
            }

            // duration_expire must be non-null when a transaction status matches, or the !!
            // throws.
            mLearningPath.transaction?.status in listOf(
                1,
                2,
                -3,
                -4,
                -6,
                5
            )
                -> {
                itemView.findViewById<TextView>(R.id.tvExpiry).text =
                    String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("days"),
                            DateFormatter.toDays(
                                mLearningPath.duration_expire!!
                            )
                        ),
                        mDataManager.getDict("of_learning_period")
                    )
            }

            // The non-null check on datetime_end also proves transaction non-null for the read
            // below.
            mLearningPath.transaction?.datetime_end != null -> {
                val end =
                    DateFormatter.normalizeDateTime(mLearningPath.transaction.datetime_end)
                itemView.findViewById<TextView>(R.id.tvExpiry).text =
                    String.format(
                        "%s %s",
                        mDataManager.getDict("expired_on"),
                        DateFormatter.formatDayMonthYear(end)
                    )
            }

            else -> {
                itemView.findViewById<TextViewCustom>(R.id.tvExpiry).text = mDataManager.getDict("no_expiry")
            }
        }

        // Shown after every expiry branch.
        itemView.findViewById<LinearLayout>(R.id.layoutExpiry).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.iconCompetency)
            .let {
                ViewStyler.tintImage(
                    it,
                    mDataManager.getPrimaryColor()
                )
            }

        // Same competency flow as the other bind methods.
        val competencyList = mLearningPath.competency_list
        if (competencyList.isNullOrEmpty()) {

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.GONE

        } else {

            competencies = competencyList
            competencyCount = competencies.size

            hasOverflow = competencyCount > maxVisibleTags

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.VISIBLE

            // default: tampil maksimal 5 tag
            visibleCount = competencyCount.coerceAtMost(maxVisibleTags)

            if (!tagsInitialized) {
                tagsInitialized = true
                TagHelper(itemView.context).addCompetencyTags(
                    itemView.findViewById(R.id.layoutItemTag),
                    competencies,
                    tagOffset,
                    visibleCount,
                    mDataManager,
                    hasOverflow,
                    expanded,
                    this,
                    this
                )
            }
        }

    }

    /**
     * Binds only the certificate and competency rows, so views, duration, materials, surveys and
     * expiry keep whatever visibility the layout gives them.
     */
    fun bindActivity(mActivity: Activity) {
        mActivity.count_view

        itemView.findViewById<ImageView>(R.id.iconCertificate).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        // Here is_certificate is read as a plain Boolean, so true alone reveals the row.
        if (mActivity.is_certificate) itemView.findViewById<LinearLayout>(R.id.layoutCertificate).visibility = View.VISIBLE

        itemView.findViewById<ImageView>(R.id.iconCompetency)
            .let {
                ViewStyler.tintImage(
                    it,
                    mDataManager.getPrimaryColor()
                )
            }

        val competencyList = mActivity.competency_list
        if (competencyList.isNullOrEmpty()) {

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.GONE

        } else {

            competencies = competencyList
            competencyCount = competencies.size

            hasOverflow = competencyCount > maxVisibleTags

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.VISIBLE

            // default: tampil maksimal 5 tag
            visibleCount = competencyCount.coerceAtMost(maxVisibleTags)

            if (!tagsInitialized) {
                tagsInitialized = true
                TagHelper(itemView.context).addCompetencyTags(
                    itemView.findViewById(R.id.layoutItemTag),
                    competencies,
                    tagOffset,
                    visibleCount,
                    mDataManager,
                    hasOverflow,
                    expanded,
                    this,
                    this
                )
            }
        }

    }

    /**
     * Works like bindLearningPath without the material row. It covers views, certificate,
     * duration, surveys, expiry and competencies.
     */
    fun bindOnboard(mOnboard: Onboard) {

        mOnboard.count_view?.let {
            val viewCount = it
        }

        itemView.findViewById<LinearLayout>(R.id.layoutViews).visibility = View.VISIBLE

        itemView.findViewById<ImageView>(R.id.iconViews).setColorFilter(Color.parseColor(mDataManager.getInformationColor()))
        ViewStyler.tintText(
            itemView.findViewById<TextViewCustom>(R.id.tvViews),
            mDataManager.getInformationColor()
        )
        itemView.findViewById<TextView>(R.id.tvViews).text =
            PluralFormatter.formatChoice(
                mDataManager.getDict("views"),
                mOnboard.count_view
            )

        itemView.findViewById<ImageView>(R.id.iconCertificate).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))

        mOnboard.is_certificate?.let { if (mOnboard.is_certificate == true) itemView.findViewById<LinearLayout>(R.id.layoutCertificate).visibility = View.VISIBLE }

        itemView.findViewById<ImageView>(R.id.iconDuration).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        itemView.findViewById<TextView>(R.id.tvDuration).text =
            String.format(
                "%s %s",
                mDataManager.getDict("total"),
                DateFormatter.formatDurationWithUnit(
                    mDataManager,
                    mOnboard.duration ?: 0,
                    true
                )
            )

        // Only a positive duration reveals the row; null counts as 0.
        if ((mOnboard.duration ?: 0) > 0) itemView.findViewById<LinearLayout>(R.id.layoutDuration).visibility = View.VISIBLE
        // Null and any non-zero count reveal the survey row.
        if (mOnboard.count_survey != 0) {
            itemView.findViewById<LinearLayout>(R.id.layoutSurvey).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tvSurvey).text =
                PluralFormatter.formatChoice(
                    mDataManager.getDict("surveys"),
                    mOnboard.count_survey
                )

            itemView.findViewById<ImageView>(R.id.iconSurvey).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        }

        itemView.findViewById<ImageView>(R.id.iconExpiry).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
        // Same expiry rules as the course and learning path blocks; duration_expire must be
        // non-null when a listed status matches.
        when {
            mOnboard.transaction == null && (mOnboard.duration_expire ?: 0) != 0 -> {
                itemView.findViewById<TextView>(R.id.tvExpiry).text =
                    String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("days"),
                            DateFormatter.toDays(
                                mOnboard.duration_expire!!
                            )
                        ),
                        mDataManager.getDict("of_learning_period")
                    )
            }

            mOnboard.transaction == null -> {
                itemView.findViewById<TextViewCustom>(R.id.tvExpiry).text = mDataManager.getDict("no_expiry")
            }

            mOnboard.transaction?.status in listOf(
                1,
                2,
                -3,
                -4,
                -6,
                5
            )
                -> {
                itemView.findViewById<TextView>(R.id.tvExpiry).text =
                    String.format(
                        "%s %s",
                        PluralFormatter.formatChoice(
                            mDataManager.getDict("days"),
                            DateFormatter.toDays(
                                mOnboard.duration_expire!!
                            )
                        ),
                        mDataManager.getDict("of_learning_period")
                    )
            }

            mOnboard.transaction?.datetime_end != null -> {
                val end =
                    DateFormatter.normalizeDateTime(mOnboard.transaction.datetime_end)
                itemView.findViewById<TextView>(R.id.tvExpiry).text =
                    String.format(
                        "%s %s",
                        mDataManager.getDict("expired_on"),
                        DateFormatter.formatDayMonthYear(end)
                    )
            }

            else -> {
                itemView.findViewById<TextViewCustom>(R.id.tvExpiry).text = mDataManager.getDict("no_expiry")
            }
        }

        // The expiry row is shown whatever branch ran.
        itemView.findViewById<LinearLayout>(R.id.layoutExpiry).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(R.id.iconCompetency)
            .let {
                ViewStyler.tintImage(
                    it,
                    mDataManager.getPrimaryColor()
                )
            }

        // Same competency flow as the other bind methods.
        val competencyList = mOnboard.competency_list
        if (competencyList.isNullOrEmpty()) {

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.GONE

        } else {

            competencies = competencyList
            competencyCount = competencies.size

            hasOverflow = competencyCount > maxVisibleTags

            itemView.findViewById<LinearLayout>(R.id.layoutCompetency)
                .visibility = View.VISIBLE

            // default: tampil maksimal 5 tag
            visibleCount = competencyCount.coerceAtMost(maxVisibleTags)

            if (!tagsInitialized) {
                tagsInitialized = true
                TagHelper(itemView.context).addCompetencyTags(
                    itemView.findViewById(R.id.layoutItemTag),
                    competencies,
                    tagOffset,
                    visibleCount,
                    mDataManager,
                    hasOverflow,
                    expanded,
                    this,
                    this
                )
            }
        }

    }

    /**
     * Called through the click listener TagHelper receives. It opens a detail dialog for the
     * tapped competency, built with the constructor context.
     */
    override fun onCompetencyClick(mCompetency: Competency) {
        CompetencyDetailDialog(
            context,
            mDataManager,
            mCompetency
        ).show()
    }

    /**
     * Switches to expanded mode without clearing the layout. The first maxVisibleTags children
     * stay. The child at index maxVisibleTags is removed, and tags are added again starting from
     * that position in the list. Worked case: with 8 competencies, the offset becomes 5 and
     * visibleCount becomes 8 before the draw.
     */
    override fun onSeeMore() {
        expanded = true
        tagOffset = maxVisibleTags
        visibleCount = competencyCount

        // The removal happens before the new tags are added, so index maxVisibleTags still refers
        // to the child that followed the first five tags.
        itemView.findViewById<FlexboxLayout>(R.id.layoutItemTag).removeViewAt(maxVisibleTags)

        TagHelper(itemView.context).addCompetencyTags(
            itemView.findViewById(R.id.layoutItemTag),
            competencies,
            tagOffset,
            visibleCount,
            mDataManager,
            hasOverflow,
            expanded,
            this,
            this
        )
    }

    /**
     * Restores the collapsed values that a bind sets: offset 0, expanded false, and visibleCount
     * min(count, 5). For example, 8 competencies give 5.
     */
    override fun onSeeLess() {
        expanded = false
        tagOffset = 0
        visibleCount = competencyCount.coerceAtMost(maxVisibleTags)

        // All tags are cleared first, because the draw below starts from offset 0 and would
        // otherwise add the first tags next to those already shown.
        TagHelper(itemView.context).clearTags(itemView.findViewById(R.id.layoutItemTag))

        TagHelper(itemView.context).addCompetencyTags(
            itemView.findViewById(R.id.layoutItemTag),
            competencies,
            tagOffset,
            visibleCount,
            mDataManager,
            hasOverflow,
            expanded,
            this,
            this
        )
    }

}
