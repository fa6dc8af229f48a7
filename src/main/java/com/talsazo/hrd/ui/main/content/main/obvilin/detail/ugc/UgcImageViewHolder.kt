/*
 * Binds one tile of the image chooser in one of three roles: the upload tile, the default-image
 * tile, or a list image. All three roles use the same layout, and each bind method shows or hides
 * parts of it. A tile counts as selected by comparing it with the response's current image and the
 * selectedId fixed at construction. Taps go to the ClickListener, which leaves any change of
 * selection to the caller.
 */
package com.talsazo.hrd.ui.main.content.main.obvilin.detail.ugc

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import extensions.ImageLoader
import extensions.click

class UgcImageViewHolder(
    context: Context, itemView: View,
    val dataManager: DataManager,
    val selectedId: Int,
    val clickListener: ClickListener
) : RecyclerView.ViewHolder(itemView) {

    interface ClickListener{
        fun onUploadClick()
        fun onImageSelected(imageId: Int)
        fun onImageDeselected(position: Int)
    }

    fun bindImageVideo(list: UgcMainResponse.ImageVideoList?, mainResponse: UgcMainResponse) {
        // Either match marks the tile. An entry whose id equals selectedId is selected even when
        // the current image is different.
        if (list?.id == selectedId || list?.image == mainResponse.image) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSelected).visibility = View.VISIBLE
        } else {
            // Set in both branches so a reused holder does not carry a previous tile's selection
            // mark.
            itemView.findViewById<LinearLayout>(ViewIds.layoutSelected).visibility = View.GONE
        }
        itemView.findViewById<ImageView>(ViewIds.imgImage).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.imgImage).apply {
            ImageLoader.load(this, list?.image)
            click {
                // A null entry or id reports 0, which is the same id the default-image tile sends.
                clickListener.onImageSelected(list?.id ?: 0)
            }
        }
    }

    fun bindUploadSection(mainResponse: UgcMainResponse) {
        itemView.findViewById<LinearLayout>(ViewIds.layoutUpload).visibility = View.VISIBLE
        // For audio content the list is not consulted; only the current image and the default
        // image are compared.
        if (mainResponse.content_type?.code == "audio.audio") {
            // Audio
            if (mainResponse.default_image != mainResponse.image) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutSelected).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgUploadIcon).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvUploadCover).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.imgDisplayImage).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutDisplayImage).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgDisplayImage).apply {
                    ImageLoader.load(this, mainResponse.image)
                }

            } else {
                itemView.findViewById<ImageView>(ViewIds.imgUploadIcon).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvUploadCover).apply {
                    visibility = View.VISIBLE
                    text = dataManager.getDict("upload_cover")
                }
            }
        } else {
            // Image List API
            val imagesList = mainResponse.image_video_list?.filter { it?.image == mainResponse.image }
            // A null list gives a null result here, so the comparison is false and the upload
            // prompt branch below runs.
            if (imagesList?.isEmpty() == true){
                // No list tile matches. An image that is also not the default can only have come
                // from an upload, so it is previewed here.
                if (mainResponse.default_image != mainResponse.image){
                    // Chosen Image
                    itemView.findViewById<LinearLayout>(ViewIds.layoutSelected).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgUploadIcon).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvUploadCover).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgDisplayImage).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutDisplayImage).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgDisplayImage).apply {
                        ImageLoader.load(this, mainResponse.image)
                    }

                }else{
                    // Default Upload Bg Image
                    itemView.findViewById<ImageView>(ViewIds.imgUploadIcon).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvUploadCover).apply {
                        visibility = View.VISIBLE
                        text = dataManager.getDict("upload_cover")
                    }
                }
            }else{
                // A list tile holds the current image, so this tile only shows the upload prompt.
                itemView.findViewById<ImageView>(ViewIds.imgUploadIcon).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvUploadCover).apply {
                    visibility = View.VISIBLE
                    text = dataManager.getDict("upload_cover")
                }
            }
        }
        // Registered after every branch, so the upload tile is tappable whatever it shows.
        itemView.findViewById<LinearLayout>(ViewIds.layoutUpload).click {
            clickListener.onUploadClick()
        }
    }

    fun bindDefaultImage(mainResponse: UgcMainResponse, position: Int) {
        // The selected mark is only made visible here; no branch of this method hides it.
        if (mainResponse.image == mainResponse.default_image) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSelected).visibility = View.VISIBLE
        }
        itemView.findViewById<ImageView>(ViewIds.imgImage).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.imgImage).apply {
            ImageLoader.load(this, mainResponse.default_image)
            click {
                // The default image reports id 0, not a list id.
                clickListener.onImageSelected(0)
            }
        }
    }
}
