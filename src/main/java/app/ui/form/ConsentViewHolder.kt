/*
 * Binds one consent question to a checkbox row and reports each check change, with the question
 * key, to AcceptBoxListener. A single listener built in init reads mQuestionForm when it fires, so
 * it reports the question stored last. bind redoes the checkbox setup only on the first call or
 * for a different question object. The newsletter question takes its initial state from
 * formAnswer["is_subscribe"] and is checked by default.
 */
package app.ui.form

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQuestion

class ConsentViewHolder(
        context: Context,
        itemView: View,
        val mDataManager: DataManager,
        val formAnswer: HashMap<String, String>,
        val acceptBoxListener: AcceptBoxListener)
    : RecyclerView.ViewHolder(itemView) {

    private val context: Context
    /**
     * Stays false until the first bindAcceptBox, which lets bind avoid reading the lateinit
     * mQuestionForm before it has been set.
     */
    private var formBound: Boolean = false
    lateinit var mQuestionForm: BaseQuestion
    private val checkedChangeListener: CompoundButton.OnCheckedChangeListener

    private fun onAcceptChecked(holder: ConsentViewHolder, buttonView: CompoundButton, isChecked: Boolean) {
        holder.acceptBoxListener.onAcceptChanged(holder.mQuestionForm.key.toString(), isChecked)
    }

    /**
     * The cast below throws ClassCastException for a non-Activity context, so construction fails
     * at once.
     */
    init {
        this.context = context
        // the holder expects to be created with an Activity context
        context as Activity
        checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onAcceptChecked(this@ConsentViewHolder, buttonView, isChecked)
        }
    }

    private fun bindAcceptBox() {
        val name = mDataManager.getDict(mQuestionForm.name)
        val key = mQuestionForm.key!!
        // The question whose dictionary name matches "accept_term_and_condition" gets no checkbox
        // setup, so its box keeps whatever state the layout or an earlier bind left.
        if (name != mDataManager.getDict("accept_term_and_condition")) {
            itemView.findViewById<CheckBox>(ViewIds.checkBox).visibility = View.VISIBLE
            ViewStyler.setAccentColor(itemView.findViewById<CheckBox>(ViewIds.checkBox), mDataManager.primaryColor)

            itemView.findViewById<CheckBox>(ViewIds.checkBox).tag = key
            itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).text = name

            // The listener is attached before isChecked is set, so applying the newsletter default
            // also fires onAcceptChanged with that initial value.
            itemView.findViewById<CheckBox>(ViewIds.checkBox).setOnCheckedChangeListener(this.checkedChangeListener)

            if (mQuestionForm.name == "subscribe_newsletter") {
                if (formAnswer["is_subscribe"] != null) {
                    // A stored "1" checks the box and any other integer unchecks it; a non-numeric
                    // value throws NumberFormatException.
                    itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked = formAnswer["is_subscribe"].toString().toInt() == 1
                } else {
                    itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked = true
                }
            }
        }
        // Set even when setup was skipped; later binds configure the box again only when the
        // holder is given a different question.
        formBound = true
    }

    fun bind(mQuestionForm: BaseQuestion, bindableFormData: Boolean) {
        // Short-circuit evaluation skips the lateinit read while formBound is false. The !== test
        // compares identity, so an equal but distinct question object still triggers setup.
        val questionChanged = !formBound || this.mQuestionForm !== mQuestionForm
        this.mQuestionForm = mQuestionForm

        if (questionChanged) {
            bindAcceptBox()
        }
    }

    interface AcceptBoxListener {
        fun onAcceptChanged(name: String, isChecked: Boolean)
    }
}
