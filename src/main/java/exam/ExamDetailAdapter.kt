/*
 * Shows an exam's detail screen as four fixed rows: a header, the description, the instructions
 * and a row built from the pre-condition layout, each with its own view type. init and
 * setListeners must both run before the rows are created, because the header holder reads the
 * lateinit start-test and playlist listeners. The header and last row get their data through their
 * constructors. The two text rows share one holder class, which onBindViewHolder fills by
 * position. The last row also gets a bottom margin.
 */
package exam

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.adapter.ExamViewHolder
import app.exam3.ExamInfoViewHolder
import app.ui.ContentSectionHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater

class ExamDetailAdapter : RecyclerView.Adapter<ViewHolder>() {

    private var itemCount = 4
    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var myExam: Exam
    /**
     * attempts, criteria and isCompleted are only forwarded to the header holder; this adapter
     * does not read them itself.
     */
    private var attempts = 0
    private var isCompleted = false
    private lateinit var startTestClickListener: ExamViewHolder.StartTestClickListener
    private var criteria: Criteria? = null
    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener

    /**
     * context must be an Activity, or the cast throws ClassCastException; criteria may be null.
     */
    fun init(
        context: Context,
        dataManager: DataManager,
        myExam: Exam,
        attempts: Int,
        criteria: Criteria?,
        isCompleted: Boolean
    ) {

        this.setContext(context)
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.myExam = myExam
        this.attempts = attempts
        this.criteria = criteria
        this.isCompleted = isCompleted
    }

    fun setListeners(
        startTestClickListener: ExamViewHolder.StartTestClickListener,
        addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    ) {

        this.startTestClickListener = startTestClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    fun setContext(context: Context) {

        this.context = context
    }

    fun setActivity(activity: Activity) {

    }


    fun getContext(): Context {
        return context
    }


    /**
     * Position equals view type for 0 to 3; the else fallback to 0 is not reached while itemCount
     * stays 4.
     */
    override fun getItemViewType(position: Int): Int {

        return when (position) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            else -> {
                0
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var viewHolder: ViewHolder? = null

        when (viewType) {

            0 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_exam_detail_header)
                viewHolder = ExamViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    myExam,
                    attempts,
                    startTestClickListener,
                    criteria,
                    isCompleted,
                    addToPlaylistListener
                )
            }

            1 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                // Rows 1 and 2 use the same holder and layout and differ only by the label string
                // passed in; their text is set later in onBindViewHolder.
                viewHolder =
                    ContentSectionHolder(parent.context,
                        view,
                        dataManager,
                        "DESCRIPTION"
                    )
            }

            2 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                viewHolder =
                    ContentSectionHolder(parent.context,
                        view,
                        dataManager,
                        "INSTRUCTION"
                    )
            }

            else -> {

                // Type 3 lands here, so the last row is built from the pre-condition layout.
                val view = ViewInflater.inflate(parent, R.layout.vh_exam_pre_condition)
                viewHolder =
                    ExamInfoViewHolder(parent.context,
                        view,
                        dataManager,
                        myExam
                    )
            }
        }

        return viewHolder!!
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Only ContentSectionHolder rows are bound here, and the type check comes before the
        // position match. As a result, position 1 gets myExam.desc and position 2 gets
        // myExam.instruction.
        if (viewHolder is ContentSectionHolder) {
            when (position) {
                1 -> {

                    viewHolder.bindTitle(myExam.desc)

                }
                2 -> {

                    viewHolder.bindTitle(myExam.instruction)
                }
            }
        }

        // Bottom margin on the last item
        if (position == itemCount - 1) {
            // With four rows, the check matches position 3, the ExamInfoViewHolder row. The
            // margin's fourth value is the action-bar height, and the rest are zero.
            val layoutParams = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(
                context,
                layoutParams,
                0,
                0,
                0,
                ViewDimens.getActionBarSize(context),
                viewHolder.itemView
            )
        }

    }
}
