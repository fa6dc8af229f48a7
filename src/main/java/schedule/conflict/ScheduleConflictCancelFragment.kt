/*
 * Shows the contents that conflict in a schedule and lets the user pick one or more cancellation
 * reasons, with an optional remark, before sending a cancel log to the host activity. The conflict
 * response arrives as a fragment argument and is read in onViewCreated before populateViews fills
 * the labels with dictionary text from DataManager, builds the reason checkboxes and binds the
 * list adapter. selectedIds is the shared state. Each checkbox listener adds or removes its reason
 * id and then enables or disables the action button. Both listeners come from the host activity in
 * onAttach, so the host must implement MultiContentListener and ConflictLogListener.
 */
package schedule.conflict

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.PluralFormatter
import app.schedule2.ConflictAdapter
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.schduleconflict.CancelContent
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.util.ConflictLogListener
import com.talsazo.hrd.util.FontProvider
import com.talsazo.hrd.util.MultiContentListener
import kotlinx.android.synthetic.main.view_schdule_conflict_cancel_content.*
import extensions.setTextColorRes
import extensions.tintBackground
import extensions.tintButton

class ScheduleConflictCancelFragment : BaseFragment() {

    private lateinit var multiContentListener: MultiContentListener
    lateinit var adapter: ConflictAdapter
    private lateinit var onClassesCancel: ConflictLogListener

    /**
     * Set only by readConflictArgument. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentConflictResponse: ContentConflictResponse

    override fun getLayoutResId() = R.layout.view_schdule_conflict_cancel_content

    private lateinit var mDataManager: DataManager
    /**
     * Holds the ids of the reasons that are checked, in the order they were checked. It is added
     * to on check and removed from on uncheck, so each id appears at most once.
     */
    val selectedIds = arrayListOf<Int>()

    companion object {
        fun newInstance(contentConflictResponse: ContentConflictResponse): ScheduleConflictCancelFragment {
            return ScheduleConflictCancelFragment().apply {
                this.arguments = Bundle().apply {
                    // The key must match the one read in readConflictArgument.
                    putParcelable("EXTRAS_CONFLICT_CONTENT", contentConflictResponse)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because every label in populateViews takes its text from mDataManager.
        mDataManager = dataManagerUtils.getDataManager()

        // Must run before populateViews, which reads contentConflictResponse.
        readConflictArgument()

        populateViews()
    }

    fun bindAdapter() {
        adapter.setup(hostActivity, mDataManager, contentConflictResponse.results, false, multiContentListener)
    }

    fun populateViews() {
        conflict_title_label.apply {
            // Joins the dictionary word for "total" and the plural form from formatChoice with a
            // single space. The plural part is lowercased.
            text = String.format("%s %s",
                    mDataManager.getDict("total"),
                    PluralFormatter
                            .formatChoice(mDataManager.getDict("content_unit"), contentConflictResponse.total)
                            .toLowerCase())
        }

        question.apply {
            text = mDataManager.getDict("question_cancel_content")
        }

        question_remark.apply {
            visibility = View.VISIBLE
        }

        you_can_select.apply {
            text = String.format("(%s)", mDataManager.getDict("you_can_select_more_than_1"))
        }

        remark.apply {
            text = mDataManager.getDict("remark")
        }

        cancel_schedule_content.apply {
            text = mDataManager.getDict("cancel")
            setOnClickListener { hostActivity.onBackPressed() }
        }

        schedule_action_button_label.apply {
            text = mDataManager.getDict("enroll")
            setTextColorRes(this, R.color.white)
            setBackgroundResource(R.drawable.bg_red_red_8)
            // The button starts with the disabled tint and no click listener. Pre-checking the
            // first reason in addReasonCheckBoxes switches it to the active state.
            tintBackground(this, mDataManager.buttonDisableColor)
        }

        addReasonCheckBoxes()
        bindAdapter()
        setupRecyclerView()
    }

    fun readConflictArgument() {
        arguments?.apply {
            // If the key is missing, the !! throws. If arguments is null, the property stays
            // uninitialized and populateViews fails.
            contentConflictResponse = getParcelable("EXTRAS_CONFLICT_CONTENT")!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home goes back, yet the result from super is still returned.
            hostActivity.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    fun addReasonCheckBoxes() {
        // Makes sure only the first displayed reason is pre-checked.
        var firstItemSelected = false
        contentConflictResponse.cancelReasonList?.forEach { cancelReason ->
            if (cancelReason.is_display) {
                val reasonCheckbox = CheckBox(context)

                val reasonText = mDataManager.getDict(cancelReason.name)
                val reasonId = cancelReason.id

                reasonCheckbox.apply {
                    tintButton(this, mDataManager.getPrimaryColor())
                    text = reasonText
                    // The reason id serves as both the view id and the tag.
                    setId(reasonId)
                    tag = reasonId
                    setTypeface(FontProvider.loadHeaderFont(requireContext()))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, requireContext().resources.getDimension(R.dimen.text_14))
                    // This listener is attached before the pre-check below, so pre-checking fires
                    // it and puts the first id into selectedIds.
                    setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            selectedIds.add(cancelReason.id)
                        } else {
                            selectedIds.remove(cancelReason.id)
                        }
                        // The action button is only usable while at least one reason is selected
                        schedule_action_button_label.apply {
                            if (selectedIds.isEmpty()) {
                                tintBackground(this, mDataManager.buttonDisableColor)
                                setOnClickListener(null)
                            } else {
                                tintBackground(this, mDataManager.getPrimaryColor())
                                // A new click listener replaces the old one on every change. It
                                // reads selectedIds when the button is clicked, so it always sends
                                // the current selection.
                                setOnClickListener {
                                    val choiceCancels = arrayListOf<CancelContent>()
                                    // Every conflicting content is included, not only some. A null
                                    // type code becomes "" and a null transaction id becomes 0.
                                    contentConflictResponse.results.forEach { conflictContent ->
                                        val cancelContent = CancelContent(
                                                conflictContent.id,
                                                conflictContent.content_type.code ?: "",
                                                conflictContent.transaction_id ?: 0
                                        )
                                        choiceCancels.add(cancelContent)
                                    }
                                    val remarkText = internal_remark.text.toString()
                                    val contentRequest = ContentConflictLogRequest(
                                            choiceCancels,
                                            selectedIds,
                                            remarkText
                                    )
                                    onClassesCancel.onConflictLog(contentRequest)
                                }
                            }
                        }
                    }
                }

                // If cancelReasonList is null or no reason is displayed, nothing gets checked and
                // the button stays disabled.
                if (!firstItemSelected) {
                    firstItemSelected = true
                    reasonCheckbox.isChecked = firstItemSelected
                }

                // Checkboxes are added in list order.
                cancel_reason_selector.addView(reasonCheckbox)
            }
        }
    }

    fun setupRecyclerView() {
        conflicted_classes_recycler.layoutManager = LinearLayoutManager(hostActivity)
        conflicted_classes_recycler.adapter = adapter
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity handles both the content list and the cancel request
        multiContentListener = context as MultiContentListener
        onClassesCancel = context as ConflictLogListener
    }
}
