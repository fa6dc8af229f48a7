/*
 * Shows up to five quiz option rows for one flash-card quiz. Each row is a QuizOptionHolder, bound
 * through bindOption with the DataManager, quiz count, answer map and click listener that
 * setupQuiz stored.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.obvilin.ui.QuizOptionHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import extensions.inflate
import logging.Logger

class FlashCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setupQuiz is the only place that sets these two lateinit fields, so binding a row before it
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var quizClickListener: QuizOptionHolder.QuizOptionListener
    /**
     * Sets both the row count and the view type; it stays 3 until setupQuiz replaces it.
     */
    private var quizCount = 3
    /**
     * setupQuiz stores the caller's own map rather than a copy, and bindOption receives that same
     * object.
     */
    private var formAnswers : HashMap<Int,String> = hashMapOf()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is QuizOptionHolder -> {
                holder.bindOption(position,mDataManager,quizCount,formAnswers,quizClickListener)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both branches inflate the same layout and differ only in the boolean given to
        // QuizOptionHolder: false for VIEW_TYPE_SMALL, true otherwise.
        return if (viewType == VIEW_TYPE_SMALL) {
            QuizOptionHolder(parent.inflate(R.layout.vh_quiz_flashcard), false)
        }else{
            QuizOptionHolder(parent.inflate(R.layout.vh_quiz_flashcard), true)
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    fun setupQuiz(context: Context, mDataManager: DataManager, quizCount: Int, formAnswer: HashMap<Int, String>, quizClickListener: QuizOptionHolder.QuizOptionListener) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.quizCount = quizCount
        this.formAnswers = formAnswer
        this.quizClickListener = quizClickListener
        Logger.log("QuizSize${quizCount}")

    }

    /**
     * The row count is capped at five, so a quizCount of 7 gives 5 rows and a quizCount of 3 gives
     * 3.
     */
    override fun getItemCount(): Int {
        return if (quizCount > 5) {
            5
        }else{
            quizCount
        }


    }

    /**
     * The type ignores position, so every row gets the same one: a count of 5 or more gives
     * VIEW_TYPE_LARGE and a count of 4 gives VIEW_TYPE_SMALL.
     */
    override fun getItemViewType(position: Int): Int {
        return  if (quizCount >= 5) {
            VIEW_TYPE_LARGE
        }else{
            VIEW_TYPE_SMALL
        }
    }

    fun setActivity(activity: Activity) {

    }

    fun setContext(context: Context) {

    }
    companion object {
        private const val VIEW_TYPE_SMALL = 1
        private const val VIEW_TYPE_LARGE = 3
    }
}
