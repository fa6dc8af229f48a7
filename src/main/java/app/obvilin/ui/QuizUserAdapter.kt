/*
 * Shows each user's avatar, name and quiz answer from userList in a plain list, using positions
 * directly as item ids.
 */
package app.obvilin.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import extensions.ImageLoader
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import de.hdodenhof.circleimageview.CircleImageView

class QuizUserAdapter(context: Context, val userList: ArrayList<UgcMainResponse.UserAnswerQuiz>) : BaseAdapter() {

    override fun getItem(position: Int): UgcMainResponse.UserAnswerQuiz {
        return userList[position]
    }

    override fun getCount(): Int {
        return userList.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is not reused, which is why the
        // ViewHolder lint check is suppressed.
        val rowView = (parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.vh_quiz_user_list, null)
        ImageLoader.loadImage(
            rowView.findViewById<CircleImageView>(ViewIds.imgImage),
            userList[position].account?.image
        )

        rowView.findViewById<TextViewCustom>(ViewIds.tv_name).text = userList[position].account?.name

        // The label already ends in a space, so a value of "B" shows as "Answer : B".
        rowView.findViewById<TextViewCustom>(ViewIds.tv_answer).text = String.format("%s: %s", "Answer ", userList[position].value)

        return rowView
    }
}
