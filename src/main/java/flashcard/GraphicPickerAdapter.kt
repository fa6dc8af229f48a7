/*
 * Feeds the graphic grid from a list of ShapeList entries. Each cell loads its entry's image
 * through ImageLoader, and getItem returns that image string, which the sheet's click handler
 * sends to its listener.
 */
package flashcard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList
import extensions.ImageLoader

class GraphicPickerAdapter(context: Context, mode : Int, imgList : ArrayList<ShapeList>) : BaseAdapter() {
    val images = imgList

    override fun getCount(): Int {
        return images.count()
    }

    /**
     * A null entry or a null image gives null here, and getView passes the same null to
     * ImageLoader.
     */
    override fun getItem(position: Int): String? {
        return images.get(position)?.image
    }

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Every call inflates a new cell.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.vh_graphic_picker_item, null)
        val imgGraphic = rootView.findViewById<ImageView>(ViewIds.imgGraphic)
        ImageLoader.loadImage(imgGraphic, images.get(position)?.image)

        return rootView
    }
}
