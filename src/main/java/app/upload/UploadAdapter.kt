/*
 * Shows a list of attachments as rows. In mode 1 it also keeps an external note panel and
 * submit/clear buttons in step with whether the list is empty. setup must run first to provide the
 * context, data manager, list and mode. In mode 1, bindNoteViews must run before clearFiles or
 * removeFile, because updateButtons touches those lateinit views. Row taps go to
 * UploadClickListener. The adapter holds the caller's list itself, so the row count is cached in a
 * separate field and refreshed after each change.
 */
package app.upload

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.util.SlotUtils
import extensions.inflate
import extensions.setBackgroundColorRes
import extensions.setButtonColor
import extensions.setButtonColorRes
import extensions.setStroke
import extensions.setTextColorRes

class UploadAdapter() : RecyclerView.Adapter<UploadAdapter.UploadViewHolder>() {
  private lateinit var mDataManager: DataManager
  private lateinit var clickListener: UploadClickListener
  /**
   * After setup this is the same list object the caller passed in, not a copy. Clearing or
   * removing here changes the caller's list too.
   */
  private var fileList = arrayListOf<BaseAttachment>()
  /**
   * Mode 0 hides the remove icons and never touches the buttons. Mode 1 shows the remove icons and
   * drives the note panel. Any other value does neither.
   */
  private var mode: Int = 0
  lateinit var context: Context
  lateinit var activity: Activity
  /**
   * This is what getItemCount returns, not fileList.size. It must be reassigned after every change
   * to fileList, as clearFiles and removeFile do. Changes the caller makes to the shared list
   * leave it stale until then.
   */
  private var itemCount = 0

  private lateinit var layoutNote: LinearLayout
  private lateinit var btnSubmit: ButtonCustom
  private lateinit var btnClear: ButtonCustom
  private lateinit var edtNote: EditTextCustom
  override fun onBindViewHolder(holder: UploadViewHolder, position: Int) {
    val item = fileList[position]
    holder.bind(item)
  }
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadViewHolder {
    return UploadViewHolder(inflate(parent, com.talsazo.bki.R.layout.view_upload_file_item))
  }

  override fun getItemCount(): Int {
    return itemCount
  }

  /**
   * In mode 1 with files, the panel is shown, clear gets a white stroked background, submit gets
   * the primary color, and both are enabled. With an empty list, the panel hides, both buttons
   * grey out and disable, and the note text is cleared. Other modes skip everything, so the note
   * views need not be bound.
   */
  private fun updateButtons() {
    when(mode) {
      1 -> if(fileList.size > 0) {
        layoutNote.visibility = View.VISIBLE
        btnClear.background = context.getDrawable(com.talsazo.bki.R.drawable.bg_white_stroke_gray_rad_3)
        btnSubmit.setButtonColor(mDataManager.primaryColor)
        btnClear.setTextColorRes(com.talsazo.bki.R.color.gray)
        btnSubmit.setTextColorRes(com.talsazo.bki.R.color.white)
        btnClear.isEnabled = true
        btnSubmit.isEnabled = true
      } else {
        layoutNote.visibility = View.GONE
        btnClear.setButtonColorRes(com.talsazo.bki.R.color.gray_opacity_30)
        btnSubmit.setButtonColorRes(com.talsazo.bki.R.color.gray_opacity_30)
        btnClear.setTextColorRes(com.talsazo.bki.R.color.gray)
        btnSubmit.setTextColorRes(com.talsazo.bki.R.color.gray)
        btnClear.isEnabled = false
        btnSubmit.isEnabled = false
        edtNote.setText(null)
      }
    }
  }

  fun clearFiles() {
    fileList.clear()
    itemCount = fileList.size
    updateButtons()
    notifyDataSetChanged()
  }

  /**
   * Removes only the first attachment with a matching id. For example, ids [5, 7, 5] with
   * removeFile(5) leave [7, 5]. An unknown id changes nothing but still refreshes the count, the
   * buttons and every row.
   */
  fun removeFile(id: Int) {
    fileList.find { id == it.id }?.let {
      fileList.remove(it)
    }
    itemCount = fileList.size
    updateButtons()
    notifyDataSetChanged()
  }

  /**
   * A null list keeps the previous list and count. This method does not call updateButtons, so the
   * buttons reflect the new mode and list only after bindNoteViews or a later change. The context
   * must be an Activity or the cast throws.
   */
  fun setup(context: Context, mDataManager: DataManager, list: ArrayList<BaseAttachment>?, mode: Int) {
    this.context = context
    this.activity = context as Activity
    this.mDataManager = mDataManager
    list?.let {
      this.fileList = it
      itemCount = it.size
    }
    this.mode = mode
  }

  fun setClickListener(clickListener: UploadClickListener) {
    this.clickListener = clickListener
  }

  /**
   * Stores the panel views and then applies the current state. In mode 1 this is the first point
   * where updateButtons can run without hitting an unset view.
   */
  fun bindNoteViews(layoutNote: LinearLayout, btnSubmit: ButtonCustom, btnClear: ButtonCustom, edtNote: EditTextCustom) {
    this.layoutNote = layoutNote
    this.btnClear = btnClear
    this.btnSubmit = btnSubmit
    this.edtNote = edtNote
    updateButtons()
    notifyDataSetChanged()
  }

  companion object

  interface UploadClickListener {
    fun onRemoveClick(id: Int)
    fun onFileClick(id: Int, name: String)
  }

  open inner class UploadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    /**
     * In any mode other than 0 or 1, the remove icon keeps whatever visibility the recycled row
     * last had. The file icon is chosen from the attachment's code and tinted gray. The click
     * lambdas read clickListener only when tapped, so setClickListener may come after binding but
     * must come before the first tap.
     */
    fun bind(fileUploaded: BaseAttachment) {
      when(mode) {
          0 -> itemView.findViewById<ImageView>(ViewIds.imgRemove).visibility = View.GONE
          1 -> itemView.findViewById<ImageView>(ViewIds.imgRemove).visibility = View.VISIBLE
      }

      itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = fileUploaded.name

      itemView.findViewById<ImageView>(ViewIds.imgFileIcon).setImageResource(SlotUtils.getContentIcon(fileUploaded.code))
      itemView.findViewById<ImageView>(ViewIds.imgFileIcon).setColorFilter(ContextCompat.getColor(itemView.context, com.talsazo.bki.R.color.gray), PorterDuff.Mode.SRC_IN)
      itemView.findViewById<RelativeLayout>(ViewIds.layoutUpload).setStroke(2, com.talsazo.bki.R.color.gray)
      itemView.findViewById<RelativeLayout>(ViewIds.layoutUpload).setBackgroundColorRes(com.talsazo.bki.R.color.white)
      itemView.findViewById<ImageView>(ViewIds.imgRemove).setOnClickListener {
        clickListener.onRemoveClick(fileUploaded.id)
      }
      itemView.findViewById<RelativeLayout>(ViewIds.layoutUpload).setOnClickListener {
          clickListener.onFileClick(fileUploaded.id, fileUploaded.name)
      }
    }
  }
}
