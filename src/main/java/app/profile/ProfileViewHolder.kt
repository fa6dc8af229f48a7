/*
 * Builds one profile card as a RecyclerView row and binds everything once from the constructor:
 * the name, a dictionary label, the profile image, and a menu whose buttons depend on the
 * DataManager's feature flags. The position argument is shown as the point count with its unit.
 * Taps go to a ProfileClickListener: the card to onProfileClicked and the learning-history button
 * to onLearningHistoryClicked.
 */
package app.profile

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.util.ViewDimens
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader
import extensions.ViewStyler
import app.decoration.PluralFormatter
import java.text.NumberFormat
import java.util.Locale

class ProfileViewHolder(context: Context, view: View, val dataManager: DataManager, val profile: Profile?, private val position: Int, val clickListener: ProfileClickListener, isPortrait: Boolean) : RecyclerView.ViewHolder(view) {

    /**
     * Binding runs in the constructor, so each holder shows the profile and position it was built
     * with. Nothing else calls bindView, so new data needs a new holder.
     */
    init {

        bindView()

    }

    private fun bindView() {

        val view = itemView
        // The cast requires the item view to already carry RecyclerView.LayoutParams; otherwise it
        // throws ClassCastException.
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams

        ViewDimens.instance.setMargins2(view.context, layoutParams, 16, 16, 16, 16, itemView)

        val cardProfile = view.findViewById<CardView>(ViewIds.rootview)

        ViewStyler.setCardBackground(cardProfile, R.color.white)

        val txtProfileName = view.findViewById<TextViewCustom>(ViewIds.txtProfileName)

        // A null profile or null name part becomes an empty string. First name "Ann" with a null
        // last name gives "Ann ", and a null profile gives a single space.
        val first_name = if (profile?.first_name == null) {
            ""
        } else {
            profile?.first_name
        }

        val last_name = if (profile?.last_name == null) {
            ""
        } else {
            profile?.last_name
        }

        txtProfileName.text = String.format("%s %s", first_name, last_name)

        val txtProfileDetail = view.findViewById<TextViewCustom>(ViewIds.txtProfileDetail)
        txtProfileDetail.text = dataManager.getDict("view_profile")

        val imgProfile = view.findViewById<CircleImageView>(ViewIds.imgProfile)
        ImageLoader.loadImage(imgProfile, dataManager.imageProfile)

        // The whole menu is GONE only when both features are off. Otherwise each button whose
        // feature is off turns INVISIBLE, which keeps its space so the other button stays in
        // place.
        if (!dataManager.learningHistoryIsEnabled && !dataManager.gamificationIsEnable) {
            view.findViewById<ConstraintLayout>(ViewIds.layoutMenu).visibility = View.GONE
        } else {

            view.findViewById<ConstraintLayout>(ViewIds.layoutMenu).visibility = View.VISIBLE

            if (dataManager.learningHistoryIsEnabled) {
                view.findViewById<LinearLayout>(ViewIds.btnLearningHistory).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(ViewIds.btnLearningHistory).visibility = View.INVISIBLE
            }

            if (dataManager.gamificationIsEnable) {

                view.findViewById<LinearLayout>(ViewIds.btnPoint).visibility = View.VISIBLE
                ViewStyler.setStrokeBackground(view.findViewById<LinearLayout>(ViewIds.btnPoint), 2, R.color.gray, R.color.background)

                // Formats position with US grouping, so 12345 reads "12,345". The same number goes
                // to pickChoice to choose the unit text from the "point_unit" entry.
                view.findViewById<TextViewCustom>(ViewIds.txtPoint).text = NumberFormat.getNumberInstance(Locale.US).format(position)
                view.findViewById<TextViewCustom>(ViewIds.txtPointUnit).text = PluralFormatter.instance.pickChoice(dataManager.getDict("point_unit"), position)

            } else {
                view.findViewById<LinearLayout>(ViewIds.btnPoint).visibility = View.INVISIBLE
            }

        }

        // The listener is set whether or not the button is shown.
        view.findViewById<LinearLayout>(ViewIds.btnLearningHistory).setOnClickListener { onLearningHistoryClick(it) }

        itemView.setOnClickListener {
            onCardClick(itemView)
        }

    }

    private fun onLearningHistoryClick(view: View) {

        clickListener.onLearningHistoryClicked()

    }

    private fun onCardClick(view: View?) {
        clickListener.onProfileClicked()
    }

    interface ProfileClickListener {
        fun onProfileClicked()
        fun onLearningHistoryClicked()
    }
}
