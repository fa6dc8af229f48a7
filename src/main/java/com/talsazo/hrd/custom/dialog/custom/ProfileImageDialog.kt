/*
 * Shows a full-screen, transparent dialog in which the user picks a profile image from a
 * two-column grid of avatars, with an upload tile in the last cell. The constructor inflates the
 * layout and prepares the window. show then stores the list, fills the texts, builds an
 * ImageAdapter through uploadImage and attaches it with setupRecyclerView, in that order. The
 * adapter marks the chosen avatar by changing is_selected on the shared Avatar.Image objects, and
 * the save button hands the last selected one to ImageClickListener.onImageSelected. Once the
 * caller has a bitmap, updateProfileImage rebuilds the adapter so entries with a null id show that
 * bitmap.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Avatar

import de.hdodenhof.circleimageview.CircleImageView

import extensions.ImageLoader
import extensions.ViewInflater
import extensions.ViewStyler

/**
 * Holds one dialog and one inflated view for its whole lifetime, so repeated show calls rebind the
 * same views instead of inflating new ones.
 */
class ProfileImageDialog(
    private val context: Context,
    val dataManager: DataManager,
    private val clickListener: ImageClickListener,
) {
    val dialog = Dialog(context)

    init {
        // A second dialog is created here and never used
        Dialog(context)
    }

    @SuppressLint("InflateParams")
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_profile_image, null, false)

    private lateinit var adapter: ImageAdapter
    private lateinit var layoutManager: LinearLayoutManager

    private var imageList = ArrayList<Avatar.Image>()

    /**
     * Runs after dialog and view are initialized, because Kotlin runs property initializers and
     * init blocks in declaration order, and setupDialogWindow passes view to setContentView.
     */
    init {
        setupDialogWindow()
    }

    /**
     * Must run before updateProfileImage, since it sets the list that uploadImage reads. The list
     * is kept by reference, so the adapter's selection changes land in the caller's objects.
     */
    fun show(imageList: ArrayList<Avatar.Image>) {
        this.imageList = imageList
        bindViews()

        // The adapter must exist before setupRecyclerView reads the lateinit field, or that read
        // throws UninitializedPropertyAccessException.
        uploadImage()
        setupRecyclerView()
        dialog.show()
    }

    /**
     * Each call builds a fresh adapter from imageList and rebinds the save button, so a save reads
     * only the newest adapter's selection. The new adapter is not shown until setupRecyclerView
     * attaches it.
     */
    fun uploadImage(bitmap: Bitmap? = null) {
        adapter = ImageAdapter()

        val btnSave = view.findViewById<LinearLayout>(ViewIds.btnSave)

        adapter.setItems(context, dataManager, imageList, bitmap, dialog, btnSave, clickListener)
    }

    /**
     * Passing the bitmap selects every entry with a null id and flags it isBitmap. Attaching the
     * new adapter then redraws the grid with that bitmap.
     */
    fun updateProfileImage(bmImageProfile: Bitmap) {
        uploadImage(bmImageProfile)
        setupRecyclerView()
    }

    private fun bindViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("change_profile_image")
        // Joins two dictionary entries with a single space.
        view.findViewById<TextViewCustom>(ViewIds.tvSubtitle).text =
            String.format("%s %s", dataManager.getDict("please_select"), dataManager.getDict("profile_image"))
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvSave).text = dataManager.getDict("save")

        view.findViewById<TextViewCustom>(ViewIds.tvCancel).setOnClickListener { onCancelClick(it) }
        view.findViewById<LinearLayout>(ViewIds.layoutBackground).setOnClickListener { onSaveClick(it) }
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    private fun onSaveClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Shows items in order, followed by one upload cell. All of its lateinit fields are filled by
     * setItems, which must run before the RecyclerView binds any cell.
     */
    class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {}

        lateinit var context: Context
        lateinit var activity: Activity
        private lateinit var mDataManager: DataManager
        private lateinit var clickListener: ImageClickListener
        private lateinit var dialog: Dialog

        private var itemCount: Int = 0
        private var items = ArrayList<Avatar.Image>()
        private var bitmap: Bitmap? = null

        inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(item: Avatar.Image) {
                // isBitmap is nullable, so only true uses the adapter's bitmap. False or null
                // loads item.image through ImageLoader.
                if (item.isBitmap == true) {
                    itemView.findViewById<CircleImageView>(ViewIds.imgProfile).setImageBitmap(bitmap)
                } else {
                    val imgProfile = itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
                    ImageLoader.load(imgProfile, item.image)
                }

                // A selected tile shows the check icon and uses the primary color for both its
                // border and the icon tint. Other tiles hide the icon and get a white border.
                if (item.is_selected) {
                    itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.VISIBLE
                    itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
                        .setBorderColor(Color.parseColor(mDataManager.getPrimaryColor()))
                    ViewStyler.setTint(itemView.findViewById(ViewIds.iconCheck), mDataManager.getPrimaryColor())
                } else {
                    itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.GONE
                    itemView.findViewById<CircleImageView>(ViewIds.imgProfile).setBorderColor(Color.WHITE)
                }

                itemView.setOnClickListener { onItemClick(item, it) }
            }

            private fun onItemClick(item: Avatar.Image, view: View) {
                // Tapping a tile that is already selected does nothing, so a tile cannot be
                // deselected this way. Otherwise the tile becomes selected and every item with a
                // different id is cleared, while items sharing its id keep their state.
                // notifyDataSetChanged then rebinds all cells to redraw the marks.
                if (!item.is_selected) {
                    item.is_selected = !item.is_selected

                    val listNoSelected = items.filter { it.id != item.id }

                    for (obj in listNoSelected) {
                        obj.is_selected = false
                    }

                    notifyDataSetChanged()
                }
            }
        }

        inner class UploadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind() {
                val imgProfile = itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
                ImageLoader.loadResource(imgProfile, com.talsazo.bki.R.drawable.ic_upload_image)

                itemView.setOnClickListener { onUploadClick(it) }
            }

            private fun onUploadClick(view: View) {
                clickListener.onCancel(dialog)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ImageViewHolder) {
                val item = items[position]
                holder.bind(item)
            } else if (holder is UploadViewHolder) {
                holder.bind()
            }
        }

        /**
         * Both view types inflate the same layout. Type 0 gets an ImageViewHolder, and any other
         * type gets an UploadViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 0) {
                val v: View = ViewInflater.inflate(parent, R.layout.vh_my_profile_image_change)
                return ImageViewHolder(v)
            }
            val v: View = ViewInflater.inflate(parent, R.layout.vh_my_profile_image_change)
            return UploadViewHolder(v)
        }

        fun setItems(
            context: Context,
            dataManager: DataManager,
            itemList: ArrayList<Avatar.Image>,
            bitmap: Bitmap?,
            dialog: Dialog,
            btnSave: LinearLayout,
            clickListener: ImageClickListener,
        ) {
            this.context = context
            // context must be an Activity, or this cast throws ClassCastException.
            activity = context as Activity
            mDataManager = dataManager
            items = itemList
            this.bitmap = bitmap
            this.dialog = dialog
            this.clickListener = clickListener

            // With a bitmap, the full list is kept, including entries without an image, and
            // entries with a null id become the selected bitmap tiles. Without a bitmap, entries
            // whose image is null are left out of a new list, so the caller's list is not
            // shortened.
            if (bitmap != null) {
                for (obj in itemList) {
                    if (obj.id == null) {
                        obj.is_selected = true
                        obj.isBitmap = true
                    } else {
                        obj.is_selected = false
                    }
                }
            } else {
                val filterList = ArrayList<Avatar.Image>()
                for (obj in itemList) {
                    if (obj.image != null) {
                        filterList.add(obj)
                    }
                }
                items = filterList
            }

            // Adds one cell for the upload tile. For example, three avatars give itemCount 4:
            // positions 0 to 2 hold avatars and position 3 holds the upload tile.
            itemCount = items.size + 1
            // Replaces any listener that an earlier adapter set on the same button.
            btnSave.setOnClickListener { onSaveClicked(dialog, it) }
        }

        private fun onSaveClicked(dialog: Dialog, view: View) {
            // If nothing is selected, the tap is ignored and the dialog stays open. If several
            // items are selected, the last one in list order wins.
            val selectedImage = items.lastOrNull { it.is_selected } ?: return
            clickListener.onImageSelected(dialog, selectedImage)
        }

        override fun getItemCount(): Int {
            return itemCount
        }

        // The last position holds the upload item
        override fun getItemViewType(position: Int): Int {
            // With itemCount 4, position 3 gives 3 + 1 == 4 and so type 1, while positions 0 to 2
            // give type 0.
            return if (position + 1 == itemCount) 1 else 0
        }
    }

    fun setupDialogWindow() {
        // requestFeature must come before setContentView, because Android throws if a feature is
        // requested after content has been added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    fun setupRecyclerView() {
        // Each call makes a new two-column grid. The field is typed LinearLayoutManager, which
        // GridLayoutManager extends.
        layoutManager = GridLayoutManager(view.context, 2)

        view.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        view.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    interface ImageClickListener {
        fun onCancel(dialog: Dialog)
        fun onImageSelected(dialog: Dialog, image: Avatar.Image)
    }
}
