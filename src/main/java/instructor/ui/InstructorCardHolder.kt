/*
 * View holder for one instructor card. It sizes the card once when created and fills the name,
 * photo and click handling on each bind. The width comes from the window width: on API 30 and
 * later the system-bar insets are subtracted, and before that the display's pixel width is used as
 * is. bind looks up its views by id each time and replaces the click listener, so a recycled
 * holder reports the instructor it last showed.
 */
package instructor.ui

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import extensions.loadImage

class InstructorCardHolder(private val context: Context, itemView: View, dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {


    init {
        // each card takes 1/2.7 of the usable screen width
        val width = getScreenWidth()
        // Example: a usable width of 1080 px gives 1080 / 2.7 = 400 px per card, so about 2.7
        // cards are visible at once; the Double result is truncated to an Int.
        itemView.rootView.layoutParams.width = (width / 2.7).toInt()
    }
    private fun getScreenWidth(): Int {
        val width : Int
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            width = windowMetrics.bounds.width() - insets.left - insets.right
        }else {

            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        }
        return width
    }

    fun bind(instructorData: Instructor, clickListener: InstructorClickListener) {
        itemView.findViewById<TextViewCustom>(R.id.tvInstructorName).text = instructorData.name
        val ivInstructor = itemView.findViewById<ImageView>(R.id.imgProfile)

        ivInstructor.loadImage(instructorData.image)
        itemView.setOnClickListener {
            clickListener.onInstructorClick(instructorData)
        }
    }

    interface InstructorClickListener {
        fun onInstructorClick(instructorData: Instructor)
    }

}
