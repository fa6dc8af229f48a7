/*
 * Lists a question's choices as tappable rows and highlights one of them. When the question
 * already has answers, the row whose id matches the first answer's choice_id is highlighted.
 * Otherwise the highlight follows selectedPosition, which a tap on a row changes. setup must run
 * first, since choices, dataManager and activity are lateinit, and a tap also restyles the
 * activity's send button.
 */
package question.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.Choice
import extensions.ViewInflater
import extensions.ViewStyler

class ChoiceAdapter: RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder>() {
	lateinit var context: Context
	lateinit var activity: Activity
	lateinit var dataManager: DataManager
	lateinit var choices: ArrayList<Choice>
	private var answers: ArrayList<Answer>? = null
	var hasAnswers = false
	/**
	 * With fewer than 100 choices, no row matches this starting value, so nothing is highlighted
	 * until onChoiceSelected stores a tapped position.
	 */
	var selectedPosition: Int = 99

	override fun onBindViewHolder(holder: ChoiceViewHolder, position: Int) {
		holder.bind(choices[position], position)
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceViewHolder {
		val view = ViewInflater.inflate(parent, R.layout.vh_item_question_list)
		return ChoiceViewHolder(view)
	}

	fun setup(context: Context, dataManager: DataManager, choices: ArrayList<Choice>, answers: ArrayList<Answer>?) {
		this.context = context
		activity = context as Activity
		this.dataManager = dataManager
		this.choices = choices
		this.answers = answers
		// True only when answers is non-null and non-empty; both null and an empty list give
		// false.
		this.hasAnswers = (this.answers == null || answers!!.isEmpty()).not()
	}

	override fun getItemCount(): Int {
		return choices.count()
	}

	inner class ChoiceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

		fun bind(c: Choice, position: Int) {
			itemView.tag = position
			val tvText = itemView.findViewById<TextViewCustom>(ViewIds.tvChoice)
				tvText.text = c.value
			// Every branch sets both text colour and background, so a recycled row never keeps the
			// styling of the row it showed before.
			if (hasAnswers) {
				val tv = itemView.findViewById<TextViewCustom>(ViewIds.tvChoice)
				if (answers == null || answers!!.isEmpty()) {
					if (selectedPosition == position) {
						ViewStyler.setTextColor(tv, R.color.white)
						ViewStyler.setBackground(tv, dataManager.primaryColor)
					} else {
						ViewStyler.setTextColorValue(tv, dataManager.buttonDisableColor)
						ViewStyler.setBackgroundRes(tv, R.color.white)
					}
				} else {

					// the first answer's choice is shown as selected
					if (c.id == (answers?.firstOrNull()?.choice_id ?: false)) {
						// Reached only when the choice id equals the first answer's choice_id.
						// With no first answer the id is compared against false, which never
						// matches, so every row takes the plain style.
						ViewStyler.setTextColor(tv, R.color.white)
						ViewStyler.setBackground(tv, dataManager.primaryColor)
					}else{
						ViewStyler.setTextColorValue(tv, dataManager.buttonDisableColor)
						ViewStyler.setBackgroundRes(tv, R.color.white)
					}
				}

				tv.setOnClickListener { view: View ->
					this.onViewClicked(
						view
					)
				}
			} else {

				val tv = itemView.findViewById<TextViewCustom>(ViewIds.tvChoice)
				if (selectedPosition == position) {
					ViewStyler.setTextColor(tv, R.color.white)
					ViewStyler.setBackground(tv, dataManager.primaryColor)
				}else{
					ViewStyler.setTextColor(tv, R.color.black)
					ViewStyler.setBackgroundRes(tv, R.color.white)
				}

				// The listener captures the position from this bind; each tap rebinds the affected
				// rows through notifyItemChanged, which sets a fresh listener.
				itemView.setOnClickListener { view: View ->
					this.onChoiceSelected(
						position,
						view
					)
				}
			}
		}

		private fun onViewClicked(view: View) {

		}

		private fun onChoiceSelected(position: Int, view: View) {
			// Both the old and new rows are rebound, so the old highlight is cleared and the new
			// one drawn. On the first tap the old position is 99, which matches no row in a
			// shorter list.
			val oldPosition = selectedPosition
			selectedPosition = position

			notifyItemChanged(oldPosition)
			notifyItemChanged(position)
			// The button is looked up in the activity rather than in the row, so setup must have
			// stored an Activity whose layout holds that view.
			val tv = activity.findViewById<TextViewCustom>(ViewIds.btnSendChoice)
			ViewStyler.setBackground(tv, dataManager.primaryColor)
		}
	}
}
