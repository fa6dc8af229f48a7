/*
 * Renders one multiple-choice exam question as a RecyclerView row. bind stores the question and a
 * mode value and hands the text, material and hint views to ExamHintHelper. renderChoices then
 * rebuilds the radioGroup layout with one lettered row per choice, and taps on a choice's material
 * go to questionListener with the slot id and type. In mode 0, taps keep one button checked and
 * report the choice id, and earlier picks are restored. In mode 1, correct and wrong picks are
 * marked and the buttons stop taking clicks.
 */
package app.exam2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.ExamHintHelper
import com.talsazo.hrd.util.FontProvider
import com.talsazo.hrd.util.RadioButtonFinder
import com.talsazo.hrd.util.ViewDimens
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.applyButtonTint
import extensions.applyTextColor
import extensions.loadImage
import org.json.JSONArray

/**
 * context is cast to Activity when the holder is built, so a non-Activity context throws
 * ClassCastException; formAnswer is read by question id string.
 */
class ChoiceViewHolder(
    val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val updateAnswerListener: ValueListener,
    val questionListener: ResultCallback
) : RecyclerView.ViewHolder(itemView) {
    private var activity: Activity = context as Activity
    /**
     * Set by bind; renderChoices and the click handlers read it, so calling them first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var question: Section.Question
    /**
     * A display mode rather than an adapter index: 0 answers, 1 shows results, and any other value
     * renders rows with neither restored picks nor result marks.
     */
    private var position: Int = 0

    fun bind(mQuestion: Section.Question, position: Int) {
        this.question = mQuestion
        this.position = position

        // A new helper is built on every bind and gets the question text view, material and hint
        // layouts plus questionListener.
        var examHintHelper =  ExamHintHelper(context, dataManager)
        examHintHelper
            .bindQuestion(
                itemView.findViewById(ViewIds.tvQuestion),
                itemView.findViewById(ViewIds.layoutQuestionMaterial),
                itemView.findViewById(ViewIds.layoutHintButton),
                mQuestion,
                questionListener
            )

        renderChoices()
    }


    /**
     * Clears the group first so a recycled holder shows only the current question's rows, then
     * adds one row per choice in list order.
     */
    @SuppressLint("SetTextI18n")
    fun renderChoices() {
        itemView.findViewById<LinearLayout>(ViewIds.radioGroup).removeAllViews()
        val list = question.getChoice_list()
        // TypeToken keeps the List<Choice> element type that Gson needs to build typed objects;
        // the raw list must serialize to a JSON array for JSONArray to accept it.
        val turnsType = object : TypeToken<List<Section.Question.Choice>>() {}.type
        val gson = Gson()
        // Round-trip the raw choice list through JSON to get typed choices
        val choices: List<Section.Question.Choice> = gson.fromJson(JSONArray(Gson().toJson(list)).toString(), turnsType)
        // index picks the letter, so choice 0 gets the first alphabet_array entry; more choices
        // than entries throws ArrayIndexOutOfBoundsException.
        choices.forEachIndexed { index, it ->
            val optionLayout =
                LayoutInflater.from(context).inflate(R.layout.view_exam_radio_button, null)

            val title =
                String.format("%s %s", context.resources.getStringArray(R.array.alphabet_array)[index], it.desc)

            val answerId = it.getId()
            // Stays "text" when neither type source is set; "text" and other unlisted values match
            // no media branch below.
            var answerType: String = "text"

            // The choice's own type wins; otherwise fall back to its material's content type
            if (it.getType() != null) {
                answerType = it.getType().toString()
            } else if (it.getMaterial()?.content_type?.code != null) {
                answerType = it.getMaterial()!!.content_type!!.code!!
            }

            // May be null, but the video, audio, PDF and weblink tap handlers assert it, so such a
            // choice without a slot id throws when tapped.
            var slotId = it.getMaterial()?.getSlot_id()
            // Nullable; only result mode asserts it, so answering mode tolerates a missing
            // is_answer.
            var isCorrect = it.is_answer()

            val iconCorrect = optionLayout.findViewById<ImageView>(R.id.iconCheck)

            val btnRadio = optionLayout.findViewById<RadioButton>(R.id.radioButton)
            val tvTitle = optionLayout.findViewById<TextViewCustom>(R.id.tvName)

            val imgAnswer = optionLayout.findViewById<ImageView>(R.id.imgAnswer)

            val btnMaterial = optionLayout.findViewById<LinearLayout>(R.id.btnAnswer)
            val btnMaterialIcon = optionLayout.findViewById<ImageView>(R.id.iconBtnAnswer)
            val btnMaterialText = optionLayout.findViewById<TextViewCustom>(R.id.tvNameBtnAnswer)
            btnMaterialIcon.setColorFilter(Color.parseColor(dataManager.getPrimaryColor()), PorterDuff.Mode.SRC_IN)
            btnMaterialText.applyTextColor(dataManager.getPrimaryColor())

            btnMaterialText.setText(it.getMaterial()?.name)
            // The Int id tag is how bindRadioClick tells this row's button from its siblings.
            btnRadio.tag = answerId
            btnRadio.applyButtonTint(dataManager.getPrimaryColor())
            btnRadio.setTypeface(FontProvider.loadHeaderFont(context))
            btnRadio.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.text_14))

            // radio button text
            if (title.length > 0) {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = title
            }

            // Default full-width params; image, video and audio replace them with 16:9 dimensions,
            // while PDF and weblink pass these to setMargins2.
            var layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

            when (answerType) {
                "material.image" -> {
                    var url: String? = it.getMaterial()?.getUrl()
                    imgAnswer.visibility = View.VISIBLE
                    imgAnswer.loadImage(url)
                    imgAnswer.setOnClickListener { PhotoDisplayActivity.start(activity, url!!) }
                    if (title.length > 0) {
                        layoutParams = LinearLayout.LayoutParams(
                            context.getResources().getDimension(R.dimen.width_16_9_x10).toInt(),
                            context.getResources().getDimension(R.dimen.height_16_9_x10).toInt())
                        ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 0, imgAnswer)
                    }
                }
                "video.video", "audio.audio" -> {
                    // The image view is shown without loading a picture; a tap sends slotId and
                    // the type to questionListener.
                    imgAnswer.visibility = View.VISIBLE
                    imgAnswer.setOnClickListener {
                        questionListener.onResult(slotId!!, answerType)
                    }
                    if (title.length > 0) {
                        layoutParams = LinearLayout.LayoutParams(
                            context.getResources().getDimension(R.dimen.width_16_9_x10).toInt(),
                            context.getResources().getDimension(R.dimen.height_16_9_x10).toInt())
                        ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 0, imgAnswer)
                    }
                }
                "material.pdf" -> {
                    btnMaterial.visibility = View.VISIBLE
                    btnMaterialIcon.setImageResource(R.drawable.ic_v2_document)
                    btnMaterial.setOnClickListener {
                        questionListener.onResult(slotId!!, answerType)
                    }
                    if (title.length > 0) {
                        ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 0, btnMaterial)
                    }
                }
                "material.weblink" -> {
                    btnMaterial.visibility = View.VISIBLE
                    btnMaterialIcon.setImageResource(R.drawable.ic_v2_weblinks)
                    btnMaterial.setOnClickListener {
                        questionListener.onResult(slotId!!, answerType)
                    }
                    if (title.length > 0) {
                        ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 0, btnMaterial)
                    }
                }
            }

            // A fresh full-width object for the whole row, so the 16:9 params given to imgAnswer
            // are not reused.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            ViewDimens.setMargins2(context, layoutParams, 0, 0, 0, 16, optionLayout)

            bindRadioClick(btnRadio, answerId)

            // 0: answering, 1: showing the checked result
            when (position) {
                // Restores the stored answer only while the user has not changed this question;
                // "3.0" truncates to 3, checks id 3 and re-reports it, while a non-numeric answer
                // throws NumberFormatException.
                0 -> {
                    if (!question.is_change() && question.getAnswer() != null) {
                        if (question.getAnswer().toString().length > 0) {
                            if (question.getAnswer().toString().toDouble().toInt() == answerId) {
                                btnRadio.isChecked = true
                                updateAnswerListener.onValueChanged(question.getId().toString(), answerId)
                            }
                        }
                    }

                    // Matches this question's entry by value, as strings, so a stored Int 3 checks
                    // id 3 but a Double 3.0 would not.
                    formAnswer.filter {
                        it.key == question.getId().toString() && it.value.toString() == answerId.toString()
                    }.forEach {
                        btnRadio.isChecked = true
                    }
                }

                // Result mode needs is_answer to be non-null. The answer is compared as a number,
                // e.g. "3.0" against id 3.
                1 -> bindCheckState(iconCorrect, btnRadio, isCorrect!!, answerId, question.getAnswer().toString())
            }

            itemView.findViewById<LinearLayout>(ViewIds.radioGroup).addView(optionLayout)
        }
    }

    /**
     * Rows sit in a plain LinearLayout, so exclusivity is done by hand: the tapped button is
     * checked, every other found RadioButton with a different tag is unchecked, then the question
     * is flagged changed and the id reported.
     */
    fun bindRadioClick(radioButton: RadioButton, answerId: Int) {
        radioButton.setOnClickListener {
            radioButton.isChecked = true
            val radioButtonFinder = RadioButtonFinder()
            val layout = itemView.findViewById<LinearLayout>(ViewIds.radioGroup)
            val relatedRadioButtons = radioButtonFinder.findRadioButtons(layout)

            for (relatedRadioButton in relatedRadioButtons) {
                // Tags are boxed Ints compared by equals, so two choices with the same id stay
                // checked together.
                if (relatedRadioButton.tag != radioButton.tag) {
                    relatedRadioButton.isChecked = false
                }
            }

            // Once set, mode 0 stops restoring from getAnswer on later renders, leaving formAnswer
            // as the only restore source.
            question.set_change(true)
            updateAnswerListener.onValueChanged(question.getId().toString(), answerId)
        }
    }


    /**
     * INVISIBLE keeps the icon's space so rows line up. The correct choice always gets a green
     * check; the choice whose id equals the truncated numeric answer is checked and gets a red
     * error mark if is_correct is explicitly false. A non-numeric answer, including "null",
     * matches nothing.
     */
    @SuppressLint("ResourceAsColor")
    fun bindCheckState(iconBtn: ImageView, radioButton: RadioButton, isCorrect: Boolean, answerId: Int, questionAnswer: String?) {
        iconBtn.visibility = View.INVISIBLE

        if (isCorrect) {
            iconBtn.visibility = View.VISIBLE
            iconBtn.setImageResource(R.drawable.ic_check_green)
        }

        if (questionAnswer != null) {
            if (questionAnswer.toDoubleOrNull()?.toInt() == answerId) {
                radioButton.isChecked = true
                val _isCorrect = question.is_correct()
                if (_isCorrect != null && !_isCorrect) {
                    iconBtn.visibility = View.VISIBLE
                    iconBtn.setImageResource(R.drawable.ic_error)
                    iconBtn.setColorFilter(Color.parseColor(dataManager.getRedColor()), PorterDuff.Mode.SRC_IN)
                }
            }
        }

        // Runs after bindRadioClick set its listener, so this turns clicking off for result rows.
        radioButton.isClickable = false
    }

}
