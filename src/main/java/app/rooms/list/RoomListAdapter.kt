/*
 * Displays a list of rooms in a RecyclerView. Each row shows a tinted location icon, the room and
 * location names, two address lines with clickable links, and a photo. initialize must run first
 * to supply the context, DataManager and room list. setViewMode then sets how many rows exist, and
 * until it is called the adapter reports zero items. The inner RoomViewHolder reads the adapter's
 * DataManager and activity to colour its views and to open web or photo screens.
 */
package app.rooms.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ClickableLinkMovementMethod
import extensions.inflate
import extensions.loadImage
import extensions.withCancelableFade
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Room
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.ViewDimens

class RoomListAdapter : RecyclerView.Adapter<RoomListAdapter.RoomViewHolder>() {
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mRoomList: List<Room>
    private var itemCount = 0
    private var viewMode = 0

    fun initialize(context: Context, mDataManager: DataManager, mRoomList: List<Room>) {
        this.context = context
        // The context must be an Activity because the holders start other screens from it; any
        // other Context makes this cast throw.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.mRoomList = mRoomList
    }

    /**
     * For five rooms, mode 1 gives 1 and any other mode gives 5, while an empty list gives 0 in
     * either mode. This reads mRoomList, so initialize must be called first.
     */
    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
        // View mode 1 shows at most a single room
        itemCount = if (viewMode == 1) minOf(1, mRoomList.size) else mRoomList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val view = parent.inflate(R.layout.vh_location_item)
        return RoomViewHolder(view)
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        val room: Room = mRoomList[position]
        holder.bind(room)

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

        // In mode 1 the margins stay as the layout defines them. Otherwise every row gets a top
        // margin of 8, and the last row's bottom margin equals the action bar height; with three
        // rooms, only position 2 gets it.
        if (viewMode != 1) {

            if (position == itemCount - 1) {
                ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, ViewDimens.getActionBarSize(context), holder.itemView)
            } else {
                ViewDimens.setMargins2(context, layoutParams, 0, 8, 0, 8, holder.itemView)
            }
        }

    }

    inner class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(room: Room) {
            val ivLocIcon = itemView.findViewById<ImageView>(ViewIds.imgLocationIcon)
            // Color.parseColor throws IllegalArgumentException if primaryColor is not a colour
            // string it can parse.
            ivLocIcon.setColorFilter(Color.parseColor(mDataManager.primaryColor))

            val txtRoomName = itemView.findViewById<TextViewCustom>(ViewIds.tvLocation)
            // With no location name the second part is empty, so a room named Gym yields "Gym, ".
            txtRoomName.text = String.format("%s, %s", room.name, if (room.location?.name != null) room.location?.name else "")
            txtRoomName.withCancelableFade(mDataManager.primaryColor)

            val txtLocAddress = itemView.findViewById<TextViewCustom>(ViewIds.tvAddress)
            txtLocAddress.text = room.address
            txtLocAddress.movementMethod = object : ClickableLinkMovementMethod() {
                override fun onLinkClicked(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }

            val txtLocCity = itemView.findViewById<TextViewCustom>(ViewIds.tvLocationAddress)
            txtLocCity.text = room.location?.address ?: ""
            txtLocCity.movementMethod = object : ClickableLinkMovementMethod() {
                override fun onLinkClicked(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }

            val ivPhoto = itemView.findViewById<ImageView>(ViewIds.imgRoom)
            ivPhoto.loadImage(room.image)
            itemView.setOnClickListener { view -> openPhoto(room, view) }
        }

        private fun openPhoto(room: Room, view: View) {

            PhotoDisplayActivity.start(activity, room.image!!)
        }
    }


}
