/*
 * Binds one answered exam question to a RecyclerView row. ExamHintHelper sets up the question text
 * and material, then each choice is inflated into the choices container, then the learner's answer
 * and the correct answers are shown with status icons. Both helpers read mQuestion, so bind must
 * store it before they run. Choices and answers are turned from raw lists into typed Choice lists
 * by serialising them with Gson and parsing them back. Tapping an image choice opens
 * PhotoDisplayActivity through the Activity taken from the context when the holder is built.
 */
package exam.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.ViewDimens
import com.talsazo.hrd.util.ExamHintHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import extensions.ImageLoader
import extensions.ViewStyler

import org.json.JSONArray

/**
 * The context must be an Activity, because init casts it and the cast throws ClassCastException
 * for any other Context.
 */
class QuestionViewHolder(
    val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val questionListener: ResultCallback
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind; reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var mQuestion: Section.Question
    /**
     * Assigned once in init and used only to launch the photo viewer.
     */
    private var activity: Activity

    /**
     * Runs on every reuse of the row. The question is stored first because fillChoices and
     * bindAnswers read it instead of taking it as a parameter.
     */
    fun bind(mQuestion: Section.Question) {
        this.mQuestion = mQuestion

        val hintHelper = ExamHintHelper(context, mDataManager)

        val tv_question = itemView
            .findViewById(ViewIds.tvQuestion) as TextViewCustom
        val rl_question = itemView
            .findViewById(ViewIds.layoutQuestionMaterial) as LinearLayout
        // The nullable cast means a layout without the hint container passes null to the helper
        // instead of failing the cast.
        val rl_hint = itemView
            .findViewById(ViewIds.layoutQuestionHint) as LinearLayout?

        hintHelper.bindQuestion(tv_question, rl_question
            , rl_hint, mQuestion, questionListener)
        fillChoices()

        bindAnswers()
    }

    private fun fillChoices() {
        val gson = Gson()

        // choice_list is untyped, so it is round-tripped through JSON to get typed choices
        val listType = object : TypeToken<List<Section.Question.Choice>>() {}.type
        val jsonArray = JSONArray(Gson().toJson(mQuestion.choice_list)).toString()
        val choices =
            gson.fromJson<List<Section.Question.Choice>>(
                jsonArray, listType
            )

        // Drops choice views left by a previous bind, so a recycled row does not pile up choices
        // from several questions.
        itemView.findViewById<LinearLayout>(ViewIds.layoutChoices).removeAllViews()
        for (choice in choices) {
            // The view is inflated with a null parent, so the root's XML layout params are
            // ignored; that is why margins and params are applied in code before it is added.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_exam_fill_in_answer, null)

            val tv_question_desc = choice.desc

            val tv_question_choice = choice.type
            val rl_question = view
                .findViewById(R.id.tvName) as TextViewCustom
            val iv_question_choice = view
                .findViewById(R.id.imgAnswer) as ImageView
            val btn_question_choice = view
                .findViewById(R.id.iconBtnAnswer) as ImageView
            val name_btn_question_choice = view
                .findViewById(R.id.tvNameBtnAnswer) as TextViewCustom
            // Tints the choice button icon with the configured primary color; parseColor throws
            // IllegalArgumentException if that color string is malformed.
            btn_question_choice.setColorFilter(
                Color.parseColor(mDataManager.primaryColor),
                PorterDuff.Mode.SRC_IN
            )
            ViewStyler.applyTextColor(name_btn_question_choice, mDataManager.primaryColor)
            // A choice without material gives null, which the TextView shows as empty text.
            name_btn_question_choice.text = choice.material?.name
            // With an empty description, tvName keeps whatever visibility the inflated layout
            // gives it.
            if (tv_question_desc.isNotEmpty()) {
                rl_question.visibility = View.VISIBLE
                rl_question.text = tv_question_desc
            }

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            )
            var content: String? = null
            // Only the "material.image" type loads and shows an image; any other type leaves the
            // image view as inflated.
            if (tv_question_choice == "material.image") {
                content = choice.material?.url
                iv_question_choice.visibility = View.VISIBLE
                ImageLoader.load(iv_question_choice, content)
                // The lambda captures this choice's url, so each image opens its own photo.
                iv_question_choice.setOnClickListener { v -> openPhoto(content, v) }

                // Only when a description is also shown does the image get the fixed 16:9 size
                // dimensions and the 0, 8, 0, 0 margin values.
                if (tv_question_desc.isNotEmpty())
                    ViewDimens.setMargins(
                        context,
                        LinearLayout.LayoutParams(
                            context.resources.getDimension(R.dimen.width_16_9_x10).toInt(),
                            context.resources.getDimension(R.dimen.height_16_9_x10).toInt()
                        ),
                        0,
                        8,
                        0,
                        0,
                        iv_question_choice
                    )
            }

            // Each choice row is made full width and wrap-content high, with 16 as the last margin
            // value, to space the rows apart.
            ViewDimens.setMargins(
                context, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ), 0, 0, 0, 16, view
            )

            itemView.findViewById<LinearLayout>(ViewIds.layoutChoices).addView(view)
        }
    }

    /**
     * Labels come from the DataManager dictionary under the keys "your_answer" and
     * "correct_answer".
     */
    private fun bindAnswers() {
        itemView.findViewById<TextViewCustom>(ViewIds.tvYourAnswerLabel).text =
            mDataManager.getDict("your_answer")
        itemView.findViewById<TextViewCustom>(ViewIds.tvCorrectAnswerLabel).text =
            mDataManager.getDict("correct_answer")

        val gson = Gson()
        val listType = object : TypeToken<List<Section.Question.Choice>>() {}.type
        // answer_list must be non-null here; otherwise !! throws NullPointerException.
        val jsonArray = JSONArray(Gson().toJson(mQuestion.answer_list!!)).toString()
        val answers =
            gson.fromJson<List<Section.Question.Choice>>(
                jsonArray, listType
            )
        // Joins the descriptions with a trailing newline each, e.g. descs "A" and "B" give
        // "A\nB\n", and an empty list gives "".
        var answer_texts = ""
        for (answer in answers) {
            answer_texts += answer.desc + "\n"
        }
        // A null answer means the question was not answered: the row shows the red error icon, " :
        // -" as the learner's answer, and the correct answers.
        if (mQuestion.answer == null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutYourAnswer)
                .visibility =
                View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCorrectAnswer)
                .visibility =
                View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.imgYourAnswer)
                .setImageResource(R.drawable.ic_error)
            itemView.findViewById<ImageView>(ViewIds.imgYourAnswer)
                .setColorFilter(
                    Color.parseColor(mDataManager.redColor),
                    PorterDuff.Mode.SRC_IN
                )
            itemView.findViewById<TextViewCustom>(ViewIds.tvYourAnswer).text =
                " : -"

            itemView.findViewById<ImageView>(ViewIds.imgCorrectAnswer)
                .setImageResource(R.drawable.ic_check_green)

            itemView.findViewById<TextViewCustom>(ViewIds.tvCorrectAnswer).text =
                answer_texts

        } else {
            // Once an answer exists, is_correct must be set as well, or !! throws.
            val isCorrect = mQuestion.is_correct!!
            if (isCorrect) {

                itemView.findViewById<LinearLayout>(ViewIds.layoutYourAnswer)
                    .visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgYourAnswer)
                    .setImageResource(R.drawable.ic_check_green)
                // Removes the red tint that the error branches apply, since a recycled row may
                // still carry it from an earlier question.
                itemView.findViewById<ImageView>(ViewIds.imgYourAnswer).clearColorFilter()
                // Formats the answer after a colon, e.g. answer "B" gives " : B".
                itemView.findViewById<TextViewCustom>(ViewIds.tvYourAnswer).text = String.format(
                    " : %s",
                    mQuestion.answer
                )

                itemView.findViewById<LinearLayout>(ViewIds.layoutCorrectAnswer)
                    .visibility =
                    View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvCorrectAnswer).text =
                    answer_texts


            } else if (!isCorrect) {
                // A wrong answer shows the same red error styling as the unanswered case, but with
                // the learner's actual answer text.
                itemView.findViewById<LinearLayout>(ViewIds.layoutYourAnswer)
                    .visibility =
                    View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutCorrectAnswer)
                    .visibility =
                    View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgYourAnswer)
                    .setImageResource(R.drawable.ic_error)
                itemView.findViewById<ImageView>(ViewIds.imgYourAnswer)
                    .setColorFilter(
                        Color.parseColor(mDataManager.redColor),
                        PorterDuff.Mode.SRC_IN
                    )
                itemView.findViewById<TextViewCustom>(ViewIds.tvYourAnswer).text = String.format(
                    " : %s",
                    mQuestion.answer
                )

                itemView.findViewById<ImageView>(ViewIds.imgCorrectAnswer)
                    .setImageResource(R.drawable.ic_check_green)

                itemView.findViewById<TextViewCustom>(ViewIds.tvCorrectAnswer).text =
                    answer_texts
            }
        }
    }

    /**
     * The url must be non-null; a choice with no material url makes !! throw when the image is
     * tapped.
     */
    private fun openPhoto(url: String?, v: View) {
        PhotoDisplayActivity.start(activity, url!!)
    }

    /**
     * The init block assigns the non-null activity property during construction.
     */
    init {
        activity = context as Activity
    }
}
