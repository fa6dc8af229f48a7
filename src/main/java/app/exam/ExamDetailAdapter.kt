/*
 * Shows an exam's detail screen as a fixed list of five rows: a header, the description, the
 * instructions, a post-condition row and a submission summary. setup supplies the exam and data,
 * and setListeners supplies the callbacks. Both must run before the first onCreateViewHolder,
 * because holders receive those lateinit fields in their constructors. Each position has its own
 * view type, so a row's holder is chosen by position alone, and the last row gets a bottom margin.
 */
package app.exam

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ViewDimens
import app.adapter.ExamViewHolder
import app.callback.ExamProgressAdapter
import app.callback.ExamSummaryViewHolder
import exam.ui.ExamSummaryViewHolder as ExamPostConditionViewHolder
import app.ui.ContentSectionHolder
import extensions.ViewInflater

class ExamDetailAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	lateinit var context: Context
	private lateinit var startTestClickListener: ExamViewHolder.StartTestClickListener
	private lateinit var summaryClickListener: ExamProgressAdapter.SubmitClickListener
	private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
	private lateinit var exam: Exam
	private lateinit var dataManager: DataManager
	private var criteria: Criteria? = null
	/**
	 * Fixed row count: getItemViewType and onCreateViewHolder cover positions 0 to 4, and
	 * onBindViewHolder puts the bottom margin on position itemCount-1.
	 */
	private var itemCount = 5
	private var selectedIndex = 0
	private var showResult = false

	/**
	 * Positions 1 to 4 map to view types of the same number, and any other position maps to header
	 * type 0; with five rows that is only position 0.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (position) {
			1 -> {
				1
			}
			2 -> {
				2
			}
			3 -> {
				3
			}
			4 -> {
				4
			}
			else -> {
				0
			}
		}
	}

	override fun getItemCount(): Int {
		return itemCount
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val viewHolder: RecyclerView.ViewHolder
		when (viewType) {
			0 -> { // header
				val view = ViewInflater.inflate(parent, R.layout.vh_exam_detail_header)
				// The header gets no data in onBindViewHolder, so everything it shows comes from
				// these constructor arguments as they were when the holder was created.
				viewHolder = ExamViewHolder(parent.context, view, dataManager, exam, selectedIndex, startTestClickListener, criteria, showResult, addToPlaylistListener)
			}
			1 -> {
				val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
				viewHolder = ContentSectionHolder(parent.context, view, dataManager, "DESCRIPTION")
			}
			2 -> {
				val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
				viewHolder = ContentSectionHolder(parent.context, view, dataManager, "INSTRUCTION")
			}
			3 -> {
				val view = ViewInflater.inflate(parent, R.layout.vh_exam_post_condition)
				// This is the aliased exam.ui holder, so the ExamSummaryViewHolder check in
				// onBindViewHolder, which names the app.callback class, does not match it.
				viewHolder = ExamPostConditionViewHolder(parent.context, view, dataManager, exam, summaryClickListener)
			}
			else -> {
				val view = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
				viewHolder = app.callback.ExamSummaryViewHolder(parent.context, view, dataManager, summaryClickListener)
			}
		}


		return viewHolder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when {
			holder is ContentSectionHolder -> {
				// One holder class serves both text rows, so the position decides whether the
				// description or the instruction is shown.
				when (position) {
					1 -> {
						holder.bindContent(exam.desc)
					}
					2 -> {
						holder.bindContent(exam.instruction)
					}
				}
			}
			holder is ExamSummaryViewHolder -> {
				holder.setSubmitList(exam.progress.submit_list)
			}
		}

		// With itemCount 5 this is position 4, the summary row, which gets a bottom margin equal
		// to the action bar's height.
		if (position == itemCount-1) {
			val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams

			ViewDimens.setMargins2(context, lp, 0, 0, 0, ViewDimens.getActionBarSize(context), holder.itemView)

		}
	}

	/**
	 * Stores the data that holders are built from, so it must be called before rows are created.
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	fun setup(context: Context, dataManager: DataManager, exam: Exam, selectedIndex: Int, criteria: Criteria?, showResult: Boolean) {
		this.context = context
		setActivity(context as Activity)
		this.dataManager = dataManager
		this.exam = exam
		this.selectedIndex = selectedIndex
		this.criteria = criteria
		this.showResult = showResult
	}

	fun setActivity(activity: Activity) {
	}

	/**
	 * These callbacks go to the header, post-condition and summary holders. All three fields are
	 * lateinit, so creating those rows before this call throws
	 * UninitializedPropertyAccessException.
	 */
	fun setListeners(startTestClickListener: ExamViewHolder.StartTestClickListener, summaryClickListener: ExamProgressAdapter.SubmitClickListener, addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener) {
		this.startTestClickListener = startTestClickListener
		this.summaryClickListener = summaryClickListener
		this.addToPlaylistListener = addToPlaylistListener
	}

}
