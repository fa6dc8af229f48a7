/*
 * Draws the profile header row: the avatar, a full name built from the field list, the position, a
 * newsletter switch, and a nested ProfileFieldAdapter list. User actions do not change any local
 * state. The edit icon and the switch call back into ProfileClickListener, which is also handed to
 * the adapter as its picture listener. bindProfile must run first, because setupAdapter reads the
 * lateinit list that bindProfile stores.
 */
package viewholder2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.ImageLoader
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import de.hdodenhof.circleimageview.CircleImageView
import ui.experience.ProfileFieldAdapter

class ProfileViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any>,
    val clickListener: ProfileClickListener
) : RecyclerView.ViewHolder(itemView) {
    
    private lateinit var adapter: ProfileFieldAdapter
    private lateinit var mMyProfileList: java.util.ArrayList<MyProfile>
    private var readOnly = false
    private var errorList = ArrayList<String>()
    
    private fun onImageClick(view: View){
        clickListener.onEditClicked()
    }
    
    private fun onSubscribeClick(mBaseMyProfile: BaseMyProfile, view: View){
        // Sends the inverse of the bound model value, with null treated as false. So true sends
        // false, and false or null sends true. The model object itself is left unchanged here.
        val newValue = !(mBaseMyProfile.is_subscribe ?: false)
        clickListener.onToggleField("is_subscribe", newValue)
    }
    
    fun bindProfile(mBaseMyProfile: BaseMyProfile, mMyProfileList: java.util.ArrayList<MyProfile>, readOnly: Boolean, errorList: java.util.ArrayList<String>) {
        this.mMyProfileList = mMyProfileList
        this.readOnly = readOnly
        this.errorList = errorList
        
        ImageLoader.loadImage(itemView.findViewById<CircleImageView>(ViewIds.imgProfile), mBaseMyProfile.image)
        
        ViewStyler.setSwitchColor(itemView.findViewById<SwitchCompat>(ViewIds.switchSubscribe),
            Color.parseColor(mDataManager.primaryColor)
        )
        
        // Each name part comes from the last matching entry; a missing entry throws
        val firstName = (mMyProfileList.last { it.key == "first_name" }.data ?: "").toString()
        val lastName = (mMyProfileList.last { it.key == "last_name" }.data ?: "").toString()
        val midName = (mMyProfileList.last { it.key == "middle_name" }.data ?: "").toString()
        // Example: first "Ana", middle empty, last "Ruiz" gives "Ana Ruiz". A middle name of "Lee"
        // gives "Ana Lee Ruiz".
        if (midName.isNotEmpty()){
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format(
                "%s %s %s",
                firstName,
                midName,
                lastName
            )
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format(
                "%s %s",
                firstName,
                lastName
            )
        }
        
        // A null position is shown as a dash.
        itemView.findViewById<TextViewCustom>(ViewIds.tvCareer).text = mBaseMyProfile.position ?: "-"
        // The career line uses a fixed grey, not the primary colour used elsewhere.
        ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvCareer), "#AFB1B4")
        
        bindSubscription(mBaseMyProfile.is_subscribe)
        
        itemView.findViewById<ImageView>(ViewIds.imgEdit).setOnClickListener { onImageClick(it) }
        // The lambda captures this bind's profile, and each bind sets a new listener. The toggle
        // therefore always works from the most recently bound model.
        itemView.findViewById<SwitchCompat>(ViewIds.switchSubscribe).setOnClickListener { onSubscribeClick(mBaseMyProfile, it) }
        
        setupAdapter()
        setupRecyclerView()
    }
    
    fun bindSubscription(
        is_subscribe: Boolean?
    ){
        // A null flag hides the whole subscribe row instead of showing an unchecked switch. Only a
        // non-null flag sets the label and the checked state.
        if (is_subscribe != null){
            itemView.findViewById<TextViewCustom>(ViewIds.tvSubscribe).text = mDataManager.getDict("subscribe_newsletter")
            itemView.findViewById<SwitchCompat>(ViewIds.switchSubscribe).isChecked = is_subscribe
        }
        else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutSubscribe).visibility = View.GONE
        }
    }
    
    fun setupAdapter(){
        // A new adapter per bind keeps a recycled holder from showing the previous row's fields.
        adapter = ProfileFieldAdapter()
        adapter.setData(context, mDataManager, mMyProfileList, readOnly, formAnswer, errorList)
        adapter.setPictureListener(clickListener)
    }
    
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }
    
    /**
     * This class calls only onToggleField and onEditClicked. The other two methods are not called
     * here; the adapter receives the whole listener.
     */
    interface ProfileClickListener {
        fun onToggleField(key: String, value: Boolean)
        fun onFieldChanged(key: String, value: Any?)
        fun onExperienceCounted(key: String, countExperience: CountExperience)
        fun onEditClicked()
    }
}
