/*
 * Feeds a RecyclerView a fixed list of four profile rows: email, phone and company use
 * ProfileFieldViewHolder, and the fourth position falls to ExperienceViewHolder. setData and
 * setPictureListener must both run before the first layout, because onCreateViewHolder and
 * onBindViewHolder read the lateinit fields they fill. Each row is matched to its MyProfile entry
 * by key at bind time. The shared answer map and error list are handed to view holders when they
 * are created, so rows read and write the caller's collections directly.
 */
package ui.experience

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.ViewDimens
import extensions.ViewInflater
import viewholder2.ProfileViewHolder

class ProfileFieldAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private lateinit var context: Context
  private lateinit var mDataManager: DataManager
  private lateinit var mMyProfileList: ArrayList<MyProfile>
  private lateinit var profilePictureListener: ProfileViewHolder.ProfileClickListener
  private var editable: Boolean = false
  private var formAnswers: HashMap<String, Any> = HashMap()
  private var errorList: ArrayList<String> = arrayListOf()
  /**
   * The row count stays at four whatever the size of mMyProfileList.
   */
  private var itemCount: Int = 4

  companion object {
    const val TYPE_EMAIL = 0
    const val TYPE_PHONE = 1
    const val TYPE_COMPANY = 2
    const val TYPE_COMPLETENESS = 3
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    when (holder) {
      is ProfileFieldViewHolder -> {
        // Positions map to keys here, while getItemViewType picks the holder; findLast takes the
        // last entry with the key, and a missing key passes null to bind.
        when (position) {
          0 -> holder.bind(mMyProfileList.findLast { profile -> profile.key == "email" }, editable)
          1 -> holder.bind(mMyProfileList.findLast { profile -> profile.key == "phone" }, editable)
          2 -> holder.bind(mMyProfileList.findLast { profile -> profile.key == "company" }, editable)
        }
      }

      is ExperienceViewHolder -> {
        holder.bind(
          mMyProfileList.findLast { profile -> profile.key == "count_experience" },
          editable
        )
      }
    }

    // Spacing depends on the mode: editable rows pass 8 and read-only rows pass 16 as the fourth
    // margin argument.
    val itemMargin = holder.itemView.layoutParams as RecyclerView.LayoutParams
    if (editable) {
      ViewDimens.instance.setMargins2(context, itemMargin, 0, 0, 0, 8, holder.itemView)
    } else {
      ViewDimens.instance.setMargins2(context, itemMargin, 0, 0, 0, 16, holder.itemView)
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    // Every branch inflates a new view; the three text rows share one layout and differ only in
    // the key they carry, so that key decides the input type and icon inside the holder.
    return when (viewType) {

      TYPE_EMAIL -> {
        ProfileFieldViewHolder(
          parent.context,
          ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon),
          "email", mDataManager, formAnswers, errorList,
          profilePictureListener
        )
      }

      TYPE_PHONE -> {
        ProfileFieldViewHolder(
          parent.context,
          ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon),
          "phone", mDataManager, formAnswers, errorList,
          profilePictureListener
        )
      }

      TYPE_COMPANY -> {
        ProfileFieldViewHolder(
          parent.context,
          ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon),
          "company", mDataManager, formAnswers, errorList,
          profilePictureListener
        )
      }

      else -> {
        ExperienceViewHolder(
          parent.context,
          ViewInflater.inflate(parent, R.layout.vh_item_my_profile_icon_spinner),
          mDataManager, formAnswers, profilePictureListener
        )
      }
    }
  }

  /**
   * Holders created before a later call keep the answer map and error list they got at creation,
   * since those references go into their constructors.
   */
  fun setData(
    context: Context,
    mDataManager: DataManager,
    mMyProfileList: ArrayList<MyProfile>,
    editable: Boolean,
    formAnswer: HashMap<String, Any>,
    errorList: ArrayList<String>
  ) {
    this.context = context
    val activity = context as Activity
    this.mDataManager = mDataManager
    this.editable = editable
    this.mMyProfileList = mMyProfileList
    this.formAnswers = formAnswer
    this.errorList = errorList
  }

  fun setPictureListener(profilePictureListener: ProfileViewHolder.ProfileClickListener) {
    this.profilePictureListener = profilePictureListener
  }

  override fun getItemCount(): Int {
    return itemCount
  }

  override fun getItemViewType(position: Int): Int {
    return when (position) {
      0 -> TYPE_EMAIL
      1 -> TYPE_PHONE
      2 -> TYPE_COMPANY
      else -> TYPE_COMPLETENESS
    }
  }
}
