/*
 * Builds a bottom-sheet menu from a list of dictionary keys. Each key becomes a row with its
 * localized text, an icon picked by the key, and a divider on every row except the last. Tapping a
 * row reports the key to the listener, together with the playlistContentSetting and selectedIndex
 * given at construction, and then closes the sheet. The companion supplies two preset key lists,
 * and rows are only built when show() runs.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.bki.R
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.google.android.material.bottomsheet.BottomSheetDialog
import extensions.ClickUtils
import extensions.IconBinder

class PlaylistMenuDialog(
    private val context: Context,
    val dataManager: DataManager,
    val clickListener: PlaylistMenuListener,
    val menuList: ArrayList<String>,
    val playlistContentSetting: PlaylistContentSetting? = null,
    val selectedIndex:Int=0) {
    /**
     * Built by filling the localized "delete_xx" format with the localized word for "playlist".
     * createMenuItemView compares raw keys against this text, so a menu entry equal to it gets the
     * delete icon.
     */
    val title = String.format(dataManager.getDict("delete_xx"), dataManager.getDict("playlist"))
    val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogCustom)
    private val view: View = LayoutInflater.from(context).inflate(
        R.layout.view_dailog_bottom_sheet_item_list, null)


    /**
     * The getters return the same list instances each time, so a caller that modifies one changes
     * what later callers receive.
     */
    companion object PlaylistMenuCompanion{
        private val coverMenuItems = arrayListOf("upload_cover", "mixed")
        private val playlistMenuItems = arrayListOf("create_new_playlist", "duplicate_playlist")
        fun getPlaylistMenuItems(): ArrayList<String> {
            return playlistMenuItems
        }
        fun getCoverMenuItems(): ArrayList<String> {
            return coverMenuItems
        }
    }

    init{
        initDialog()
    }

    private fun initDialog(){
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        dialog.setCancelable(true)

    }

    interface PlaylistMenuListener {
        fun onMenuItemSelected(itemName: String, contentSetting:  PlaylistContentSetting?, index: Int)
    }

    /**
     * A key not listed in the when leaves icon at 0, and the row then hides its icon view instead
     * of showing an empty image.
     */
    private fun createMenuItemView(name: String, isLast:Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.vh_item_list_minimal,null,false)
        view.findViewById<TextViewCustom>(R.id.tv_name).text = dataManager.getDict(name)
        var icon = 0
        when(name){
            "upload_cover"->{
                icon= R.drawable.ic_v2_export_report
            }
            "mixed"->{
                icon= R.drawable.ic_image
            }
            "change_to_unremovable", "manage_playlist"-> { // edit
                icon= R.drawable.ic_v2_edit
            }
            "remove_from_playlist", title,"remove_recommend", "cancel_unremovable" -> { // remove
                icon= R.drawable.ic_v2_delete
            }
            "recommend"-> { // recommended
                icon= R.drawable.ic_new_star
            }
            "add_content", "add_to_playlist", "ask_to_add_content"-> { // add
                icon= R.drawable.ic_v2_add
            }
            "create_new_playlist"-> { // add
                icon= R.drawable.ic_v2_add
            }
            "duplicate_playlist"-> { // duplicate
                icon= R.drawable.ic_v2_duplicate
            }
            "setting_playlist"-> { // setting
                icon= R.drawable.ic_v2_settings
            }
            "change_to_public_type"-> {
                icon= R.drawable.ic_v2_change
            }

        }
        if(isLast){
            view.findViewById<View>(R.id.divider).visibility = View.GONE
        }
        if(icon!=0){
            val iconView = view.findViewById<ImageView>(R.id.imgItemList)
            IconBinder.setIcon(iconView, icon)
        }else{
            view.findViewById<ImageView>(R.id.imgItemList).visibility = View.GONE
        }
        // The listener is called before dismiss, so it runs while the sheet is still showing.
        ClickUtils.setOnClick(view) {
            clickListener.onMenuItemSelected(name, playlistContentSetting, selectedIndex)
            dialog.dismiss()
        }
        return view

    }

    /**
     * A row is marked last only when its index equals size - 1; for example, with three keys only
     * the third row drops its divider.
     */
    private fun populateMenu(){
        menuList.forEachIndexed{index, it ->
            view.findViewById<LinearLayout>(R.id.ll_container).addView(createMenuItemView(it, index == menuList.size - 1))
        }
    }

    /**
     * populateMenu appends to ll_container, so calling show() twice on one instance adds every row
     * a second time.
     */
    fun show(){
        populateMenu()
        dialog.show()
    }

}
