/*
 * Renders one learner-picking question of a dynamic enrollment form inside a RecyclerView row. It
 * shows the question number and name, the optional and maximum labels, an add button in the
 * primary color, and a nested list of learners drawn by LearnerAdapter. bind must run before any
 * other method, because it fills the lateinit question, list and adapter fields. When the list it
 * receives is empty, bind refills it from the stored answers in formAnswer. Adding a learner is
 * handed to LearnerChangeListener.onAddLearner, and expense edits come back from the adapter
 * through updateLearnerExpenses, which reports the whole list with onLearnerChanged.
 */
package com.talsazo.hrd.custom.view.dynamic.enroll.learner

import learner.LearnerAdapter
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import extensions.ViewStyler

class LearnerViewHolder(private val context: Context, itemView: View, val mDataManager: DataManager, val formAnswer: HashMap<String, Any?>, val learnerChangeListener: LearnerChangeListener, private val learnerFieldClickListener: LearnerAdapter.LearnerAdapterListener) :
    RecyclerView.ViewHolder(itemView),
    LearnerAdapter.ExpenseListener {
    private val mActivity: Activity
    private lateinit var mQuestionForm: BaseQuestion
    private lateinit var learnerList: ArrayList<Learner>
    private lateinit var adapter: LearnerAdapter
    private var canEdit = true

    init {
        // The cast throws ClassCastException at construction if the context is not an Activity.
        mActivity = context as Activity
    }

    /**
     * The order of steps matters: the fields are assigned before the label and button helpers read
     * them, initAdapter runs before setupRecyclerView attaches the adapter, and
     * loadLearnersForQuestion comes last because it calls adapter.updateLearners.
     */
    fun bind(mQuestionForm: BaseQuestion, learnerList: ArrayList<Learner>, index: Int, isEditableInheritPermission: Boolean) {
        this.mQuestionForm = mQuestionForm
        this.learnerList = learnerList
        this.canEdit = isEditableInheritPermission

        // Bind question name
        itemView.findViewById<TextViewCustom>(R.id.txt_question_answer).text = mQuestionForm.name

        ViewStyler.applyRoundedBackground(
            itemView.findViewById<LinearLayout>(R.id.btnAddLearner),
            2,
            mDataManager.getPrimaryColor()
        )

        ViewStyler.applyTextColor(itemView.findViewById(R.id.tvAddLeaner), mDataManager.getPrimaryColor())
        ViewStyler.applyTextColor(itemView.findViewById(R.id.tvQuestionNumber), mDataManager.getPrimaryColor())

        // The index is printed as given, so index 3 gives the "question" dictionary word followed
        // by " 3 : ".
        itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).text = String.format(
            "%s %d : ",
            mDataManager.getDict("question"),
            index
        )

        itemView.findViewById<TextViewCustom>(R.id.tvQuestionNumber).visibility = View.VISIBLE

        updateOptionalLabel()
        updateMaxLabel()
        setupAddButton()
        initAdapter()
        setupRecyclerView()
        updateLearnerListHeader()

        // Load learners from formAnswer if available
        if (learnerList.isEmpty()) {
            loadLearnersForQuestion()
        }

        // Hide add button if not editable
        if (!isEditableInheritPermission || (isEditableInheritPermission && mQuestionForm.is_editable == false)) {
            hideAddButton()
        }
    }

    fun initAdapter() {
        adapter = LearnerAdapter()
        // A null is_editable is passed to the adapter as true.
        adapter.setup(context, mDataManager, learnerList, mQuestionForm.is_editable ?: true, canEdit)
        adapter.setCallbacks(learnerFieldClickListener, this@LearnerViewHolder)
    }

    fun updateAddButtonState() {
        // Only a size exactly equal to max_select disables the button. With max_select 3, three
        // learners disable it, while two or four leave it enabled.
        val maxReached = learnerList.size == mQuestionForm.max_select
        if (maxReached) {
            ViewStyler.applyRoundedBackgroundRes(
                itemView.findViewById<LinearLayout>(R.id.btnAddLearner),
                2,
                com.talsazo.bki.R.color.gray
            )
            itemView.findViewById<LinearLayout>(R.id.btnAddLearner).isEnabled = false
            ViewStyler.applyTextColorRes(itemView.findViewById(R.id.tvAddLeaner), com.talsazo.bki.R.color.gray)
        } else {
            ViewStyler.applyRoundedBackground(
                itemView.findViewById<LinearLayout>(R.id.btnAddLearner),
                2,
                mDataManager.getPrimaryColor()
            )
            itemView.findViewById<LinearLayout>(R.id.btnAddLearner).isEnabled = true
            ViewStyler.applyTextColor(itemView.findViewById(R.id.tvAddLeaner), mDataManager.getPrimaryColor())
        }
    }

    /**
     * A HashMap holds each key once, so the loop body runs at most once, for the key equal to the
     * question id. The list is refilled in place, so the holder and the adapter keep sharing the
     * same list object. The cast checks only that the value is a List, not the type of its
     * elements.
     */
    fun loadLearnersForQuestion() {
        formAnswer.asSequence()
            .filter { item ->
                item.key == mQuestionForm.id.toString() &&
                item.value != null
            }
            .forEach { item ->
                learnerList.clear()
                (item.value as List<Learner>).let { learnerList.addAll(it) }
                adapter.updateLearners(learnerList)
                updateLearnerListHeader()
                updateAddButtonState()
            }
    }

    fun setupAddButton() {
        updateAddButtonState()
        itemView.findViewById<LinearLayout>(R.id.btnAddLearner).setOnClickListener { view ->
            onAddButtonClicked(this, view)
        }
    }

    /**
     * Only the listener of the holder is used, so the click reaches whoever supplies the new
     * learner.
     */
    private fun onAddButtonClicked(holder: LearnerViewHolder, view: View) {
        holder.learnerChangeListener.onAddLearner()
    }

    private fun hideAddButton() {
        itemView.findViewById<LinearLayout>(R.id.btnAddLearner).visibility = View.GONE
    }

    fun updateMaxLabel() {
        itemView.findViewById<TextViewCustom>(R.id.txt_max_selection).text = String.format(
            " (%d %s)",
            mQuestionForm.max_select,
            mDataManager.getDict("learner")
        )
    }

    /**
     * The label is visible only when the question is not optional.
     */
    fun updateOptionalLabel() {
        itemView.findViewById<TextViewCustom>(R.id.txt_optional).visibility =
            if (mQuestionForm.is_optional) View.GONE else View.VISIBLE
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(R.id.recycler_view_learner).setLayoutManager(
            LinearLayoutManager(itemView.context)
        )
        itemView.findViewById<RecyclerView>(R.id.recycler_view_learner).adapter = adapter
    }

    /**
     * With two learners the header reads the "learner_list" word, then " (2 ", then the "learner"
     * word and ")". The whole list section is hidden while the list is empty.
     */
    fun updateLearnerListHeader() {
        itemView.findViewById<TextViewCustom>(R.id.txt_header_learner_list).text = String.format(
            "%s (%d %s)",
            mDataManager.getDict("learner_list"),
            learnerList.size,
            mDataManager.getDict("learner")
        )
        if (learnerList.isEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.parent_learner_list).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(R.id.parent_learner_list).visibility = View.VISIBLE
        }
    }

    /**
     * Every learner with a matching id gets the three expense values. The full list is reported
     * under the question id even when no learner matched.
     */
    override fun updateLearnerExpenses(mLearner: Learner) {
        learnerList.filter { it.id == mLearner.id }.forEach {
            it.clothes_expense = mLearner.clothes_expense
            it.pocket_expense = mLearner.pocket_expense
            it.room_expense = mLearner.room_expense
        }
        learnerChangeListener.onLearnerChanged(mQuestionForm.id.toString(), learnerList)
    }

    interface LearnerChangeListener {
        fun onAddLearner()
        fun onLearnerChanged(questionId: String, learners: ArrayList<Learner>)
    }
}
