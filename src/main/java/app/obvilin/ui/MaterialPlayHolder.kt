/*
 * Binds a material's play header. It loads the image, hides the info block, background and header
 * icon, and decides whether the play area is shown. Taps on the play area go to PlayListener. PDF
 * materials get an eye icon with zero margins, and other types get a margin of 6 in the first
 * margin argument. Binding runs once from the constructor.
 */
package app.obvilin.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.util.ViewDimens
import extensions.loadImage
import extensions.setIconResource

class MaterialPlayHolder(
    context: Context,
    itemView: View,
    val playListener: PlayListener,
    mDataManager: DataManager,
    private val mObviLin: ObviLin,
    val isPlayable: Boolean
) : RecyclerView.ViewHolder(itemView) {
    interface PlayListener {
        fun onPlayClicked()
    }

    companion object {
        private fun onPlayClick(holder: MaterialPlayHolder, view: View) {
            holder.playListener.onPlayClicked()
        }
    }

    init {
        bind()
    }

    fun bind() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutHeaderInfo).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.imgBackground).visibility = View.GONE
        // When playable and enrollment is not required, the play area is hidden if the condition
        // is missing, not clickable, a dependency or case -2; otherwise it keeps its layout
        // visibility. When not playable, it is shown exactly when enrollment is not required.
        if (isPlayable) {
            if (!mObviLin.enrollment_required) {
                val enrollCondition = mObviLin.enroll_condition
                if (enrollCondition == null || !enrollCondition.is_clickable ||
                    enrollCondition.is_dependency || enrollCondition.case == -2
                ) {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutPlay).visibility = View.GONE
                }
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutPlay).visibility = View.GONE
            }
        } else if (!mObviLin.enrollment_required) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutPlay).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutPlay).visibility = View.GONE
        }
        // Any present, non-clickable condition hides the play area, whichever branch ran above.
        if (mObviLin.enroll_condition != null && mObviLin.enroll_condition?.is_clickable == false) {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutPlay).visibility = View.GONE
        }
        itemView.findViewById<ImageView>(ViewIds.img_header).apply {
            loadImage(mObviLin.image)
        }
        itemView.findViewById<ImageView>(ViewIds.imgHeaderIcon).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.imgCenter_layoutCenter).apply {
            val imgParams = layoutParams as ConstraintLayout.LayoutParams

            if (mObviLin.content_type?.code == "material.pdf") {
                itemView.findViewById<ImageView>(ViewIds.imgCenter_layoutCenter)
                    .setIconResource(R.drawable.ic_new_eye)
                ViewDimens.setMargins(
                    itemView.context,
                    imgParams,
                    0,
                    0,
                    0,
                    0,
                    itemView.findViewById(ViewIds.imgCenter_layoutCenter)
                )
            } else {
                ViewDimens.setMargins(
                    itemView.context,
                    imgParams,
                    6,
                    0,
                    0,
                    0,
                    itemView.findViewById(ViewIds.imgCenter_layoutCenter)
                )
            }
        }
        // The listener is attached even when the play area is hidden, so it fires only if the area
        // later becomes visible.
        itemView.findViewById<ConstraintLayout>(ViewIds.layoutPlay).setOnClickListener {
            onPlayClick(this, it)
        }
    }
}
