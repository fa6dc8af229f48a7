/*
 * Drives one question panel inside a constraint layout, either as a choice poll or as a free-text
 * questionnaire. It shows the question, collects an answer or shows results, and switches the
 * panel between a popup placement and an inline info placement. bindViews must run first, because
 * every other method reads its lateinit fields and would throw otherwise. Each show method looks
 * up its child views by id on layoutQuestion, fills them, and ends by calling the
 * showPopupQuestion callback. Answers leave through sendAnswer as (question, typed text, choice
 * id), with exactly one of the last two non-null.
 */
package question.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.Question
import com.talsazo.hrd.util.ProgressStyleHelper
import com.talsazo.hrd.util.ViewDimens
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader
import extensions.TextChangeBinder
import extensions.ViewStyler
import extensions.ViewVisibility
import kotlin.math.roundToInt
import net.cachapa.expandablelayout.ExpandableLayout

class QuestionPopup {

    companion object

    /**
     * Floating icon: shown and made a toggle for the panel in popup placement, hidden in info
     * placement.
     */
    private lateinit var imvQuestionPopup: ImageView
    /**
     * Root of the panel; every child view used here is found on it by id at each call rather than
     * cached.
     */
    private lateinit var layoutQuestion: View
    /**
     * Parent whose ConstraintSet is rewritten to place layoutQuestion; its id is referred to as
     * R.id.layoutQuestion there.
     */
    private lateinit var mainLayout: ConstraintLayout
    /**
     * Source of the localized labels via getDict and of the enabled and disabled button colours.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Collapses both sections without animation before hiding them, so nothing is still open when
     * they are shown again, then hides the whole panel and hands control to the callback.
     */
    fun collapseSections(showPopupQuestion: () -> Unit) {
        val expandableQuestion = layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestionnaire)
        if (expandableQuestion.isExpanded) {
            expandableQuestion.collapse(false)
        }
        val expandableChoice = layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutPoll)
        if (expandableChoice.isExpanded) {
            expandableChoice.collapse(false)
        }
        ViewVisibility.hide(expandableQuestion)
        ViewVisibility.hide(expandableChoice)
        ViewVisibility.hide(layoutQuestion)
        showPopupQuestion.invoke()
    }

    /**
     * Builds the poll view. A null or empty list means the user has not answered, so a send
     * listener is attached. With any earlier answers present the button keeps the disabled colour
     * and gets no listener.
     */
    fun showChoiceQuestion(
        mQuestion: Question,
        list: ArrayList<Answer>?,
        sendAnswer: (Question, String?, String?) -> Unit,
        showPopupQuestion: () -> Unit
    ) {
        ViewVisibility.show(layoutQuestion)
        ViewVisibility.show(layoutQuestion.findViewById(ViewIds.expandableLayoutPoll))
        ViewVisibility.hide(layoutQuestion.findViewById(ViewIds.expandableLayoutQuestionnaire))
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
            String.format("%s: ", mDataManager.getDict("question"))
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvPollQuestion).text = mQuestion.detail.value
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice).text = mDataManager.getDict("send_answer")

        // Clears result rows left by an earlier showChoiceResult or showQuestionnaireResult on the
        // same panel.
        layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult).removeAllViews()
        ViewVisibility.show(layoutQuestion.findViewById<RecyclerView>(ViewIds.rvQuestionList))
        layoutQuestion.findViewById<RecyclerView>(ViewIds.rvQuestionList).layoutManager = LinearLayoutManager(layoutQuestion.context)
        // A new adapter each call, so selection and hasAnswers start fresh. With no choices, setup
        // is skipped and the list stays empty.
        val choiceAdapter = ChoiceAdapter()
        mQuestion.detail.choice?.let { choiceAdapter.setup(layoutQuestion.context, mDataManager, it, list) }
        layoutQuestion.findViewById<RecyclerView>(ViewIds.rvQuestionList).adapter = choiceAdapter

        ViewVisibility.show(layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice))
        ViewStyler.setButtonColor(
            layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice),
            mDataManager.buttonDisableColor
        )
        // Drops the listener from a previous question first. Without this, a call with a non-empty
        // list would keep an old sender active.
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice).setOnClickListener(null)
        if (list.isNullOrEmpty()) {
            layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice).setOnClickListener {
                // Clicks do nothing while selectedPosition equals 99 or after one answer has gone
                // out. hasAnswers is set after sending, so a second tap cannot send twice.
                val position = choiceAdapter.selectedPosition
                if (position != 99 && !choiceAdapter.hasAnswers) { //has Choose Answer
                    ViewStyler.setButtonColor(
                        layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice), mDataManager.buttonDisableColor
                    )
                    // Only the id of the chosen choice is sent; the text slot is null. Example:
                    // selecting the third row sends choice[2].id.
                    sendAnswer.invoke(mQuestion, null, mQuestion.detail.choice?.get(position)?.id)
                    choiceAdapter.hasAnswers = true
                    choiceAdapter.notifyDataSetChanged()
                }
            }
        }
        showPopupQuestion.invoke()
    }

    /**
     * Swaps the choice list for read-only rows, one per choice with its percentage, in the same
     * poll section, and hides the send button.
     */
    fun showChoiceResult(mQuestion: Question, showPopupQuestion: () -> Unit) {
        ViewVisibility.show(layoutQuestion)
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
            String.format("%s: ", mDataManager.getDict("result"))
        ViewVisibility.show(layoutQuestion.findViewById(ViewIds.expandableLayoutPoll))
        ViewVisibility.hide(layoutQuestion.findViewById(ViewIds.expandableLayoutQuestionnaire))
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvPollQuestion).text = mQuestion.detail.value

        layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult).removeAllViews()
        ViewVisibility.hide(layoutQuestion.findViewById<RecyclerView>(ViewIds.rvQuestionList))
        ViewVisibility.show(layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult))
        ViewVisibility.hide(layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice))
        // No rows are added when choice is null.
        mQuestion.detail.choice?.forEach { choice ->
            val view = LayoutInflater.from(layoutQuestion.context)
                .inflate(R.layout.vh_item_question_list_result, null, false)

            view.findViewById<TextViewCustom>(ViewIds.tvChoiceValue).text = choice.value

            ProgressStyleHelper.updateProgressBar(
                view.findViewById<ProgressBar>(ViewIds.progressBar),
                mDataManager,
                view.findViewById<TextViewCustom>(ViewIds.tvPercent),
                (choice.percent ?: 0f).roundToInt()
            )

            val layoutParamChoice = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            ViewDimens.setMargins2(view.context, layoutParamChoice, 0, 0, 0, 8, view)

            layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult).addView(view)
        }
        showPopupQuestion.invoke()
    }

    /**
     * Shows the free-text section. The send button starts in the disabled colour, and
     * TextChangeBinder ties its colour to the field using the disabled and primary colours.
     */
    fun showQuestionnaireInput(
        mQuestion: Question, sendAnswer: (Question, String?, String?) -> Unit, showPopupQuestion: () -> Unit
    ) {
        ViewVisibility.show(layoutQuestion)
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
            String.format("%s: ", mDataManager.getDict("question"))
        ViewVisibility.hide(layoutQuestion.findViewById(ViewIds.expandableLayoutPoll))
        ViewVisibility.show(layoutQuestion.findViewById(ViewIds.expandableLayoutQuestionnaire))
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvQuestionnaireQuestion).text = mQuestion.detail.value
        layoutQuestion.findViewById<EditTextCustom>(ViewIds.edtAnswer).hint =
            String.format("%s...", mDataManager.getDict("write_answer"))

        ViewStyler.setButtonColor(layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendQuestionnaire), mDataManager.buttonDisableColor)

        layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult).removeAllViews()
        TextChangeBinder.bind(
            layoutQuestion.findViewById<EditTextCustom>(ViewIds.edtAnswer),
            mDataManager.buttonDisableColor,
            mDataManager.primaryColor,
            layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendQuestionnaire)
        )

        layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendQuestionnaire).text = mDataManager.getDict("send_answer")
        // setOnClickListener replaces any earlier listener, so only the current question is sent.
        // Empty text is ignored. The field is cleared before sendAnswer runs, and the text goes in
        // the second slot with a null choice id.
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendQuestionnaire).setOnClickListener {
            val answer = layoutQuestion.findViewById<EditTextCustom>(ViewIds.edtAnswer).text.toString()
            if (answer.isNotEmpty()) {
                layoutQuestion.findViewById<EditTextCustom>(ViewIds.edtAnswer).setText("")
                sendAnswer.invoke(mQuestion, answer, null)
            }
        }

        showPopupQuestion.invoke()
    }

    /**
     * Shows a single questionnaire answer with its author's picture and name. It reuses the poll
     * section and tvPollQuestion as the results area, as showChoiceResult does.
     */
    fun showQuestionnaireResult(mQuestion: Question, showPopupQuestion: () -> Unit) {
        ViewVisibility.show(layoutQuestion)
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvQuestionTitle).text =
            String.format("%s: ", mDataManager.getDict("result"))
        ViewVisibility.show(layoutQuestion.findViewById(ViewIds.expandableLayoutPoll))
        ViewVisibility.hide(layoutQuestion.findViewById(ViewIds.expandableLayoutQuestionnaire))
        layoutQuestion.findViewById<TextViewCustom>(ViewIds.tvPollQuestion).text = mQuestion.detail.value

        layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult).removeAllViews()
        ViewVisibility.hide(layoutQuestion.findViewById<RecyclerView>(ViewIds.rvQuestionList))
        ViewVisibility.show(layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult))
        ViewVisibility.hide(layoutQuestion.findViewById<TextViewCustom>(ViewIds.btnSendChoice))

        // Read through safe calls, so a missing answer or account passes null to the image loader
        // and the two text views instead of throwing.
        val questionnaireAnswer = mQuestion.detail.answer
        val viewQuestionnaire = LayoutInflater.from(layoutQuestion.context)
            .inflate(R.layout.vh_item_questionnaire, null, false)
        ImageLoader.loadImage(viewQuestionnaire.findViewById<CircleImageView>(ViewIds.imgProfile), questionnaireAnswer?.account?.image)
        viewQuestionnaire.findViewById<TextViewCustom>(ViewIds.tvName).text = questionnaireAnswer?.account?.name
        viewQuestionnaire.findViewById<TextViewCustom>(ViewIds.tvAnswer).text = questionnaireAnswer?.value

        layoutQuestion.findViewById<LinearLayout>(ViewIds.layoutQuestionResult).addView(viewQuestionnaire)
        showPopupQuestion.invoke()
    }

    /**
     * Must be called before any other method, since they all read these lateinit fields.
     */
    fun bindViews(
        imvQuestionPopup: ImageView,
        layoutQuestion: View,
        mainLayout: ConstraintLayout,
        mDataManager: DataManager
    ) {
        this.imvQuestionPopup = imvQuestionPopup
        this.layoutQuestion = layoutQuestion
        this.mainLayout = mainLayout
        this.mDataManager = mDataManager
    }

    /**
     * Popup placement: type 1 opens the poll section and 0 opens the questionnaire section, both
     * without animation. Any other value leaves both sections as they were.
     */
    fun showPopupLayout(questionType: Int) {
        ViewVisibility.show(imvQuestionPopup)
        layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestion).expand(false)
        when (questionType) {
            1 -> {
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestionnaire).collapse(false)
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutPoll).expand(false)
            }
            0 -> {
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutPoll).collapse(false)
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestionnaire).expand(false)
            }
        }

        // The icon and the header both toggle the outer section with animation. The header
        // listener is replaced if showInfoLayout runs later.
        imvQuestionPopup.setOnClickListener {
            layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestion).toggle(true)
        }
        layoutQuestion.findViewById<ConstraintLayout>(ViewIds.layoutQuestionHeader).setOnClickListener {
            layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestion).toggle(true)
        }

        val params = ConstraintSet()
        params.clone(mainLayout)
        // Removes every existing constraint on the panel, including any left by showInfoLayout,
        // before anchoring top, end and bottom. In ConstraintSet.connect the margins 80, 48 and 16
        // are pixels.
        params.clear(R.id.layoutQuestion)
        params.connect(
            R.id.layoutQuestion, ConstraintSet.TOP, R.id.layoutHeader, ConstraintSet.TOP, 80
        )
        params.connect(
            R.id.layoutQuestion, ConstraintSet.END, R.id.layoutHeader, ConstraintSet.END, 48
        )
        params.connect(
            R.id.layoutQuestion, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 16
        )
        params.applyTo(mainLayout)

        val displayMetrics = layoutQuestion.context.resources.displayMetrics
        // 450 dp converted to pixels, e.g. 900 px at density 2.0. The height of 0 means match
        // constraints, so the panel stretches between the header's top and the parent's bottom.
        val dpWidth = (450 * displayMetrics.density).toInt()

        layoutQuestion.layoutParams.width = dpWidth
        layoutQuestion.layoutParams.height = 0
    }

    /**
     * Inline placement below the info area: the icon is hidden and the outer section opened. The
     * arrow starts at 180° to match the already expanded inner section.
     */
    fun showInfoLayout(questionType: Int) {
        ViewVisibility.hide(imvQuestionPopup)
        layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestion).expand(false)
        layoutQuestion.findViewById<ImageView>(ViewIds.imgArrow).rotation = 180f
        when (questionType) {
            0 -> {
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutPoll).collapse(false)
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestionnaire).expand(false)
                // Here the header toggles the questionnaire section itself, replacing the outer
                // toggle set by showPopupLayout.
                layoutQuestion.findViewById<ConstraintLayout>(ViewIds.layoutQuestionHeader).setOnClickListener {
                    layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestionnaire).toggle(true)
                }
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestionnaire)
                    .setOnExpansionUpdateListener { expansionFraction: Float, _: Int ->
                        layoutQuestion.findViewById<ImageView>(ViewIds.imgArrow).rotation = expansionFraction * 180
                    }
            }
            1 -> {
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutQuestionnaire).collapse(false)
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutPoll).expand(false)
                layoutQuestion.findViewById<ConstraintLayout>(ViewIds.layoutQuestionHeader).setOnClickListener {
                    layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutPoll).toggle(true)
                }
                layoutQuestion.findViewById<ExpandableLayout>(ViewIds.expandableLayoutPoll)
                    .setOnExpansionUpdateListener { expansionFraction: Float, _: Int ->
                        layoutQuestion.findViewById<ImageView>(ViewIds.imgArrow).rotation = expansionFraction * 180
                    }
            }
        }

        // Constraints are not cleared here. Each connect replaces the anchor on its side, so all
        // four sides are set anew.
        val params = ConstraintSet()
        params.clone(mainLayout)
        params.connect(
            R.id.layoutQuestion, ConstraintSet.START, R.id.layoutInfo, ConstraintSet.START, 0
        )
        params.connect(
            R.id.layoutQuestion, ConstraintSet.END, R.id.layoutInfo, ConstraintSet.END, 0
        )
        params.connect(
            R.id.layoutQuestion, ConstraintSet.TOP, R.id.layoutInfo, ConstraintSet.BOTTOM, 16
        )
        params.connect(
            R.id.layoutQuestion, ConstraintSet.BOTTOM, R.id.layoutComment, ConstraintSet.TOP, 16
        )
        params.applyTo(mainLayout)

        // Zero width and height mean match constraints, filling the space between layoutInfo's
        // edges and between its bottom and layoutComment's top.
        layoutQuestion.layoutParams.width = 0
        layoutQuestion.layoutParams.height = 0
    }
}
