/*
 * Binds one review to a RecyclerView row: bindReview stores the message and then populateViews
 * fills the row's name, picture, rating and text views from it. With no account, the name comes
 * from the "anonymous" dictionary entry and the picture is tinted with the primary colour. With an
 * account, the full name is shown and the picture is loaded, or tinted when the account has no
 * image.
 */
package app.review

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import extensions.ImageLoader
import extensions.ViewStyler

class ReviewViewHolder(context: Context, mDataManager: DataManager, itemView: View) : RecyclerView.ViewHolder(itemView) {

    val dataManager: DataManager = mDataManager
    private lateinit var reviewMessage: ReviewMessage

    /**
     * Must run before populateViews, because reviewMessage is lateinit and reading it unset throws
     * UninitializedPropertyAccessException.
     */
    fun bindReview(mReviewMessage: ReviewMessage) {
        reviewMessage = mReviewMessage
        populateViews()
    }

    fun populateViews() {
        itemView.let {
            var userNameTxt = itemView.findViewById(ViewIds.txUserName) as TextViewCustom
            ViewStyler.applyPrimaryColor(userNameTxt, dataManager.primaryColor)
            val userThumb = itemView.findViewById(ViewIds.imgProfile) as ImageView
            val account = reviewMessage.account

            if (account == null) {
                userNameTxt.text = dataManager.getDict("anonymous")
                // dataManager.primaryColor must be a string Color.parseColor accepts, or it throws
                // IllegalArgumentException.
                userThumb.setColorFilter(Color.parseColor(dataManager.primaryColor))
            } else {
                // Two spaces separate the names.
                userNameTxt.text = String.format("%s  %s",
                        account.first_name, account.last_name)

                if (account.image != null) {
                    ImageLoader.load(userThumb, account.image)
                } else {
                    userThumb.setColorFilter(Color.parseColor(dataManager.primaryColor))
                }
            }

            val ratingBar = itemView.findViewById(ViewIds.ratingBar) as RatingBar
            // score must be non-null here, because the !! assertion throws NullPointerException
            // otherwise.
            ratingBar.rating = reviewMessage.score!!.toFloat()

            val reviewTxt = itemView.findViewById(ViewIds.txReviewMessage) as TextViewCustom
            reviewTxt.text = reviewMessage.message
        }
    }
}
