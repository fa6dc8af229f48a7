/*
 * Shows an onboard detail screen as a fixed list of six rows, and each row position has its own
 * view type and its own view holder. init must run first, because onCreateViewHolder reads the
 * lateinit data manager and onboard. The slot click listener must also be set before row 2 is
 * created. Each holder gets its data through its constructor, so onBindViewHolder binds nothing
 * and only adds a bottom margin to the final row.
 */
package app.onboard

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.info.InfoViewHolder
import app.material2.SlotAdapter
import app.onboard2.OnboardViewHolder
import app.survey5.SurveyEntryViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.obsaren.Obsaren
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater
import onboard.ui.OnboardSectionViewHolder
import progress.ProgressLogViewHolder
import ui.obsaren.ObsarenViewHolder

class OnboardAdapter : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Fixed at six to match view types 0 to 5; getItemViewType's mapping and onBindViewHolder's
     * last-row check both depend on this count.
     */
    private var itemCount = 6
    private lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mOnboard: Onboard
    private var obsaren: Obsaren? = null
    private lateinit var slotItemClickListener: SlotAdapter.OnChildItemClickListener
    private var criteria: Criteria? = null

    /**
     * The context is cast to Activity, so passing a context that is not an Activity throws
     * ClassCastException. obsaren and criteria may be null and are passed unchanged to the holders
     * of rows 5 and 0.
     */
    fun init(
        context: Context,
        mDataManager: DataManager,
        mOnboard: Onboard,
        obsaren: Obsaren?,
        criteria: Criteria?
    ) {

        this.setContext(context)
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mOnboard = mOnboard
        this.obsaren = obsaren
        this.criteria = criteria
    }

    /**
     * Must be called before the RecyclerView creates row 2; otherwise reading the lateinit field
     * there throws UninitializedPropertyAccessException.
     */
    fun setSlotItemClickListener(slotItemClickListener: SlotAdapter.OnChildItemClickListener) {

        this.slotItemClickListener = slotItemClickListener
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
     * Each position maps to the view type with the same number; for example, position 4 gives type
     * 4 and therefore an InfoViewHolder. The else fallback to 0 is not reached while itemCount
     * stays 6.
     */
    override fun getItemViewType(position: Int): Int {

        return when (position) {
            0 -> {0}
            1 -> {1}
            2 -> {2}
            3 -> {3}
            4 -> {4}
            5 -> {5}
            else -> {0}
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Types 3, 4 and 5 all inflate the same footer layout and differ only in the holder class
     * built on it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var viewHolder: ViewHolder? = null

        when (viewType) {

            0 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_onboard_header)

                viewHolder = OnboardViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mOnboard,
                    criteria
                )
            }

            1 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_new_progress)


                // This holder gets only the onboard's transaction rather than the whole onboard,
                // plus a fixed string argument.
                viewHolder = ProgressLogViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    mOnboard.transaction,
                    "onboard.onboard"
                )
            }

            2 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
                viewHolder =
                    OnboardSectionViewHolder(
                        parent.context,
                        view,
                        mDataManager,
                        mOnboard,
                        slotItemClickListener
                    )
            }

            3 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)

                viewHolder = SurveyEntryViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    null,
                    null,
                    null,
                    mOnboard,
                    null,
                    null,
                    null
                )
            }

            4 -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)

                viewHolder = InfoViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    onboard = mOnboard
                )
            }

            else -> {

                val view = ViewInflater.inflate(parent, R.layout.vh_enroll_footer)
                // The else branch serves type 5. obsaren is null whenever the onboard has no
                // certificate.
                viewHolder = ObsarenViewHolder(
                    parent.context,
                    view,
                    mDataManager,
                    null,
                    null,
                    mOnboard,
                    null,
                    obsaren
                )
            }
        }

        // Every branch, including else, assigns viewHolder, so the non-null assertion cannot fail.
        return viewHolder!!
    }

    /**
     * Row data is supplied when the holders are constructed, so binding only adjusts layout. The
     * margin's fourth value is the action-bar height from ViewDimens, and the other three are
     * zero.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Bottom margin on the last item
        if (position == itemCount - 1) {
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
