/*
 * Each public bind method sets up one inflated attachment row for one kind of material. Web link,
 * media and PDF rows go through bindTitle for the name and type icon, while the image row hides
 * both and shows only the picture. Media rows also hand a player view and the material URL to the
 * caller's LivePlayerController. The only shared state is the context and DataManager given at
 * construction; the DataManager supplies the player's primary color.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import extensions.IconBinder
import extensions.ImageLoader

/**
 * Fills one attachment row (view_material) by material type: a web link or a PDF opens its
 * screen on tap, audio and video play inline in a control strip, an image is shown as it is.
 * The context must be an Activity for the links to open.
 */
class MaterialRenderer(private val context: Context, private val dataManager: DataManager) {

    fun bindWebLink(view: View, content: Content) {
        bindTitle(view, content, R.drawable.ic_v2_weblinks)
        // The Activity cast sits inside the listener, so it runs on each tap rather than when the
        // row is bound.
        view.setOnClickListener { MaterialWeblinkActivity.startWithContent(context as Activity, content) }
    }

    fun bindMedia(view: View, code: String, content: Content, controller: LivePlayerController) {
        // Only the exact code "audio.audio" gets the audio icon; any other code passed here, e.g.
        // "video.video" or "video.external", gets the video icon.
        bindTitle(view, content, if (code == "audio.audio") R.drawable.ic_v2_audio else R.drawable.ic_v2_video)
        val playerView = view.findViewById<PlayerView>(ViewIds.playerView)
        // Only media rows make the player view visible; the other bind methods leave it as the
        // layout has it.
        playerView.visibility = View.VISIBLE
        // The player is set up on this view before playUrl, so the controller already has its view
        // and color when the URL arrives.
        controller.initPlayer(context, dataManager.primaryColor, playerView, false, false, null)
        controller.playUrl(content.url, false)
    }

    fun bindPdf(view: View, content: Content) {
        bindTitle(view, content, R.drawable.ic_v2_document)
        view.setOnClickListener { MaterialDocActivity.startWithContent(context as Activity, content, 5) }
    }

    fun bindImage(view: View, url: String?) {
        // The title and icon are hidden and bindTitle is not called, so an image row shows the
        // picture alone.
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).visibility = View.GONE
        view.findViewById<ImageView>(ViewIds.imgIcon).visibility = View.GONE
        val image = view.findViewById<ImageView>(ViewIds.imgContent)
        image.visibility = View.VISIBLE
        ImageLoader.loadImage(image, url)
    }

    /**
     * Shared by the web link, media and PDF rows; icon is a drawable resource id.
     */
    private fun bindTitle(view: View, content: Content, icon: Int) {
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = content.name
        IconBinder.setIcon(view.findViewById<ImageView>(ViewIds.imgIcon), icon)
    }
}
