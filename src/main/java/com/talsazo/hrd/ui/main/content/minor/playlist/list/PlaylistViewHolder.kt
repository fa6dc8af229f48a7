/*
 * Fills one RecyclerView row from a Playlist: its image and title, a tinted "playlist • count"
 * label, a notification icon shown only for playlistType 0, and the creator's avatar and name when
 * one is set. bind resets every view it touches and replaces the click listener on each call, so a
 * recycled row shows nothing from its previous item.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import de.hdodenhof.circleimageview.CircleImageView
import extensions.ImageLoader
import extensions.setImageTint
import extensions.setTextTint
import app.decoration.PluralFormatter

class PlaylistViewHolder(context: Context, itemView: View, val dataManager: DataManager, val listener: PlaylistListener? = null) : RecyclerView.ViewHolder(itemView) {
    interface PlaylistListener{
        fun onPlaylistSelected(item: Playlist)
    }

   fun bind(item: Playlist){
       val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
       ImageLoader.loadImage(imgItem, item.image)


       //title
       itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = item.name

       //total content
       val tvContent = itemView.findViewById<TextViewCustom>(ViewIds.tvContent)
       // A null totalContent counts as 0, and the count goes to PluralFormatter.formatChoice with
       // the content_unit dictionary entry.
       tvContent.text = "${dataManager.getDict("playlist")} • ${PluralFormatter.formatChoice(dataManager.getDict("content_unit"), item.totalContent ?: 0)}"
       tvContent.setTextTint(dataManager.informationColor)
       itemView.findViewById<ImageView>(ViewIds.icContent).setImageTint(dataManager.informationColor)


       //notification
       if (item.playlistType == 0){
           itemView.findViewById<ImageView>(ViewIds.icNotification).run{
               visibility = View.VISIBLE
               // A null totalNotification counts as 0, so only a positive count gives the red
               // tint. Both 0 and null give the disabled color.
               if ((item.totalNotification ?: 0) > 0){
                   setImageTint(dataManager.redColor)
               }else{
                   setImageTint(dataManager.buttonDisableColor)
               }
           }
       }else{
           // Hiding the icon explicitly clears a VISIBLE state left by an earlier type-0 item
           // bound to this recycled row.
           itemView.findViewById<ImageView>(ViewIds.icNotification).visibility = View.GONE
       }

       //created by
       item.createdBy?.let {createdBy ->
           itemView.findViewById<LinearLayout>(ViewIds.layoutCreatedBy).visibility = View.VISIBLE
           itemView.findViewById<CircleImageView>(ViewIds.imgCreateBy).also {
               ImageLoader.loadAvatar(it, createdBy.image)
           }
           itemView.findViewById<TextViewCustom>(ViewIds.tvCreatedBy).text = "${createdBy.firstName} ${createdBy.lastName}"
       }?: run {
           // With no creator, the whole row section is hidden so a stale name and avatar are not
           // shown.
           itemView.findViewById<LinearLayout>(ViewIds.layoutCreatedBy).visibility = View.GONE
       }


       itemView.setOnClickListener {
           if (listener != null){
               listener.onPlaylistSelected(item)
           }else{
               // Without a listener, this opens the playlist's screen on its first tab. The row's
               // context must be an Activity, or the cast throws.
               LearningPlaylistActivity.start(itemView.context as Activity, item.id, false, isToSecondTab = false)
           }
       }
   }
}
