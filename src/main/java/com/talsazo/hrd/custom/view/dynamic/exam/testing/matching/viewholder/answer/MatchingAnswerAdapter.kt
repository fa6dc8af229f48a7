/*
 * Feeds the choices of a matching question to a horizontal list or a two-row grid, labelling each
 * with a letter from a onward and showing it as text or as an image. setupChoices must run before
 * any binding: it stores the list, its size and the context, which must be an Activity.
 * onBindViewHolder picks margins for the item's place in the layout and maps the adapter position
 * to a list index so the grid reads row by row. It stores that index in currentPosition, which
 * bindItem then uses for the letter.
 */
package com.talsazo.hrd.custom.view.dynamic.exam.testing.matching.viewholder.answer

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.ViewDimens

import extensions.ImageLoader
import extensions.ViewInflater

import dialog.PrerequisiteDialog

class MatchingAnswerAdapter :
    RecyclerView.Adapter<MatchingAnswerAdapter.AnswerItemViewHolder>() {

    private lateinit var context: Context
    private lateinit var activity: Activity
    private lateinit var mAnswerGroupList: List<Section.Question.Choice>
    /**
     * Fixed at its first read, so it reflects the count stored by the setupChoices call that came
     * before that read.
     */
    private val lastIndex by lazy {
        choiceCount - 1
    }

    private val startIndex = 0
    /**
     * Written just before bindItem, which reads it for the choice letter.
     */
    private var currentPosition = 0
    private var itemCount = 0
    val choiceCount get() = itemCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerItemViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_exam_testing_matching_answer_item)
        return AnswerItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnswerItemViewHolder, position: Int) {
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        var currentItem = position
        // Items at the start of the layout get 16 in the first margin slot, items at the end get
        // 16 in the third, and the rest get 8. With three choices the middle one, position 1,
        // matches no case and gets no margin call.
        when {
            itemCount == 1 -> {
                ViewDimens.setMargins2(context, layoutParams, 16, 8, 8, 8, holder.itemView)
            }
            itemCount == 2 || itemCount == 3 -> {
                when (currentItem) {
                    startIndex -> {
                        ViewDimens.setMargins2(context, layoutParams, 16, 8, 8, 8, holder.itemView)
                    }
                    lastIndex -> {
                        ViewDimens.setMargins2(context, layoutParams, 8, 8, 16, 8, holder.itemView)
                    }
                }
            }
            currentItem == startIndex -> {
                ViewDimens.setMargins2(context, layoutParams, 16, 8, 8, 8, holder.itemView)
            }
            // In the two-row grid, positions 0 and 1 share the first column. The last column holds
            // two items only for an even count; with 5 choices, position 3 is an inner item and
            // position 4 stands alone as last.
            currentItem == startIndex + 1 -> {
                ViewDimens.setMargins2(context, layoutParams, 16, 8, 8, 8, holder.itemView)
            }
            (currentItem == lastIndex - 1) && !isOddPosition(itemCount) -> {
                ViewDimens.setMargins2(context, layoutParams, 8, 8, 16, 8, holder.itemView)
            }
            (currentItem == lastIndex) -> {
                ViewDimens.setMargins2(context, layoutParams, 8, 8, 16, 8, holder.itemView)
            }
            else -> {
                ViewDimens.setMargins2(context, layoutParams, 8, 8, 8, 8, holder.itemView)
            }
        }
        // In the two-row grid the top row holds the first half of the choices, the bottom row the rest
        if (itemCount > 3) {
            // Even positions fill the top row and odd positions the bottom. For 5 choices
            // round(2.5) is 3, so positions 0 to 4 map to indexes 0, 3, 1, 4, 2.
            currentItem = if (isOddPosition(currentItem)) {
                currentItem / 2 + Math.round((itemCount / 2.0f))
            } else {
                currentItem / 2
            }
        }
        currentPosition = currentItem
        holder.bindItem(mAnswerGroupList[currentPosition])
    }

    inner class AnswerItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindItem(answerItem: Section.Question.Choice) {
            with(itemView) {
                // Adds the list index to the character code of a, so index 0 shows a and index 2
                // shows c.
                findViewById<TextViewCustom>(ViewIds.textViewItemLetter).text = (currentPosition + 97).toChar().toString()
                val answerType = answerItem.type
                // Any other type changes nothing, so the views and the click listener keep
                // whatever an earlier bind set.
                when (answerType) {
                    "text" -> {
                        findViewById<TextViewCustom>(ViewIds.textViewTitle).visibility = View.VISIBLE
                        findViewById<ImageView>(ViewIds.imgChoice).visibility = View.GONE
                        findViewById<TextViewCustom>(ViewIds.textViewTitle).text = answerItem.desc
                        setOnClickListener {
                            PrerequisiteDialog(activity).show(
                                findViewById<TextViewCustom>(ViewIds.textViewItemLetter).text.toString(), answerItem.desc, false
                            )
                        }
                    }
                    "material.image" -> {
                        findViewById<TextViewCustom>(ViewIds.textViewTitle).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.imgChoice).visibility = View.VISIBLE
                        ImageLoader.load(
                            findViewById<ImageView>(ViewIds.imgChoice), answerItem.material!!.url!!
                        )
                        setOnClickListener {
                            PhotoDisplayActivity.start(
                                activity, answerItem.material.url!!
                            )
                        }
                    }
                }
            }
        }
    }

    private fun isOddPosition(index: Int): Boolean {
        return index % 2 != 0
    }

    fun setupChoices(
        context: Context, dataManager: DataManager,
        answerGroupList: List<Section.Question.Choice>
    ) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity, which the dialog and the
        // photo screen are started from.
        this.activity = context as Activity
        this.mAnswerGroupList = answerGroupList
        this.itemCount = answerGroupList.size
    }

    override fun getItemCount() = itemCount
}
