/*
 * Binds a question title row by handing its question text, material and hint views, with the
 * question and the result callback, to an ExamHintHelper built from the context and DataManager.
 * The holder stores nothing between binds.
 */
package questionname

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ResultCallback
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.util.ExamHintHelper

/**
 * The title row of a matching question: its text and material, bound by ExamHintHelper.
 */
class QuestionNameViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val questionListener: ResultCallback
) : RecyclerView.ViewHolder(itemView) {

    fun bind(question: Section.Question) {
        // A new helper is created for every bind, and the three views are looked up each time.
        ExamHintHelper(context, dataManager).bindQuestion(
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionHint),
            question,
            questionListener
        )
    }
}
