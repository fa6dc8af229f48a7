/*
 * setup keeps a reference to the caller's learner list and the edit flag, setCallbacks stores the
 * two listeners, and updateLearners swaps the list and redraws. Each holder adds its three text
 * watchers and its delete click once, in init, and points them at whichever Learner bind gave it
 * last. An edit mutates that Learner in place, so changes land in the objects of the caller's
 * list. The binding flag keeps bind's own setText calls from counting as edits.
 */
package learner

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import extensions.ViewInflater

/**
 * The learners picked for a learner question, one row each with their room, pocket and clothes
 * expenses. An edited expense is written into the Learner and reported through ExpenseListener;
 * the remove icon hands the learner to LearnerAdapterListener.
 */
class LearnerAdapter : RecyclerView.Adapter<LearnerAdapter.LearnerViewHolder>() {
    interface LearnerAdapterListener {
        fun openLearnerDialog(mLearner: Learner)
    }

    interface ExpenseListener {
        fun updateLearnerExpenses(mLearner: Learner)
    }

    private var editable = true
    private lateinit var dataManager: DataManager
    private lateinit var learnerList: ArrayList<Learner>
    private lateinit var learnerListener: LearnerAdapterListener
    private lateinit var expenseListener: ExpenseListener

    // Must run before the adapter is attached, because the lateinit list is read by getItemCount.
    fun setup(context: Context, mDataManager: DataManager, mLearnerList: ArrayList<Learner>, isEditable: Boolean, canEdit: Boolean) {
        this.dataManager = mDataManager
        this.learnerList = mLearnerList
        // Both flags must be true; for example isEditable true with canEdit false disables all
        // three fields and hides the delete icon.
        this.editable = isEditable && canEdit
    }

    /**
     * Must run before the first edit or delete tap, since both listeners are lateinit and are read
     * then.
     */
    fun setCallbacks(learnerAdapterListener: LearnerAdapterListener, mExpenseListener: ExpenseListener) {
        learnerListener = learnerAdapterListener
        expenseListener = mExpenseListener
    }

    /**
     * Replaces the reference rather than copying it, and redraws every row.
     */
    fun updateLearners(mLearnerList: ArrayList<Learner>) {
        this.learnerList = mLearnerList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnerViewHolder {
        return LearnerViewHolder(ViewInflater.inflate(parent, R.layout.vh_question_type_learner_expense_item))
    }

    override fun onBindViewHolder(holder: LearnerViewHolder, position: Int) {
        holder.bind(learnerList[position])
    }

    override fun getItemCount(): Int {
        return learnerList.size
    }

    inner class LearnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by bind and read by the watchers and the delete click, which act on the learner the
         * row shows at that moment.
         */
        private lateinit var learner: Learner
        /**
         * True only while bind writes the three expense fields.
         */
        private var binding = false

        init {
            // Added once per holder; they act on whichever learner is bound at the time.
            watchExpense(ViewIds.edtRoomExpense) { value -> learner.room_expense = value }
            watchExpense(ViewIds.edtPocketExpense) { value -> learner.pocket_expense = value }
            watchExpense(ViewIds.edtClothesExpense) { value -> learner.clothes_expense = value }
            itemView.findViewById<ImageView>(ViewIds.imgDelete).setOnClickListener {
                // Hands over the Learner object itself, not its position.
                learnerListener.openLearnerDialog(learner)
            }
        }

        fun bind(mLearner: Learner) {
            learner = mLearner

            // Names print as "first last"; a null part prints as "null" through String.format.
            itemView.findViewById<TextViewCustom>(ViewIds.textTitle).text = String.format("%s %s", learner.first_name, learner.last_name)
            itemView.findViewById<TextViewCustom>(ViewIds.textCode).text = String.format("%s : %s", dataManager.getDict("id"), learner.code ?: "")

            itemView.findViewById<TextViewCustom>(ViewIds.tvRoomExpense).text = dataManager.getDict("room_expense")
            itemView.findViewById<TextViewCustom>(ViewIds.tvPocketExpense).text = dataManager.getDict("pocket_expense")
            itemView.findViewById<TextViewCustom>(ViewIds.tvClothesExpense).text = dataManager.getDict("clothes_expense")

            // The watchers ignore text set here, so bind reports no change.
            binding = true
            // A null expense shows as 0, and because binding is true this does not store 0 back
            // into the Learner.
            itemView.findViewById<EditText>(ViewIds.edtRoomExpense).setText((learner.room_expense ?: 0).toString())
            itemView.findViewById<EditText>(ViewIds.edtPocketExpense).setText((learner.pocket_expense ?: 0).toString())
            itemView.findViewById<EditText>(ViewIds.edtClothesExpense).setText((learner.clothes_expense ?: 0).toString())
            binding = false

            // A disabled field takes no typing, so read-only rows report no expense change.
            itemView.findViewById<EditText>(ViewIds.edtRoomExpense).isEnabled = editable
            itemView.findViewById<EditText>(ViewIds.edtPocketExpense).isEnabled = editable
            itemView.findViewById<EditText>(ViewIds.edtClothesExpense).isEnabled = editable
            itemView.findViewById<ImageView>(ViewIds.imgDelete).visibility = if (editable) View.VISIBLE else View.GONE
        }

        // An empty field counts as 0. Only a value that differs from the learner's is stored and
        // reported.
        private fun watchExpense(editId: Int, store: (Int) -> Unit) {
            itemView.findViewById<EditText>(editId).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    if (binding) return
                    // Text that is not a number or is too big for an Int, such as "abc" or
                    // "99999999999", also counts as 0.
                    val value = editable.toString().toIntOrNull() ?: 0
                    // The Learner is compared by value through its copy: changing a room expense
                    // of 120 to 12 makes old and learner differ, so updateLearnerExpenses runs,
                    // while clearing a field whose value was already 0 stores 0 again and reports
                    // nothing.
                    val old = learner.copy()
                    store(value)
                    if (old != learner) {
                        expenseListener.updateLearnerExpenses(learner)
                    }
                }
            })
        }
    }
}
