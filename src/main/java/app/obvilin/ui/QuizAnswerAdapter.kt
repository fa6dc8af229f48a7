/*
 * Supplies rows for a quiz answer list: each QuizAnswer becomes a row with its text, its percent
 * and a progress bar. Rows marked is_answer show the correct mark and progressCorrect. Other rows
 * hide the mark and show progressIncorrect. Null entries in the list are allowed and render as an
 * empty answer at 0%.
 */
package app.obvilin.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ProgressBar

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse.QuizAnswer

import app.pdf.MathUtils

class QuizAnswerAdapter(
    context: Context,
    val mAnswerList: ArrayList<QuizAnswer?>
) : BaseAdapter() {

    override fun getCount(): Int {
        return mAnswerList.size
    }

    override fun getItem(position: Int): QuizAnswer? {
        return mAnswerList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every call inflates a fresh vh_quiz_choice row and ignores convertView; the annotation
     * silences the lint check for that pattern.
     */
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater =
            parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val vh = inflater.inflate(R.layout.vh_quiz_choice, null)

        if (mAnswerList[position]?.is_answer == true) {
            vh.findViewById<ImageView>(ViewIds.imgCorrect).visibility = View.VISIBLE
        } else {
            vh.findViewById<ImageView>(ViewIds.imgCorrect).visibility = View.GONE
        }
        vh.findViewById<TextViewCustom>(ViewIds.tvAnswer).text =
            mAnswerList[position]?.value ?: ""
        // percent is formatted with %s, so a Float 37.5 shows as "37.5%" and 40f shows as "40.0%".
        // A null entry shows "0%".
        vh.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format(
            "%s%%",
            if (mAnswerList[position] == null)
                0
            else
                mAnswerList[position]!!.percent
        )
        // Both bars get the same value from MathUtils.ceilToInt; only the visibility below decides
        // which one is seen.
        vh.findViewById<ProgressBar>(ViewIds.progressCorrect).progress =
            MathUtils.ceilToInt(if (mAnswerList[position] == null) 0f else mAnswerList[position]!!.percent)
        vh.findViewById<ProgressBar>(ViewIds.progressIncorrect).progress =
            MathUtils.ceilToInt(if (mAnswerList[position] == null) 0f else mAnswerList[position]!!.percent)
        if (mAnswerList[position]?.is_answer == true) {
            vh.findViewById<ProgressBar>(ViewIds.progressCorrect).visibility = View.VISIBLE
            vh.findViewById<ProgressBar>(ViewIds.progressIncorrect).visibility = View.GONE
        } else {
            vh.findViewById<ProgressBar>(ViewIds.progressCorrect).visibility = View.GONE
            vh.findViewById<ProgressBar>(ViewIds.progressIncorrect).visibility = View.VISIBLE
        }
        return vh
    }
}
