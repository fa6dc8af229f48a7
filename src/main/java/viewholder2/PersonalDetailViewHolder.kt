/*
 * Shows the personal-detail form section. bindProfile stores the profile, field list, read-only
 * flag and error keys. It then builds a MyProfileAdapter from them and mounts it in the nested
 * list. The holder registers itself as all six field-change listeners, so every edit from the
 * form's fields comes back here and is passed to PersonalDetailListener.onAnswer with the same key
 * and value. formAnswer goes straight to the adapter; this class never reads or writes it.
 */
package viewholder2

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.choice.ChoiceViewHolder
import app.form.choice.DateFieldViewHolder
import app.form.choice.DropDownFieldViewHolder
import app.form.choice.IdCardViewHolder
import app.form.choice.MyProfileAdapter
import app.form.choice.ProfileFieldViewHolder
import app.form.choice.TextAreaViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import java.util.Locale

class PersonalDetailViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any>,
    private val personalDetailListener: PersonalDetailListener
) :
    RecyclerView.ViewHolder(itemView),
    ProfileFieldViewHolder.TextFieldChangeListener,
    DropDownFieldViewHolder.OnDropDownChangeListener,
    IdCardViewHolder.IdCardFieldChangeListener,
    ChoiceViewHolder.ChoiceClickListener,
    TextAreaViewHolder.TextAreaChangeListener,
    DateFieldViewHolder.DateChangeListener{
    
    private lateinit var adapter: MyProfileAdapter
    private lateinit var mBaseMyProfile: BaseMyProfile
    private lateinit var mMyProfileList: ArrayList<MyProfile>
    private var readOnly = false
    /**
     * bindProfile replaces this with the caller's list, so the empty default is only seen before
     * the first bind.
     */
    private var errorList = ArrayList<String>()
    
    fun bindProfile(mBaseMyProfile: BaseMyProfile, mMyProfileList: java.util.ArrayList<MyProfile>, readOnly: Boolean, errorList: java.util.ArrayList<String>) {
        this.mBaseMyProfile = mBaseMyProfile
        this.mMyProfileList = mMyProfileList
        this.readOnly = readOnly
        this.errorList = errorList
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("personal_detail").uppercase(Locale.getDefault())
        // Order matters: setupAdapter reads the lateinit fields assigned just above, and
        // setupRecyclerView needs the adapter that setupAdapter creates.
        setupAdapter()
        setupRecyclerView()
    }
    
    fun setupAdapter(){
        adapter = MyProfileAdapter()
        adapter.initForm(context, mDataManager, mBaseMyProfile, mMyProfileList, readOnly, formAnswer, errorList)
        // There is one slot for each listener interface this holder implements, and the holder
        // fills all six.
        adapter.setChangeListeners(
            this,
            this,
            this,
            this,
            this,
            this
        )
    }
    
    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }
    
    override fun onFieldChanged2(key: String, value: String?) {
        personalDetailListener.onAnswer(key, value)
    }
    
    override fun onDropDownChanged(key: String, value: String?) {
        personalDetailListener.onAnswer(key, value)
    }
    
    /**
     * Choice fields report the selected position, so onAnswer receives an Int here, not a String.
     */
    override fun onChoiceClick(key: String, index: Int) {
        personalDetailListener.onAnswer(key, index)
    }
    
    override fun onFieldChanged(key: String, value: String?) {
        personalDetailListener.onAnswer(key, value)
    }
    
    override fun onDateChanged(key: String, value: String?) {
    
        personalDetailListener.onAnswer(key, value)
    }
    
    override fun onAnswerChanged(key: String, value: String?) {
        personalDetailListener.onAnswer(key, value)
    }
    
    /**
     * Every answer arrives as a key plus a nullable String, or an Int index for choices, which is
     * why the value is Any?.
     */
    interface PersonalDetailListener{
        fun onAnswer(key: String, value: Any?)
    }
}
