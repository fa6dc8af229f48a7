/*
 * Drives a RecyclerView that always shows four exam detail rows: header, description, instruction
 * and a pre-condition info row. getItemViewType maps each position to a view type, and
 * onCreateViewHolder builds the matching holder. The header and info holders get their data when
 * they are built, while onBindViewHolder fills in only the two text rows and adds a bottom margin
 * to the last row. Callers must call setup and setListeners before any holder is created, because
 * the lateinit fields they set are read in onCreateViewHolder.
 */
package app.exam4

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.PlaylistPermissionUtil.OnAddToPlaylistListener
import com.talsazo.hrd.util.ViewDimens
import app.exam.header.ExamViewHolder
import app.exam3.ExamInfoViewHolder
import app.ui.ContentSectionHolder
import extensions.ViewInflater

class ExamAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private lateinit var addToPlaylistListener: OnAddToPlaylistListener
    lateinit var context: Context
    private lateinit var mExam: Exam
    private var criteria: Criteria? = null

    private lateinit var startTestClickListener: ExamViewHolder.TestClickListener
    /**
     * Fixed at 4 to match the four view types, so the last row is position 3.
     */
    private var itemCount = 4
    private var showCriteria = false

    /**
     * Only the description and instruction rows are bound here; the header and info holders
     * receive the exam in their constructors.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentSectionHolder) {
            if (position == 1) {
                holder.bindText(mExam.desc)
            } else if (position == 2) {
                holder.bindText(mExam.instruction)
            }
        }
        // With itemCount 4 this matches position 3 only, giving that row margins of 0, 0, 0 and
        // the action bar size.
        if (position == itemCount - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, params, 0, 0, 0, ViewDimens.getActionBarSize(context), holder.itemView)
        }
    }

    /**
     * The header holder needs the exam, criteria, showCriteria and both listeners, so a call
     * before setup or setListeners throws on an uninitialized lateinit. Any view type other than
     * the three checked falls through to the info holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val view = ViewInflater.inflate(parent, R.layout.vh_exam_detail_header)
            return ExamViewHolder(parent.context, view, mDataManager, mExam, startTestClickListener, criteria, showCriteria, addToPlaylistListener)
        } else if (viewType == TYPE_DESCRIPTION) {
            val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
            return ContentSectionHolder(parent.context, view, mDataManager, "DESCRIPTION")
        } else if (viewType == TYPE_INSTRUCTION) {
            val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
            return ContentSectionHolder(parent.context, view, mDataManager, "INSTRUCTION")
        }
        val view = ViewInflater.inflate(parent, R.layout.vh_exam_pre_condition)
        return ExamInfoViewHolder(parent.context, view, mDataManager, mExam)
    }

    /**
     * Positions 0 to 3 map one-to-one onto types 0 to 3, and any other position falls back to the
     * header type.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }
        if (position == 1) {
            return TYPE_DESCRIPTION
        }
        if (position == 2) {
            return TYPE_INSTRUCTION
        }
        return if (position == 3) {
            TYPE_INFO
        } else TYPE_HEADER
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    fun setup(context: Context, mDataManager: DataManager, mExam: Exam, criteria: Criteria?, showCriteria: Boolean) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mExam = mExam
        this.criteria = criteria
        this.showCriteria = showCriteria
    }

    fun setListeners(startTestClickListener: ExamViewHolder.TestClickListener, addToPlaylistListener: OnAddToPlaylistListener) {
        this.startTestClickListener = startTestClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * A no-op kept for callers.
     */
    fun setActivity(activity: Activity) {
        // The activity is not kept
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_DESCRIPTION = 1
        private const val TYPE_INSTRUCTION = 2
        private const val TYPE_INFO = 3
    }
}
