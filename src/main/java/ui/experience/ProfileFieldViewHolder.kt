/*
 * Renders one profile field, either editable or read-only, and reports edits through the click
 * listener. bind sets the input type, chooses between the read-only text and the edit layout, then
 * runs updateIcon, setupListeners and refreshValues in that order. The text watcher is attached
 * before refreshValues writes the stored answer into the field, so that write itself fires
 * onFieldChanged for editable profiles. refreshValues reads the answer map and error list shared
 * with the adapter's caller. validateOnFocusChange and showError restyle the field and error text
 * when input fails the length or phone checks.
 */
package ui.experience

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import extensions.IconBinder
import extensions.ViewStyler
import viewholder2.ProfileViewHolder

@Suppress("DEPRECATION")
class ProfileFieldViewHolder (
  context: Context,
  itemView: View,
  val profileKey: String,
  val mDataManager: DataManager,
  val formAnswer: HashMap<String, Any>,
  val errorList: ArrayList<String>,
  val profilePictureListener: ProfileViewHolder.ProfileClickListener
) : RecyclerView.ViewHolder(itemView) {

  /**
   * Set on every bind and read later by the watcher and focus handler, so both act on the profile
   * most recently bound to this recycled holder.
   */
  private var profile: MyProfile? = null
  /**
   * Kept so the next setupListeners can detach it; without removal each rebind would stack another
   * watcher on the same field.
   */
  private var textWatcher: TextWatcher? = null

  fun bind(profile: MyProfile?, editable: Boolean) {
    this.profile = profile

    when (profileKey) {
      "email" -> itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
      "phone" -> itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).inputType = InputType.TYPE_CLASS_NUMBER
      "company" -> itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).inputType = InputType.TYPE_CLASS_TEXT
    }

    // The edit layout appears only when the adapter is editable and the profile has is_editable
    // true; a null profile or a false or null flag falls back to the read-only text.
    if (editable) {
      if (profile != null && profile.is_editable == true) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutAnswer).visibility = View.VISIBLE
        itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).let { field ->
          ViewStyler.applyStyle(field, 2, "#D7D8D9")
          field.hint = String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(profile.name!!))
        }

        // Only an explicit false marks the field as required; null counts as optional, matching
        // the focus checks.
        if(profile.is_optional == false) itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.VISIBLE
        else itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
      } else {
        itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(ViewIds.layoutAnswer).visibility = View.GONE
      }
    } else {
      itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.GONE
      itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer).visibility = View.VISIBLE
      itemView.findViewById<LinearLayout>(ViewIds.layoutAnswer).visibility = View.GONE
    }

    updateIcon()
    setupListeners()
    refreshValues()
  }

  private fun refreshValues() {
    // A null or empty-string value shows as a dash.
    itemView.findViewById<TextViewCustom>(ViewIds.tvAnswer).text =
      profile?.data.takeIf { it != null && it != "" }?.toString() ?: "-"

    itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).setText(
      profile?.key?.let { formAnswer[it] }?.toString() ?: ""
    )

    // find returns the key when it is listed, so an unlisted key or a null profile hides the error
    // and skips showError.
    if (errorList.find { it == profile?.key }.isNullOrEmpty()) {
      itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
      return
    }

    showError()
  }

  /**
   * Later message rules override earlier ones: an empty email field shows the input_xx prompt, a
   * non-empty one shows the length_between range, and a phone field always ends on
   * incorrect_phone_format whatever its text.
   */
  fun showError() {
    val field = itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer)
    ViewStyler.applyStyle(field, 2, mDataManager.getProgressCanceledColor())

    itemView.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.VISIBLE
    itemView.findViewById<TextViewCustom>(ViewIds.tvError).setTextColor(
      Color.parseColor(mDataManager.getProgressCanceledColor())
    )

    itemView.findViewById<TextViewCustom>(ViewIds.tvError).text =
      String.format(mDataManager.getDict("input_xx"), mDataManager.getDict(profile?.name!!))

    if (field.text.toString().isNotEmpty()) {
      itemView.findViewById<TextViewCustom>(ViewIds.tvError).text =
        String.format(mDataManager.getDict("length_between"), profile?.min_length, profile?.max_length)
    }

    if (profile?.key == "phone") {
      itemView.findViewById<TextViewCustom>(ViewIds.tvError).text =
        mDataManager.getDict("incorrect_phone_format")
    }
  }

  private fun updateIcon() {
    val icon = itemView.findViewById<ImageView>(ViewIds.iconDesc)

    when (profileKey) {
      "email" -> IconBinder.bindIcon(icon, R.drawable.ic_mail)
      "phone" -> IconBinder.bindIcon(icon, R.drawable.ic_phone)
      "company" -> IconBinder.bindIcon(icon, R.drawable.ic_briefcase)
    }

    // All three icons share one grey tint, and an unknown key leaves the icon unbound but still
    // tinted.
    ViewStyler.setTint(icon, "#AFB1B4")
  }

  fun setupListeners() {
    itemView.findViewById<EditTextCustom>(ViewIds.edtAnswer).apply {

      textWatcher?.let { removeTextChangedListener(it) }
      val watcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
          if (profile != null && profile?.is_editable == true) {
            val key = profile?.key!!
            // Whitespace-only text is reported as null, so "  " and an empty field look the same
            // to the listener.
            if (editable.toString().trim().isEmpty()) {
              profilePictureListener.onFieldChanged(key, null)
            } else {
              profilePictureListener.onFieldChanged(key, editable.toString())
            }
          }
        }
      }
      textWatcher = watcher
      addTextChangedListener(watcher)

      // setOnFocusChangeListener replaces any earlier listener, so this one needs no removal step
      // like the watcher does.
      setOnFocusChangeListener { v, hasFocus ->
        validateOnFocusChange(itemView, v, hasFocus)
      }
    }
  }

  private fun validateOnFocusChange(root: View, v: View, hasFocus: Boolean) {
    val field = root.findViewById<EditTextCustom>(ViewIds.edtAnswer)

    // Every focus change first resets the border to the neutral colour, so an error border from
    // showError clears as soon as focus moves.
    ViewStyler.applyStyle(field, 2, "#D7D8D9")

    if (hasFocus) {
      root.findViewById<TextViewCustom>(ViewIds.tvError).visibility = View.GONE
    }

    // Checks run only when focus leaves a required field. A null is_optional counts as optional.
    if (!hasFocus && profile?.is_optional == false) {
      // Example: with min_length 6, "912345" meets the length but starts with 9 and fails, while
      // "012345" passes; a null min_length becomes 0, so the length check always passes.
      if (profile?.key == "phone") {
        // A phone number must reach the minimum length and start with 0
        if (field.text.isNullOrEmpty() ||
          field.text.toString().length < (profile?.min_length ?: 0) ||
          field.text.toString()[0].toString() != "0"
        ) {
          showError()
        }
      } else {
        if (field.text.isNullOrEmpty() || field.text.toString().length < (profile?.min_length ?: 0)) {
          showError()
        }
      }
    }
  }
}
