/*
 * Fills the employment section of the profile screen. It sets an uppercased title from the
 * dictionary and shows a warning only in read-only mode. It then builds a new ProfileHeaderAdapter
 * from the profile data and attaches it to the nested list. bindProfile runs setupAdapter before
 * setupRecyclerView, because setupRecyclerView reads the lateinit adapter that setupAdapter
 * assigns.
 */
package viewholder2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extensions.ViewStyler
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import java.util.Locale
import myprofile.ProfileHeaderAdapter

class EmploymentViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {
    
    private lateinit var adapter: ProfileHeaderAdapter
    fun bindProfile(
        mBaseMyProfile: BaseMyProfile,
        mMyProfileList: java.util.ArrayList<MyProfile>,
        readOnly: Boolean
    ) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("employment_detail").uppercase(Locale.getDefault())
        
        // In read-only mode the warning gets fixed text. Otherwise it is set to GONE, so it takes
        // no space in the row.
        if (readOnly) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvWarning).text = "**Learner can’t edit employee detail"
            itemView.findViewById<TextViewCustom>(ViewIds.tvWarning).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvWarning).visibility = View.GONE
        }
        // The primary colour is applied on every bind, even while the warning is hidden.
        ViewStyler.setTextColor(itemView.findViewById<TextViewCustom>(ViewIds.tvWarning), mDataManager.primaryColor)
        
        setupAdapter(mBaseMyProfile, mMyProfileList)
        setupRecyclerView()
    }
    
    fun setupAdapter(mBaseMyProfile: BaseMyProfile, mMyProfileList: java.util.ArrayList<MyProfile>){
        // A fresh adapter is built on each bind, so a recycled holder shows only the list it was
        // last bound with.
        adapter = ProfileHeaderAdapter()
        adapter.setData(context, mDataManager, mBaseMyProfile, mMyProfileList)
    }
    
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }
}
