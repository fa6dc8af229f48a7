/*
 * Shows up to four answer choices of one quiz question, with one QuizAnswerViewHolder per choice.
 * setData must run before the RecyclerView asks for a count, because mChoice and the other
 * lateinit fields are read there. onBindViewHolder then passes each holder its position, the
 * choice at that position, mChoice.answer, the answered flag and the click listener.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse

import app.obvilin.ui.QuizAnswerViewHolder

import extensions.ViewInflater

class QuizChoiceAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_FIRST = 1
    }

    private lateinit var mDataManager: DataManager

    private lateinit var mChoice: UgcMainResponse.QuizChoice

    private var isAnswered = false

    private lateinit var quizClickListener: QuizAnswerViewHolder.QuizClickListener

    private val answers = HashMap<Int, Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder's flag is false for VIEW_TYPE_FIRST and true otherwise; getItemViewType
        // returns VIEW_TYPE_FIRST for every position.
        return if (viewType == VIEW_TYPE_FIRST) {
            val rowView = ViewInflater.inflate(parent, R.layout.vh_preview_quiz_flashcard)
            QuizAnswerViewHolder(rowView, false)
        } else {
            val rowView = ViewInflater.inflate(parent, R.layout.vh_preview_quiz_flashcard)
            QuizAnswerViewHolder(rowView, true)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuizAnswerViewHolder) {
            // The !! holds because getItemCount is 0 when choice is null, and the cap of four
            // keeps position inside the list.
            holder.bindQuizAnswer(
                position,
                mDataManager,
                mChoice.choice!![position],
                mChoice.answer,
                isAnswered,
                quizClickListener
            )
        }
    }

    fun setData(context: Context, mDataManager: DataManager, mChoice: UgcMainResponse.QuizChoice,
                isAnswered: Boolean, quizClickListener: QuizAnswerViewHolder.QuizClickListener) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.mChoice = mChoice
        // This one flag is handed to every row at bind time, so changing it needs setData and a
        // rebind to show.
        this.isAnswered = isAnswered
        this.quizClickListener = quizClickListener
    }

    // At most four choices are shown
    override fun getItemCount(): Int {
        // For example, 6 choices give 4 rows, 3 give 3, and a null choice list gives 0.
        return if (mChoice.choice?.size ?: 0 <= 4) mChoice.choice?.size ?: 0 else 4
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_FIRST
    }

    lateinit var context: Context

    lateinit var activity: Activity
}
