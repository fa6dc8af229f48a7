/*
 * Binds the comment section of the learning result form and keeps the typed comment in the shared
 * formInfo map under "learning_result_comment". Construction runs updateVisibility. It collapses
 * the root view's layout height when the answer list lacks the comment key, and otherwise calls
 * bindView. bindView fills the title, prefills the text from formInfo, shows a character counter
 * and the required marker, and switches to a read-only note when the submit button is hidden. A
 * text watcher then writes every edit back to formInfo, refreshes the counter and registers a
 * focus listener that passes formInfo to TextChangeListener.onAnswerCleared.
 */
package app.learning.holder

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.LearningResult
import java.util.Locale

class LearningCommentHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningResult: LearningResult,
    private val formInfo: HashMap<String, Any>,
    private val textChangeListener: LearningResultViewHolder.TextChangeListener
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Used only in the counter text here. This code does not trim or block input past this
         * length.
         */
        private const val MAX_CHARS = 200
    }

    private fun isSubmitHidden(): Boolean = !learningResult.is_show_submit_button

    init {
        updateVisibility()
    }

    /**
     * This also works as the entry point for rebinding, since every visible path goes through
     * bindView.
     */
    fun updateVisibility() {
        if (!learningResult.answer_list.contains("learning_result_comment")) {
            itemView.rootView.layoutParams.height = 0
        } else {
            bindView()
        }
    }

    /**
     * Reads the current text from the edit field, not from formInfo, though the watcher keeps the
     * two in step once it has been attached.
     */
    fun getCommentText(): String {
        return itemView.findViewById<EditTextCustom>(ViewIds.editComment).text.toString()
    }

    fun getFormInfo(): HashMap<String, Any> {
        return formInfo
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    fun getLearningResult(): LearningResult {
        return learningResult
    }

    fun getTextChangeListener(): LearningResultViewHolder.TextChangeListener {
        return textChangeListener
    }

    /**
     * This only acts when visible is true. Passing false leaves the comment layout's visibility
     * unchanged.
     */
    fun setContainerVisible(visible: Boolean) {
        if (visible) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutComment).visibility =
                View.VISIBLE
        }
    }

    fun bindView() {

        itemView.findViewById<TextViewCustom>(ViewIds.tvCommentTitle).text =
            dataManager.getDict("learning_result_comment").uppercase(Locale.getDefault())

        // The prefill runs before the text watcher is attached further down, so restoring a saved
        // comment does not write it back to formInfo or attach the focus listener.
        if (formInfo["learning_result_comment"] != null) {
            itemView.findViewById<EditTextCustom>(ViewIds.editComment)
                .setText(formInfo["learning_result_comment"].toString())
        }

        //REGION Comment character limit
        val length = itemView.findViewById<EditTextCustom>(ViewIds.editComment).text.length
        // The counter reads as length/limit followed by the dictionary label. For example, a
        // 12-character prefill shows "12/200 " plus the "character_limit" text.
        itemView.findViewById<TextViewCustom>(ViewIds.tvCharacterCount).text =
            String.format(
                "%d/%s %s",
                length,
                MAX_CHARS.toString(),
                dataManager.getDict("character_limit")
            )
        // ENDREGION

        val hasComment = learningResult.answer_list.contains("learning_result_comment")
        // The required marker depends on a separate list from the one that decides whether the
        // section is shown at all.
        val hasRequired =
            learningResult.require_answer_list.contains("learning_result_comment")

        if (hasRequired) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
        }

        // When reached through updateVisibility, hasComment is always true, so this branch only
        // hides the layout when bindView is called directly.
        if (!hasComment) itemView.findViewById<LinearLayout>(ViewIds.layoutComment)
            .setVisibility(
                View.GONE
            )
        else itemView.findViewById<LinearLayout>(ViewIds.layoutComment).setVisibility(
            View.VISIBLE
        )

        // Read-only mode hides the editor and counter and shows the note instead, but the text
        // watcher below is still attached.
        if (isSubmitHidden()) {

            itemView.findViewById<EditTextCustom>(ViewIds.editComment).visibility =
                View.GONE

            itemView.findViewById<TextViewCustom>(ViewIds.tvCharacterCount).visibility =
                View.GONE

            itemView.findViewById<TextViewCustom>(ViewIds.tvNote).visibility =
                View.VISIBLE


            if (!learningResult.note.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNote).text =
                    learningResult.note
            } else {
                // A "-" placeholder is shown when the note is null or empty, so the note line is
                // never blank.
                itemView.findViewById<TextViewCustom>(ViewIds.tvNote).text = "-"
            }
        }

        // The watcher is added on every bindView call, and it keeps formInfo and the counter in
        // step with user edits from this point on.
        itemView.findViewById<EditTextCustom>(ViewIds.editComment)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Every keystroke stores the full current text as a String, replacing any
                    // earlier value under the same key.
                    formInfo["learning_result_comment"] = s.toString()
                    // The focus listener is set again on each text change. It calls
                    // onAnswerCleared with the whole formInfo map on any focus gain or loss,
                    // whatever the current text is.
                    itemView.findViewById<EditTextCustom>(ViewIds.editComment)
                        .setOnFocusChangeListener({ v: View?, hasFocus: Boolean ->
                            textChangeListener.onAnswerCleared(
                                formInfo
                            )
                        })
                }

                override fun afterTextChanged(s: Editable) {

                    // The same format as the initial counter, using the edited length, so typing a
                    // 13th character shows "13/200".
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCharacterCount).text =
                        String.format(
                            "%d/%s %s",
                            s.length,
                            MAX_CHARS.toString(),
                            dataManager.getDict("character_limit")
                        )
                }
            })
    }
}
