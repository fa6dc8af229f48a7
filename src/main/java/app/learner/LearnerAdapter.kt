/*
 * Lists learners as checkable rows and reports each checkbox tap to a listener, while the checked
 * state shown comes from a separate list of selected learners matched by id. setup must run before
 * anything is bound, and setClickListener must run before the first tap, because both fill
 * lateinit fields. The adapter never changes the selected list itself and keeps the caller's list
 * by reference, so the listener has to update that same list, or a rebound row reverts to its old
 * state. Null entries in the learner list render as a loading row.
 */
package app.learner

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler

class LearnerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var learnerList: ArrayList<Learner>
    private lateinit var selectedLearnerList: ArrayList<Learner>
    private lateinit var dataManager: DataManager
    private lateinit var clickListener: ClickListener

    interface ClickListener {
        fun onLearnerCheckChanged(selected: Boolean, position: Int)
    }

    /**
     * The context cast throws ClassCastException for a non-Activity context; both lists are stored
     * by reference, not copied.
     */
    fun setup(
        context: Context,
        dataManager: DataManager,
        learnerList: ArrayList<Learner>,
        selectedLearnerList: ArrayList<Learner>,
        criteria: Int
    ) {
        this.setContext(context)
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.learnerList = learnerList
        this.selectedLearnerList = selectedLearnerList
    }

    fun setClickListener(clickListener: ClickListener) {
        this.clickListener = clickListener
    }

    /**
     * A null entry gets view type 1, which onCreateViewHolder turns into a loading row; every real
     * learner gets type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (learnerList[position] != null) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return learnerList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have nothing to bind and keep their inflated layout.
        if (holder is LearnerViewHolder) {
            holder.bind(learnerList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            LearnerViewHolder(
                    ViewInflater.inflate(parent, R.layout.vh_question_type_learner_item)
            )
        } else {
            ProgressViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.view_loading_item, parent, false)
            )
        }
    }

    /**
     * Replaces the list reference and redraws every row; selectedLearnerList is left as it was.
     */
    fun setLearnerList(mLearnerList: ArrayList<Learner>) {
        this.learnerList = mLearnerList
        notifyDataSetChanged()
    }

    inner class LearnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mLearner: Learner) {
            val learner: Learner = mLearner
            val checkbox = itemView.findViewById<CheckBox>(ViewIds.checkBox)
            ViewStyler.tintCheckBox(checkbox, dataManager.primaryColor)

            itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text = java.lang.String.format("%s %s", learner.first_name, learner.last_name)

            val imgProfile = itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
            ImageLoader.loadImage(imgProfile, learner.image)


            // The code line is hidden when there is no code; otherwise it reads as the dictionary
            // label for "id", a colon and the code.
            if (learner.code == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.textCode).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.textCode).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.textCode).text = java.lang.String.format("%s : %s", dataManager.getDict("id"), learner.code)
            }

            itemView.findViewById<TextViewCustom>(ViewIds.textEmail).text = learner.email ?: ""

            // Null expenses are set to 0 on the Learner object itself, so the change stays in the
            // list after binding.
            if (learner.room_expense == null) {
                learner.room_expense = 0
            }
            if (learner.pocket_expense == null) {
                learner.pocket_expense = 0
            }
            if (learner.clothes_expense == null) {
                learner.clothes_expense = 0
            }

            val filtered = selectedLearnerList.filter {
                it.id == learner.id
            }

            // Rows are recycled, so the unchecked, white state is restored first; without it a row
            // could keep the selection styling of a previously bound learner.
            checkbox.isChecked = false
            ViewStyler.setBackgroundColorRes(itemView.findViewById<LinearLayout>(ViewIds.layoutAlpha), R.color.white)

            // Runs once for each selected entry with the same id; duplicates only repeat the same
            // checked, primary-colored styling.
            filtered.forEach { selected: Learner ->
                checkbox.isChecked = true
                val layoutCheckbox: LinearLayout = itemView.findViewById(ViewIds.layoutAlpha)
                ViewStyler.setBackgroundColorHex(layoutCheckbox, dataManager.primaryColor)
            }

            checkbox.setOnClickListener(View.OnClickListener {
                onCheckChanged(
                        itemView,
                        this@LearnerAdapter,
                        this@LearnerViewHolder,
                        it
                )
            })
        }

        /**
         * The click has already toggled the checkbox, so isChecked is the new state. The row color
         * follows it at once, without waiting for a rebind.
         */
        private fun onCheckChanged(root: View, adapter: LearnerAdapter, holder: LearnerAdapter.LearnerViewHolder, view: View) {
            val check: Boolean = root.findViewById<CheckBox>(ViewIds.checkBox).isChecked

            if (check) {
                val layoutCheckbox: LinearLayout = root.findViewById(ViewIds.layoutAlpha)
                ViewStyler.setBackgroundColorHex(layoutCheckbox, dataManager.primaryColor)
            } else {
                val layoutCheckbox: LinearLayout = root.findViewById(ViewIds.layoutAlpha)
                ViewStyler.setBackgroundColorRes(layoutCheckbox, R.color.white)
            }

            // The listener gets the new state and the adapter position, not the Learner, so it
            // must look the learner up itself. The position can be RecyclerView.NO_POSITION when
            // the holder no longer has one.
            clickListener.onLearnerCheckChanged(root.findViewById<CheckBox>(ViewIds.checkBox).isChecked, holder.adapterPosition)
        }
    }

    // The value is accepted but not stored.
    fun setActivity(activity: Activity) {

    }

    // The value is accepted but not stored.
    fun setContext(context: Context) {

    }

    companion object

}
