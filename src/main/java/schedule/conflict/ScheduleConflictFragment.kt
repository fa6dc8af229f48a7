/*
 * Shows a schedule-conflict alert for one ContentConflictResponse that arrives as a Parcelable
 * argument under "EXTRAS_CONFLICT_CONTENT". The calls must run in this order: onAttach stores the
 * host as the listener, onCreate runs injection, and onViewCreated fetches the DataManager, reads
 * the arguments and then calls refreshViews. refreshViews fills three areas from that shared
 * response: the alert wording, an optional card for the content itself, and a summary with the
 * conflict total above a list of conflicting results. All visible text other than the content's
 * own fields comes from dataManager.getDict lookups.
 */
package schedule.conflict

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.schedule2.ConflictAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.util.ContentUtils
import com.talsazo.hrd.util.DateTimeHelper
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.ThemeUtils
import extensions.loadImage
import extensions.setRoundedBackground
import extensions.setStrokeBorder
import extensions.setTextColorHex
import extensions.tintBackground

class ScheduleConflictFragment : BaseFragment() {

    /**
     * Set in onViewCreated before any view binding, so the binding helpers must not run earlier.
     */
    private lateinit var dataManager: DataManager
    /**
     * Assigned only when arguments exist, so a fragment not built through newInstance makes the
     * first access throw an uninitialized-property error.
     */
    private lateinit var contentConflictResponse: ContentConflictResponse
    private lateinit var multiContentListener: MultiContentListener

    /**
     * Never assigned in this class and read in setupAdapter, so it must be initialized before
     * onViewCreated runs or the lateinit access throws.
     */
    lateinit var adapter: ConflictAdapter

    companion object {

        /**
         * Use this factory rather than the constructor, because readArguments expects this bundle
         * key and fails without it.
         */
        fun newInstance(contentConflictResponse: ContentConflictResponse): ScheduleConflictFragment {
            val fragment = ScheduleConflictFragment()

            val bundle = Bundle()
            bundle.putParcelable("EXTRAS_CONFLICT_CONTENT", contentConflictResponse)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.view_schdule_conflict_alert
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataManager = dataManagerUtils.get()
        readArguments()
        refreshViews()
    }

    /**
     * Needs dataManager and contentConflictResponse already set. Each call runs adapter.setup
     * again and installs a new LinearLayoutManager on the list.
     */
    fun refreshViews() {
        showAlertText()
        bindContentCard()
        showSummary()
    }

    private fun setupAdapter() {
        adapter.setup(hostActivity, dataManager, contentConflictResponse.results, true, multiContentListener)
    }

    private fun showAlertText() {
        val layoutAlert: View = requireView().findViewById(ViewIds.layoutAlert)
        layoutAlert.setRoundedBackground(4, R.color.status_warning, backgroundColor = "#FFF8E6")
        // is_override is checked first, so an overridable conflict always gets the able-to-enroll
        // wording whatever is_cancelable says. Only a non-overridable response falls through to
        // choose between the not-able and cannot-enroll pairs.
        if (!contentConflictResponse.is_override) {
            if (contentConflictResponse.is_cancelable) {
                requireView().findViewById<TextViewCustom>(ViewIds.textAlertLine1).setText(dataManager.getDict("waring_conflict_not_able_to_enroll_1"))
                requireView().findViewById<TextViewCustom>(ViewIds.textAlertLine2).setText(dataManager.getDict("waring_conflict_not_able_to_enroll_2"))
            } else {
                requireView().findViewById<TextViewCustom>(ViewIds.textAlertLine1).setText(dataManager.getDict("waring_cannot_enroll_content_1"))
                requireView().findViewById<TextViewCustom>(ViewIds.textAlertLine2).setText(dataManager.getDict("waring_cannot_enroll_content_2"))
            }
        } else {
            requireView().findViewById<TextViewCustom>(ViewIds.textAlertLine1).setText(dataManager.getDict("waring_conflict_able_to_enroll_1"))
            requireView().findViewById<TextViewCustom>(ViewIds.textAlertLine2).setText(dataManager.getDict("waring_conflict_able_to_enroll_2"))
        }
    }

    private fun showSummary() {
        // The total fills the format placeholder in the dictionary template, so that template must
        // contain one that accepts the type of total.
        requireView().findViewById<TextViewCustom>(ViewIds.textTotalConflict).text = String.format(dataManager.getDict("total_xx_schedule_conflict"), contentConflictResponse.total)
        // The adapter gets its data before the RecyclerView is attached to it.
        setupAdapter()
        setupRecyclerView()
    }

    private fun bindContentCard() {
        // The card is shown only for cancelable responses. Otherwise it is set to GONE, so it
        // takes no layout space.
        if (contentConflictResponse.is_cancelable) {
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutNewContentCard).visibility = View.VISIBLE
            val contentCancel = contentConflictResponse.content
            // Both ends are normalized first, and the date and time strings below are all derived
            // from the normalized values.
            val startDateTime = DateTimeHelper.normalizeDateTime(contentCancel.datetime_start)
            val endDateTime = DateTimeHelper.normalizeDateTime(contentCancel.datetime_end)

            val startDate = DateTimeHelper.formatDayMonthYear(startDateTime)
            val startTime = DateTimeHelper.getTimeOfDay(startDateTime)

            val endDate = DateTimeHelper.formatDayMonthYear(endDateTime)
            val endTime = DateTimeHelper.getTimeOfDay(endDateTime)

            // The primary colour with opacity 25 tints the card. The name and date text use the
            // full primary colour.
            requireView().findViewById<View>(ViewIds.layoutNewContentCard).tintBackground(ThemeUtils.withOpacity(dataManager.primaryColor, 25))
            (requireView().findViewById<View>(ViewIds.imgItem) as ImageView).loadImage(contentCancel.image)
            requireView().findViewById<TextViewCustom>(ViewIds.textContentName).apply {
                text = contentCancel.name
                setTextColorHex(dataManager.primaryColor)
            }
            requireView().findViewById<TextViewCustom>(ViewIds.textContentCode).text = String.format("%s: %s", dataManager.getDict("id"), contentCancel.code);

            // Public requests are shown in black, other content types in their own color
            val contentColorOfType = when (contentCancel.content_type.code) {
                "public_learning.publicrequest" -> dataManager.blackColor
                else -> ContentUtils.getContentColor(
                    dataManager,
                    contentCancel.content_type.code ?: ""
                )
            }
            requireView().findViewById<TextViewCustom>(ViewIds.textContentCode).apply {
                setTextColorHex(contentColorOfType)
                setStrokeBorder(2, contentColorOfType)
            }

            requireView().findViewById<TextViewCustom>(ViewIds.textContentDate).apply {
                // The embedded newline puts the end date and time on a second line that starts
                // with "- ".
                text = String.format("%s, %s \n- %s, %s", startDate, startTime, endDate, endTime);
                setTextColorHex(dataManager.primaryColor)
            }
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutNewContentCard).visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(ViewIds.recyclerConflict).layoutManager = LinearLayoutManager(hostActivity)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerConflict).adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // On the home arrow the host's back action runs, but the result still comes from
            // super, so this method does not itself report the item as consumed.
            hostActivity.onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    fun readArguments() {
        arguments?.let {
            // The !! throws if the bundle lacks this key. If arguments is null, nothing is
            // assigned.
            contentConflictResponse = it.getParcelable("EXTRAS_CONFLICT_CONTENT")!!
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement MultiContentListener, or this cast throws during
        // attach.
        multiContentListener = context as MultiContentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated reads any injected member.
        fragmentComponent.inject(this)
    }

}
