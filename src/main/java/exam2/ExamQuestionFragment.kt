/*
 * Hosts one exam question in a nested RecyclerView fed by ExamQuestionAdapter, with arguments
 * packed by newInstance and read back in onCreate. The host Activity must implement ValueListener
 * and ExamCallbacks, since onAttach casts it to both. The fragment itself serves as the adapter's
 * listener pair and forwards answer changes and results to the host. On view creation the
 * presenter is attached and pushes the DataManager into this fragment, which has to happen before
 * bindAdapter reads it.
 */
package exam2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ExamCallbacks
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import java.util.HashMap
import javax.inject.Inject

class ExamQuestionFragment : BaseFragment(),
    ExamView,
    ValueListener, ResultCallback {
    @Inject
    lateinit var presenter: ExamQuestionPresenter
    @Inject
    lateinit var adapter: ExamQuestionAdapter

    /**
     * Read from ARGS_EXAM_TYPE and passed to the adapter as its exam mode, so 0 means answer
     * entry.
     */
    private var examType = 0

    private lateinit var dataManager: DataManager
    private lateinit var question: Section.Question
    private lateinit var formAnswer: HashMap<String, Any>
    private lateinit var hintButton: LinearLayout

    private lateinit var updateAnswerListener: ValueListener
    private lateinit var examHintListener: ExamCallbacks

    override fun getLayoutResId(): Int {
        return R.layout.view_nest_recyclerview
    }

    companion object QuestionFragmentFactory {
        /**
         * These keys must match the ones read in readArguments; the question travels as a
         * Parcelable and the answer map as a Serializable.
         */
        fun newInstance(
            question: Section.Question,
            formAnswer: HashMap<String, Any?>,
            examId: Int, examType: Int
        ): ExamQuestionFragment {
            val fragment = ExamQuestionFragment()

            val data = Bundle()
            data.putParcelable("ARGS_QUESTION", question)
            data.putSerializable("ARGS_FORM_ANSWER", formAnswer)
            data.putInt("ARGS_EXAM_ID", examId)
            data.putInt("ARGS_EXAM_TYPE", examType)
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * Both checks can fire for one question, and onRetry runs on every click. Example: a question
     * with a hint but a null desc_answer triggers onQuestionRemoved and then onRetry.
     */
    private fun onHintClick(view: View) {
        if (question.hint != null) {
            examHintListener.onQuestionRemoved(question)
        }
        if (question.desc_answer != null) {
            examHintListener.onQuestionSelected(question)
        }
        examHintListener.onRetry()
    }

    fun bindAdapter() {
        adapter.setup(
            hostActivity, dataManager, question,
            formAnswer, examType
        )
        adapter.setListeners(
            this,
            this
        )
    }

    fun setupView() {
        // Fills dataManager through setDataManager; bindAdapter below reads it, so this call must
        // come first.
        presenter.pushDataManagerToView()

        // Looked up in the host activity, not in this fragment's own view.
        hintButton = hostActivity.findViewById(R.id.btnShowHint)
        hintButton.setOnClickListener { onHintClick(it) }

        bindAdapter()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val mView = requireView()
        val recyclerView = mView.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager =
            LinearLayoutManager(hostActivity)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    /**
     * Results reported by the adapter's holders go on to the host's onError.
     */
    override fun onResult(code: Int, materialType: String) {
        examHintListener.onError(code, materialType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host does not implement that interface.
        updateAnswerListener = context as ValueListener
        examHintListener = context as ExamCallbacks
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        // Runs after injection so that presenter and adapter exist; if arguments are null,
        // question and formAnswer stay unset and setupView throws when it reads them.
        readArguments()
    }

    fun readArguments() {
        val arguments = arguments
        arguments?.let {
            question = arguments.getParcelable("ARGS_QUESTION")!!
            formAnswer = arguments.getSerializable("ARGS_FORM_ANSWER") as HashMap<String, Any>
            val examId = arguments.getInt("ARGS_EXAM_ID")
            examType = arguments.getInt("ARGS_EXAM_TYPE")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attaching first lets pushDataManagerToView inside setupView reach this fragment.
        presenter.attachView(this)
        setupView()
    }

    override fun onValueChanged(key: String, value: Any?) {
        updateAnswerListener.onValueChanged(key, value)
    }

}
