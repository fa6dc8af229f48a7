/*
 * Shows an e-certificate row made of a localized label, a download-window text built from the
 * certificate's period settings and a tinted icon, and opens the certificate screen on tap. The
 * constructor does all of this through init: it first collapses the row when the bound model says
 * there is no certificate, then fills the texts, then wires the click. Which screen variant opens
 * depends on which model is non-null and, for a course, on the indices given through setIndices.
 */
package ui.obsaren

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren.ObsarenActivity
import com.talsazo.hrd.util.DateFormatter

class ObsarenViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val classes: Classes?,
    val course: Course?,
    val onboard: Onboard?,
    val learningPath: LearningPath?,
    val obsaren: Obsaren?,
    val showCertificate: Boolean = false
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Throws ClassCastException when the context is not an Activity; the start calls below need an
     * Activity.
     */
    val activity = context as Activity


    /**
     * The indices stay 0 until setIndices runs; they are read only when the row is clicked, so
     * setting them after construction still takes effect.
     */
    private var sectionIndex = 0
    private var itemIndex = 0
    private var dayIndex = 0
    private var periodIndex = 0
    init {
        hideIfNoCertificate()
        bindObsarenView()
        setClickListener()
    }

    fun setIndices(position: Int, subPosition: Int, position1: Int, subPosition1: Int) {
        this.sectionIndex = position
        this.itemIndex = subPosition
        this.dayIndex = position1
        this.periodIndex = subPosition1
    }

    fun setClickListener() {
        itemView.setOnClickListener { v ->
            onCertificateClick(v)
        }
    }

    private fun onCertificateClick(view: View?) {

        // Each non-null model makes its own start call, in the order classes, course, onboard,
        // learning path.
        classes?.let {
            ObsarenActivity.startFromClasses(
                activity,
                it,
                showCertificate,
                dayIndex,
                periodIndex
            )
        }
        course?.let {
            // Section 0 on day 0 opens the plain course screen; any other pair, e.g. section 1 on
            // day 0, passes all four indices.
            if (sectionIndex == 0 && dayIndex == 0) {
                ObsarenActivity.startFromCourse(activity, it)
            } else {
                ObsarenActivity.startFromCourseOnboard(
                    activity,
                    it,
                    sectionIndex,
                    itemIndex,
                    dayIndex,
                    periodIndex
                )
            }

        }
        onboard?.let { ObsarenActivity.startFromOnboard(activity, it) }
        learningPath?.let { ObsarenActivity.startFromLearningPath(activity, it) }
    }

    fun hideIfNoCertificate() {
        // A false is_certificate collapses the root view to height 0; null or true leaves the
        // height as it is, and nothing here sets it back once it is collapsed.
        classes?.let {
            if (it.is_certificate != null){
                if (!it.is_certificate!!){
                    itemView.rootView.getLayoutParams().height = 0;
                }
            }
        }

        course?.let {
            if (it.is_certificate != null){
                if (!it.is_certificate!!){
                    itemView.rootView.getLayoutParams().height = 0;
                }
            }
        }

        onboard?.let {
            if (it.is_certificate != null){
                if (!it.is_certificate!!){
                    itemView.rootView.getLayoutParams().height = 0;
                }
            }
        }
        learningPath?.let {
            if (it.is_certificate != null){
                if (!it.is_certificate!!){
                    itemView.rootView.getLayoutParams().height = 0;
                }
            }
        }
    }

    fun bindObsarenView() {
        itemView.findViewById<TextViewCustom>(ViewIds.text_ecertification).apply {
            text = dataManager.getDict("e_certification")
        }
        obsaren?.let {
            // Both dates are normalized up front, even for expiry types that do not show them.
            val startDate = DateFormatter.normalizeDateTime(it.getContent_period_download().getDatetime_start())
            val endDate = DateFormatter.normalizeDateTime(it.getContent_period_download().getDatetime_end())

            val textDuration = itemView.findViewById<TextViewCustom>(ViewIds.text_duration)
            // This default text stays when the expiry type is not 0, 1 or 2.
            textDuration.text = String.format(
                "%s : %s",
                dataManager.getDict("open_download"),
                dataManager.getDict("no_expiry")
            )

            // Type 1 shows a fixed date range. Type 2 shows the range once approved; before
            // approval it shows the download duration, e.g. a duration of 7 handed to
            // PluralFormatter with the days_after_approval pattern.
            when (it.getContent_period_download().getType_expire()) {
                0 -> {
                    textDuration.text = java.lang.String.format(
                        "%s : %s",
                        dataManager.getDict("open_download"),
                        dataManager.getDict("no_expiry")
                    )
                }

                1 -> {
                    textDuration.text = java.lang.String.format(
                        "%s %s %s %s",
                        dataManager.getDict("open_download"),
                        DateFormatter.formatDayMonthYear(startDate),
                        dataManager.getDict("until"), DateFormatter.formatDayMonthYear(endDate)
                    )
                }

                2 -> {
                    if (!it.is_approve()) {
                        textDuration.text = java.lang.String.format(
                            "%s : %s",
                            dataManager.getDict("open_download"),
                            PluralFormatter.formatChoice(
                                dataManager.getDict("days_after_approval"),
                                it.getDownload_duration()
                            )
                        )
                    } else {
                        textDuration.text = java.lang.String.format(
                            "%s %s %s %s",
                            dataManager.getDict("open_download"),
                            DateFormatter.formatDayMonthYear(startDate),
                            dataManager.getDict("until"),
                            DateFormatter.formatDayMonthYear(endDate)
                        )
                    }
                }
            }

        }
        itemView.findViewById<ImageView>(ViewIds.image_icon).apply {
            setImageResource(com.talsazo.bki.R.drawable.ic_ecertification)
            // Color.parseColor throws IllegalArgumentException if the primary color string cannot
            // be parsed.
            setColorFilter(Color.parseColor((dataManager.getPrimaryColor())))
        }
    }
}
