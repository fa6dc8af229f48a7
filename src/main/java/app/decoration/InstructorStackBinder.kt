package app.decoration

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateGroupList
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import extensions.ImageLoader

/**
 * The overlapping avatar stack of a card: up to four round images; with more than four people the
 * fourth slot shows "+n" for the rest. Also the dot row under the news banner pager.
 */
object InstructorStackBinder {

    fun bind(
        context: Context, layoutImageStack: View,
        imgStack1: ImageView, imgStack2: ImageView, imgStack3: ImageView, imgStack4: ImageView,
        layoutImageStack4: View, tvAmount: TextView, instructors: List<Instructor>
    ) {
        // No instructors leaves no stack to show.
        layoutImageStack.visibility = if (instructors.isEmpty()) View.GONE else View.VISIBLE
        bindImages(imgStack1, imgStack2, imgStack3, imgStack4, layoutImageStack4, tvAmount, instructors.map { it.image })
    }

    fun bindInstructors(
        context: Context, layoutImageStack: View,
        imgStack1: ImageView, imgStack2: ImageView, imgStack3: ImageView, imgStack4: ImageView,
        layoutImageStack4: View, tvAmount: TextView, instructors: List<Instructor>
    ) = bind(context, layoutImageStack, imgStack1, imgStack2, imgStack3, imgStack4, layoutImageStack4, tvAmount, instructors)

    fun bindStack(
        imgStack1: ImageView, imgStack2: ImageView, imgStack3: ImageView, imgStack4: ImageView,
        layoutImageStack4: View, tvAmount: TextView, collaborators: List<CollaborateGroupList>
    ) = bindImages(imgStack1, imgStack2, imgStack3, imgStack4, layoutImageStack4, tvAmount, collaborators.map { it.image })

    private fun bindImages(
        imgStack1: ImageView, imgStack2: ImageView, imgStack3: ImageView, imgStack4: ImageView,
        layoutImageStack4: View, tvAmount: TextView, images: List<String?>
    ) {
        val views = listOf(imgStack1, imgStack2, imgStack3, imgStack4)
        for (i in views.indices) {
            if (i < images.size) {
                views[i].visibility = View.VISIBLE
                ImageLoader.loadCircleImage(views[i], images[i])
            } else {
                views[i].visibility = View.GONE
            }
        }
        layoutImageStack4.visibility = if (images.size >= 4) View.VISIBLE else View.GONE
        // With five or more people the fourth image carries the count of the others, e.g. "+3".
        if (images.size > 4) {
            tvAmount.text = "+" + (images.size - 3)
            tvAmount.visibility = View.VISIBLE
        } else {
            tvAmount.visibility = View.GONE
        }
    }

    /**
     * The banner dots: one dot per image (at most ten), the one at the one-based position in the
     * primary colour and the others grey.
     */
    fun bind(
        context: Context, dataManager: DataManager,
        img1: ImageView, img2: ImageView, img3: ImageView, img4: ImageView, img5: ImageView,
        img6: ImageView, img7: ImageView, img8: ImageView, img9: ImageView, img10: ImageView,
        layout1: View, layout2: View, layout3: View, layout4: View, layout5: View,
        layout6: View, layout7: View, layout8: View, layout9: View, layout10: View,
        images: List<NewsUpdate.Image>, position: Int
    ) {
        val dots = listOf(img1, img2, img3, img4, img5, img6, img7, img8, img9, img10)
        val layouts = listOf(layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10)
        for (i in dots.indices) {
            layouts[i].visibility = if (i < images.size) View.VISIBLE else View.GONE
            if (i == position - 1) {
                dots[i].setColorFilter(Color.parseColor(dataManager.primaryColor))
            } else {
                dots[i].setColorFilter(ContextCompat.getColor(context, R.color.gray))
            }
        }
    }
}
