/*
 * Feeds a grid of fixed color swatches: each cell shows one hex color from the list, and getItem
 * returns that hex string, which the sheet's background grid passes to its listener when a cell is
 * tapped. Every call to getView inflates a new cell.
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
import extensions.ViewStyler

class ColorPickerAdapter(context: Context) : BaseAdapter() {
    /**
     * List order sets the positions, so the entry at index 0 is the swatch drawn as selected when
     * the grid first appears.
     */
    private val colors = listOf(
        "#FFFFFF", "#000000", "#525252", "#C6C6C6", "#F4F4F4", "#191970",
        "#1F75FE", "#E3F2FF", "#422E89", "#902DF5", "#CCCCFF",
        "#00563B", "#009E60", "#98FB98", "#008080", "#5FC9C9", "#B5E6EA",
        "#660033", "#E50042", "#FFB3B3", "#FF8578", "#FF0712", "#AA0008",
        "#FF5800", "#FFB400", "#FFFF99", "#FFFFE0", "#754A1B"
    )

    override fun getCount(): Int = colors.size

    override fun getItem(position: Int): Any = colors[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = parent?.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.vh_color_picker_item, null)
        val imgColor = rootView.findViewById<ImageView>(ViewIds.imgColor)
        // Only position 0 gets the mark here; after a tap, the sheet's click handler moves the
        // mark by editing the visible cells directly.
        ViewStyler.setColorHex(imgColor, colors[position])

        //Update Selected
        if(position == 0) {
            rootView.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.VISIBLE
        }
        else {
            rootView.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.INVISIBLE
        }

        return rootView
    }
}
