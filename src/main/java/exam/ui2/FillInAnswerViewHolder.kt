/*
 * Binds one fill-in-the-blank exam question in a RecyclerView. bind stores the question and lets
 * ExamHintHelper draw the prompt. It then inflates one view per choice, each with an optional
 * caption and a tappable image, attaches a text watcher and restores the answer. Typed text goes
 * out through updateAnswerListener, keyed by the question id as a string. formAnswer, keyed the
 * same way, supplies text entered earlier. The holder is reused across questions, so each bind
 * clears the choices, the text and the old watcher before filling them again.
 */
package exam.ui2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.base.ValueListener
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.ExamHintHelper
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.ViewDimens
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.ImageLoader
import extensions.ViewStyler
import org.json.JSONArray

class FillInAnswerViewHolder(val context: Context, itemView: View, val mDataManager: DataManager, val formAnswer: HashMap<String, Any>, val updateAnswerListener: ValueListener, private val questionListener: ResultCallback) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The cast throws ClassCastException at construction if the context is not an Activity. The
     * activity is needed only to open the photo viewer.
     */
    private var activity: Activity = context as Activity

    /**
     * Set by bind. bindChoices, bindAnswer and the watcher all read it, so calling them before
     * bind throws UninitializedPropertyAccessException.
     */
    lateinit var mQuestion: Section.Question

    /**
     * Kept so that setupListeners can detach the previous watcher. Otherwise every rebind would
     * add another watcher, and each one would report the same edit again.
     */
    private var answerWatcher: TextWatcher? = null
    private fun bindChoices() {
        val gson = Gson()
        val type = object : TypeToken<List<Section.Question.Choice>>() {}.type

        // Round-trips the choice list through Gson JSON to get a typed List<Choice>, whatever type
        // getChoice_list() returns.
        val json = JSONArray(gson.toJson(mQuestion.getChoice_list()))
        val arrChoice = gson.fromJson<List<Section.Question.Choice>>(json.toString(), type)

        // Drops the choice views left from the question this holder showed before.
        itemView.findViewById<LinearLayout>(ViewIds.layoutChoices).removeAllViews()
        for (choice in arrChoice) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_exam_fill_in_answer, null)

            val name = choice.getDesc()
            // The choice's own type wins, then its material's content-type code, then "text". For
            // example, a choice with no type whose material code is "material.image" takes the
            // image branch.
            val cType = choice.getType() ?: (choice.getMaterial()?.getContent_type()?.code ?: "text")

            val txtName = view.findViewById<TextViewCustom>(R.id.tvName)
            val imgAnswer = view.findViewById<ImageView>(R.id.imgAnswer)
            val iconBtnAnswer = view.findViewById<ImageView>(R.id.iconBtnAnswer)
            val tvNameBtnAnswer = view.findViewById<TextViewCustom>(R.id.tvNameBtnAnswer)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            iconBtnAnswer.setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()), PorterDuff.Mode.SRC_IN)
            ViewStyler.applyTextColor(tvNameBtnAnswer, mDataManager.getPrimaryColor())
            tvNameBtnAnswer.setText(choice.getMaterial()?.getName())

            // Each view is freshly inflated, so an empty description just leaves the caption in
            // its layout state.
            if (name.isNotEmpty()) {
                txtName.setVisibility(View.VISIBLE)
                txtName.setText(name)
            }

            // Only "material.image" gets special handling; any other type adds no image.
            when (cType) {
                "material.image" -> {
                    val imageUrl = choice.getMaterial()?.getUrl()

                    imgAnswer.setVisibility(View.VISIBLE)
                    ImageLoader.loadImage(imgAnswer, imageUrl)
                    imgAnswer.setOnClickListener() {
                        // The !! throws NullPointerException on tap if the material has no URL.
                        onPhotoClick(this, imageUrl!!, it)
                    }

                    if (name.isNotEmpty()) {
                        val layoutParams = LinearLayout.LayoutParams(context.resources.getDimension(R.dimen.width_16_9_x10).toInt(),  context.resources.getDimension(R.dimen.height_16_9_x10).toInt())
                        ViewDimens.setMargins(context, layoutParams, 0, 8, 0, 0, imgAnswer)
                    }

                }
            }

            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            ViewDimens.setMargins(context, params, 0,0,0,16, view)
            itemView.findViewById<LinearLayout>(ViewIds.layoutChoices).addView(view)
        }
    }

    private fun onPhotoClick(holder: FillInAnswerViewHolder, imageUrl : String, it : View) {
        PhotoDisplayActivity.start(holder.activity, imageUrl)
    }

    fun bind(mQuestion: Section.Question) {
        this.mQuestion = mQuestion

        val examHintHelper = ExamHintHelper(context, mDataManager)
        val lblDetail: TextViewCustom = itemView.findViewById(ViewIds.tvQuestion)
        val vDetail: LinearLayout = itemView.findViewById(ViewIds.layoutQuestionMaterial)
        val imgFilter: LinearLayout = itemView.findViewById(ViewIds.layoutQuestionInfo)

        examHintHelper.bindQuestion(lblDetail, vDetail, imgFilter, mQuestion, questionListener)


        bindChoices()

        setupListeners()

        bindAnswer()
    }

    fun bindAnswer() {
        val editText = itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer)
        val hint_answer: String = String.format("%s...", mDataManager.getDict("your_answer"))

        editText.setHint(hint_answer)

        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswerLabel).setText(mDataManager.getDict("answer"))

        // The stored answer is restored only while the question is unedited. Restoring it calls
        // setText with the watcher attached, which sets is_change to true, so later binds skip
        // this block.
        if (!mQuestion.is_change()) {
            val answer = mQuestion.getAnswer()?.toString()
            if (answer != null) {
                if (answer.length > 0) {
                    itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setText(answer)
                    // The watcher has already reported this text; this call reports it a second
                    // time.
                    updateAnswerListener.onValueChanged(mQuestion.getId().toString(), answer)
                }
            }
        }

        // A HashMap has unique keys, so at most one entry matches. For question id 42 that is key
        // "42", and its value replaces any text set above.
        val formAnswerFiltered = formAnswer.filterKeys { it == mQuestion.getId().toString() }

        for (formAnswer in formAnswerFiltered) {
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setText(formAnswer.value.toString())
        }

    }

    /**
     * bind calls this before bindAnswer so that the watcher is attached when the answer is
     * restored, and reports it.
     */
    fun setupListeners() {
        val edtAnswer = itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer)
        // Detaching first lets the next setText clear the field without marking the new question
        // as changed or reporting an empty answer.
        answerWatcher?.let { edtAnswer.removeTextChangedListener(it) }
        // The field is cleared while no watcher is attached, so a recycled holder drops the
        // previous question's text without reporting it.
        edtAnswer.setText("")
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Every change marks the question as changed and reports the current text under the
            // question id, including "" when the field is emptied.
            override fun afterTextChanged(editable: Editable) {
                mQuestion.set_change(true)
                val text = editable.toString()
                if (text.length == 0) {
                    updateAnswerListener.onValueChanged(mQuestion.getId().toString(), "")
                } else {
                    updateAnswerListener.onValueChanged(mQuestion.getId().toString(), text)
                }
            }
        }
        answerWatcher = watcher
        edtAnswer.addTextChangedListener(watcher)

        // A tap anywhere on the input area focuses the answer field and opens the keyboard.
        itemView.findViewById<RelativeLayout>(ViewIds.layoutAnswerInput).setOnClickListener {
            itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).requestFocus()
            KeyboardUtil.showKeyboard(itemView.context)
        }
    }

}
