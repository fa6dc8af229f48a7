/*
 * Shows one exam question in a sticky-header list built by a MatchingQuestionAdapter, and passes
 * answer changes and hint-button actions to the host activity. Android calls onAttach first, which
 * takes the host as both listeners. Then onCreate injects dependencies and unpacks the arguments
 * that newInstance wrote. onViewCreated attaches the presenter and runs initViews, where
 * sendDataManager must come before loadData: the presenter hands the DataManager back through
 * setDataManager, and loadData reads it. Answer edits and result codes from the adapter come back
 * through onValueChanged and onResult and go to the host unchanged.
 */
package exam3

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ExamCallbacks
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.jay.widget.StickyHeadersLinearLayoutManager
import exam.matching.MatchingQuestionAdapter

class ExamQuestionFragment : BaseFragment(), ExamQuestionView, ValueListener, ResultCallback {

    lateinit var presenter: ExamQuestionPresenter
    lateinit var adapter: MatchingQuestionAdapter
    private lateinit var question: Section.Question
    private lateinit var dataManager: DataManager
    private lateinit var formAnswer: HashMap<String, Any>
    private lateinit var answerUpdateListener: ValueListener
    private lateinit var examHintListener: ExamCallbacks
    private var examType = 0

    private lateinit var hintButtonLayout: LinearLayout

    override fun getLayoutResId(): Int {
        return R.layout.view_framelayout_recyclerview
    }

    companion object Factory {
        /**
         * The four bundle keys written here must match the ones readArguments reads in onCreate.
         */
        fun newInstance(
                question: Section.Question,
                formAnswer: HashMap<String, Any?>,
                examId: Int,
                examType: Int): ExamQuestionFragment {
            val fragment = ExamQuestionFragment()

            val args = Bundle()
            args.putParcelable("ARGS_QUESTION", question)
            args.putSerializable("ARGS_FORM_ANSWER", formAnswer)
            args.putInt("ARGS_EXAM_ID", examId)
            args.putInt("ARGS_EXAM_TYPE", examType)

            fragment.arguments = args

            return fragment
        }
    }

    fun loadData() {
        adapter.setup(
                getHostActivity(),
                dataManager,
                question,
                formAnswer,
                examType)
        // This fragment is both the value listener and the result callback, so adapter events
        // reach the host through onValueChanged and onResult.
        adapter.setListeners(this, this)
    }

    override fun initViews() {
        presenter.sendDataManager()

        // The hint button is looked up in the host activity's layout, not in this fragment's view,
        // so every fragment that runs initViews replaces the button's click listener with its own.
        hintButtonLayout = getHostActivity().findViewById<LinearLayout>(R.id.btnShowHint).apply {
            setOnClickListener {

                // A click fires up to three callbacks in this order: onQuestionRemoved when a hint
                // exists, onQuestionSelected when desc_answer exists, and onRetry every time.
                if (question.hint != null) {
                    examHintListener.onQuestionRemoved(question)
                }

                if (question.desc_answer != null) {
                    examHintListener.onQuestionSelected(question)
                }

                examHintListener.onRetry()
            }
        }

        loadData()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        // view!! requires the fragment view to exist, as it does when this runs from
        // onViewCreated.
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = StickyHeadersLinearLayoutManager<MatchingQuestionAdapter>(getHostActivity())
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentComponent.inject(this)
        readArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host activity does not implement
        // ValueListener and ExamCallbacks.
        answerUpdateListener = context as ValueListener
        examHintListener = context as ExamCallbacks
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        presenter.attachView(this)
        initViews()
    }

    override fun onValueChanged(key: String, value: Any?) {
        answerUpdateListener.onValueChanged(key, value)
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    override fun onResult(code: Int, materialType: String) {
        examHintListener.onError(code, materialType)
    }

    private fun readArguments() {
        val args = arguments
        // With no arguments, question and formAnswer stay uninitialised, and loadData then throws
        // UninitializedPropertyAccessException. A missing question makes the !! throw.
        if (args != null) {
            question = args.getParcelable<Section.Question>("ARGS_QUESTION")!!
            formAnswer = args.getSerializable("ARGS_FORM_ANSWER") as HashMap<String, Any>
            val examId: Int = args.getInt("ARGS_EXAM_ID")
            examType = args.getInt("ARGS_EXAM_TYPE")
        }
    }
}
