/*
 * Builds the rows of a profile-editing form for a RecyclerView and turns each row into a field
 * view holder. initForm copies entries from the caller's list into a fixed order of thirteen rows,
 * putting in a default entry wherever a row is missing. It then appends every entry whose param is
 * "custom_field". getItemViewType picks a type constant for each row, from its key first and then
 * from its type. onCreateViewHolder maps that constant to a layout and holder, and every field
 * holder gets the caller's answer map and error list. initForm and setChangeListeners must both
 * run before the RecyclerView creates holders, because the data manager and the listeners are
 * lateinit.
 */
package app.form.choice

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.ViewDimens
import extensions.inflate

class MyProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by initForm and passed to every holder; creating a holder before initForm throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Cached row count, written only at the end of initForm, so getItemCount returns 0 until
     * initForm has run.
     */
    private var itemCount: Int = 0
    /**
     * Given only to the reset-password and status holders, alongside their own row.
     */
    private lateinit var mBaseMyProfile: BaseMyProfile
    /**
     * The rows in display order; positions used by every adapter method index this list, and
     * initForm clears and refills it.
     */
    private val mMyProfileList: ArrayList<MyProfile> = ArrayList()
    /**
     * This and the five listener fields below are lateinit and filled only by setChangeListeners,
     * so that call must come before any holder of the matching kind is created.
     */
    private lateinit var textFieldChangeListener: ProfileFieldViewHolder.TextFieldChangeListener
    private lateinit var dropDownFieldChangeListener: DropDownFieldViewHolder.OnDropDownChangeListener
    private lateinit var idCardFieldChangeListener: IdCardViewHolder.IdCardFieldChangeListener
    private lateinit var radioClickListener: ChoiceViewHolder.ChoiceClickListener
    private lateinit var textAreaFieldChangeListener: TextAreaViewHolder.TextAreaChangeListener
    private lateinit var dateFieldChangeListener: DateFieldViewHolder.DateChangeListener
    /**
     * Replaced in initForm by the caller's map object itself; the field holders get that same
     * reference, so whatever they put in it is visible to the caller.
     */
    private var formAnswer: HashMap<String,Any> = HashMap()
    /**
     * Like formAnswer, swapped for the caller's list in initForm and shared with the field
     * holders.
     */
    private var errorList: ArrayList<String> = ArrayList()
    /**
     * Passed to every bind call and chooses the spacing value applied in onBindViewHolder.
     */
    private var isCompact: Boolean = false
    /**
     * Used only for the margin call in onBindViewHolder.
     */
    private lateinit var context: Context

    companion object {
        const val TYPE_SEPARATOR = 0
        const val TYPE_FULL_TEXT_FIELD = 6
        const val TYPE_DROP_DOWN_FIELD = 8
        const val TYPE_CHOICE_FIELD = 2
        const val TYPE_DATE_FIELD = 10
        /**
         * No branch in onCreateViewHolder matches 5, so rows of this type fall through to the
         * plain text-field holder.
         */
        const val TYPE_AUTO_COMPLETE_FIELD = 5
        /**
         * 97 to 99 are chosen from the row's key in getItemViewType, never from its type field.
         */
        const val TYPE_ID_CARD = 99
        const val TYPE_MY_PROFILE = 97
        const val TYPE_RESET_PASSWORD = 98
        const val TYPE_TEXT_AREA = 4
    }

    /**
     * Reads the row at the same position for every holder kind; only the reset-password and status
     * holders also get mBaseMyProfile. A holder class not listed here is left unbound but still
     * gets the margin below.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        when(viewHolder){
            is ProfileFieldViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(myProfile,isCompact)
            }

            is DropDownFieldViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(myProfile,isCompact)
            }

            is ChoiceViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(myProfile,isCompact)
            }

            is DateFieldViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(myProfile,isCompact)
            }
            is IdCardViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(myProfile,isCompact)
            }
            is ResetPasswordViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(mBaseMyProfile,myProfile,isCompact)
            }
            is MyProfileViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(mBaseMyProfile,myProfile,isCompact)
            }
            is TextAreaViewHolder -> {
                val myProfile = mMyProfileList[position]
                viewHolder.bind(myProfile,isCompact)
            }
        }
        // The margin is set on every bind, not only at creation, because a recycled holder must
        // show the spacing for the current isCompact. The cast throws if the item view's layout
        // params are not RecyclerView.LayoutParams.
        val layoutParam : RecyclerView.LayoutParams = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
        if (isCompact){
            // The last value passed is 8 in compact mode and 16 otherwise; the other three are 0.
            ViewDimens.instance.setMargins2(context, layoutParam,0,0,0,8,viewHolder.itemView)
        }else{
            ViewDimens.instance.setMargins2(context, layoutParam,0,0,0,16,viewHolder.itemView)
        }

    }


    /**
     * Inflates a layout for the viewType that getItemViewType returned. The five field holders get
     * the shared answer map, error list and their own listener, so every listener they need must
     * already be set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when(viewType){
            TYPE_FULL_TEXT_FIELD -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text)
                ProfileFieldViewHolder(
                        parent.context,view, mDataManager, formAnswer,errorList,
                        textFieldChangeListener
                )
            }

            TYPE_DROP_DOWN_FIELD -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text_spinner)
                DropDownFieldViewHolder(
                        parent.context,view, mDataManager, formAnswer,errorList,
                        dropDownFieldChangeListener
                )
            }

            TYPE_CHOICE_FIELD -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text_radiobtn)
                ChoiceViewHolder(
                        parent.context,view, mDataManager, formAnswer,errorList,
                        radioClickListener
                )
            }

            TYPE_TEXT_AREA -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text_area)
                TextAreaViewHolder(
                        parent.context,view, mDataManager, formAnswer,errorList,
                        textAreaFieldChangeListener
                )
            }

            TYPE_DATE_FIELD -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text_calendar)
                DateFieldViewHolder(
                        parent.context,view, mDataManager, formAnswer,errorList,
                        dateFieldChangeListener
                )
            }

            TYPE_ID_CARD -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text_id_card)
                IdCardViewHolder(
                        parent.context,view, mDataManager, formAnswer,errorList,
                        idCardFieldChangeListener
                )
            }

            // Unlike the field holders, this holder and the status holder get no answer map, error
            // list or listener.
            TYPE_RESET_PASSWORD -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text_password)
                ResetPasswordViewHolder(
                        parent.context,view, mDataManager
                )
            }

            TYPE_MY_PROFILE -> {
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text_status)
                MyProfileViewHolder(
                        parent.context,view, mDataManager
                )
            }

            else -> {
                // Catches TYPE_SEPARATOR (0), TYPE_AUTO_COMPLETE_FIELD (5) and any other unlisted
                // type, giving the same layout and holder as TYPE_FULL_TEXT_FIELD.
                val view: View = parent.inflate(R.layout.vh_item_my_profile_text)
                ProfileFieldViewHolder(
                        parent.context,view, mDataManager, formAnswer,errorList,
                        textFieldChangeListener
                )
            }
        }
    }

    /**
     * In this body the bare name mMyProfileList is the parameter, the caller's source list. The
     * adapter's own list is always written through this.mMyProfileList. It is cleared and refilled
     * with username, code, password, status, title, first_name, middle_name, last_name, gender,
     * date_birth, code2, id_card and address, in that order, followed by the custom fields.
     */
    fun initForm(context: Context, mDataManager: DataManager, mBaseMyProfile: BaseMyProfile, mMyProfileList: ArrayList<MyProfile>, isCompact: Boolean, formAnswer: HashMap<String,Any>, errorList: ArrayList<String>) {
        this.context = context
        // The form must be hosted by an Activity
        context as Activity
        this.mDataManager = mDataManager
        this.isCompact = isCompact
        this.mBaseMyProfile = mBaseMyProfile
        this.formAnswer = formAnswer
        this.errorList = errorList
        this.mMyProfileList.clear()

        var usernameProfiles: MyProfile? = null
        // Walks the source list from its end, so when two entries share a key, the later one is
        // used. For example, with entries A(username) and B(username) at indexes 1 and 4, B is
        // found first and the loop stops.
        val usernameIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (usernameIterator.hasPrevious()) {
            val MyProfile: MyProfile? = usernameIterator.previous()
            if (MyProfile!!.key == "username") {
                usernameProfiles = MyProfile
                break
            }
        }

        mMyProfileList.let {
            // If no source entry has this key, a default built from literal strings and
            // TYPE_AUTO_COMPLETE_FIELD is added instead, which shows as a plain text field.
            this.mMyProfileList.add(usernameProfiles?: MyProfile("username", "username", null, "username", TYPE_AUTO_COMPLETE_FIELD))
        }

        var codeProfiles: MyProfile? = null
        val codeIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (codeIterator.hasPrevious()) {
            val codeProfile: MyProfile? = codeIterator.previous()
            if (codeProfile!!.key == "code") {
                codeProfiles = codeProfile
                break
            }
        }

        mMyProfileList.let {
            // As with username, one row is always added here, whether found or default, so the row
            // count before custom fields is fixed.
            this.mMyProfileList.add(codeProfiles?: MyProfile("code", "user_id", null, "user_id", TYPE_AUTO_COMPLETE_FIELD))
        }

        var passwordProfiles: MyProfile? = null
        val passwordIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (passwordIterator.hasPrevious()) {
            val passwordProfile: MyProfile? = passwordIterator.previous()
            if (passwordProfile!!.key == "password") {
                passwordProfiles = passwordProfile
                break
            }
        }

        mMyProfileList.let {
            // Whatever type this row carries, getItemViewType sends key "password" to
            // TYPE_RESET_PASSWORD.
            this.mMyProfileList.add(passwordProfiles?: MyProfile("password", "password", null, "password", TYPE_AUTO_COMPLETE_FIELD))
        }

        // Not looked up in the source list: a fresh status row is always added, and its key alone
        // makes it TYPE_MY_PROFILE.
        val statusProfile = MyProfile(key = "status", param = "status")
        this.mMyProfileList.add(statusProfile)

        var titleProfiles: MyProfile? = null
        val titleIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (titleIterator.hasPrevious()) {
            val titleProfile: MyProfile? = titleIterator.previous()
            if (titleProfile!!.key == "title") {
                titleProfiles = titleProfile
                break
            }
        }

        mMyProfileList.let {
            // The default is built with TYPE_DROP_DOWN_FIELD, so a missing title still shows the
            // spinner layout.
            this.mMyProfileList.add(titleProfiles?: MyProfile("title", "title_name", null, "title_name", TYPE_DROP_DOWN_FIELD))
        }

        var firstNameProfiles: MyProfile? = null
        val firstNameIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (firstNameIterator.hasPrevious()) {
            val firstNameProfile: MyProfile? = firstNameIterator.previous()
            if (firstNameProfile!!.key == "first_name") {
                firstNameProfiles = firstNameProfile
                break
            }
        }

        mMyProfileList.let {
            this.mMyProfileList.add(firstNameProfiles?: MyProfile("first_name", "first_name", null, "first_name", TYPE_AUTO_COMPLETE_FIELD))
        }

        var midNameProfiles: MyProfile? = null
        val midNameIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (midNameIterator.hasPrevious()) {
            val midNameProfile: MyProfile? = midNameIterator.previous()
            if (midNameProfile!!.key == "middle_name") {
                midNameProfiles = midNameProfile
                break
            }
        }

        mMyProfileList.let {
            this.mMyProfileList.add(midNameProfiles?: MyProfile("middle_name", "middle_name", null, "middle_name", TYPE_AUTO_COMPLETE_FIELD))
        }

        var lastNameProfiles: MyProfile? = null
        val lastNameIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (lastNameIterator.hasPrevious()) {
            val lastNameProfile: MyProfile? = lastNameIterator.previous()
            if (lastNameProfile!!.key == "last_name") {
                lastNameProfiles = lastNameProfile
                break
            }
        }

        mMyProfileList.let {
            this.mMyProfileList.add(lastNameProfiles?: MyProfile("last_name", "last_name", null, "last_name", TYPE_AUTO_COMPLETE_FIELD))
        }

        var genderProfiles: MyProfile? = null
        val genderIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (genderIterator.hasPrevious()) {
            val genderProfile: MyProfile? = genderIterator.previous()
            if (genderProfile!!.key == "gender") {
                genderProfiles = genderProfile
                break
            }
        }

        mMyProfileList.let {
            // The default uses TYPE_CHOICE_FIELD, which gives the radio-button layout.
            this.mMyProfileList.add(genderProfiles?: MyProfile("gender", "gender", null, "gender", TYPE_CHOICE_FIELD))
        }

        var birthDateProfiles: MyProfile? = null
        val birthDateIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (birthDateIterator.hasPrevious()) {
            val birthDateProfile: MyProfile? = birthDateIterator.previous()
            // The key searched for here is "date_birth"; a source entry keyed "date_of_birth"
            // would not match and the default row would be used.
            if (birthDateProfile!!.key == "date_birth") {
                birthDateProfiles = birthDateProfile
                break
            }
        }

        mMyProfileList.let {
            // The default is built with TYPE_DATE_FIELD, which gives the calendar layout.
            this.mMyProfileList.add(birthDateProfiles?: MyProfile("date_birth", "date_of_birth", null, "date_of_birth", TYPE_DATE_FIELD))
        }

        var licenceCardProfiles: MyProfile? = null
        val licenceCardIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (licenceCardIterator.hasPrevious()) {
            val licenceCardProfile: MyProfile? = licenceCardIterator.previous()
            if (licenceCardProfile!!.key == "code2") {
                licenceCardProfiles = licenceCardProfile
                break
            }
        }

        mMyProfileList.let {
            this.mMyProfileList.add(licenceCardProfiles?: MyProfile("code2", "licence_id", null, "licence_id", TYPE_AUTO_COMPLETE_FIELD))
        }

        var idCardProfiles: MyProfile? = null
        val idCardIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (idCardIterator.hasPrevious()) {
            val idCardProfile: MyProfile? = idCardIterator.previous()
            if (idCardProfile!!.key == "id_card") {
                idCardProfiles = idCardProfile
                break
            }
        }

        mMyProfileList.let {
            // Key "id_card" always maps to TYPE_ID_CARD in getItemViewType, whatever the type
            // stored on the row.
            this.mMyProfileList.add(idCardProfiles?: MyProfile("id_card", "id_card", null, "id_card", TYPE_AUTO_COMPLETE_FIELD))
        }

        var addressProfiles: MyProfile? = null
        val addressIterator: ListIterator<MyProfile> = mMyProfileList.listIterator(mMyProfileList.size)
        while (addressIterator.hasPrevious()) {
            val addressProfile: MyProfile? = addressIterator.previous()
            if (addressProfile!!.key == "address") {
                addressProfiles = addressProfile
                break
            }
        }

        mMyProfileList.let {
            // The only default built with an explicit max_length (2000), and with TYPE_TEXT_AREA,
            // which gives the text-area layout.
            this.mMyProfileList.add(addressProfiles?: MyProfile("address", "address", null, "address", TYPE_TEXT_AREA, max_length = 2000))
        }

        val tempList = ArrayList<MyProfile>()

        // Entries are picked by param, not key, and keep their source order. A custom field whose
        // key also matches a fixed row would appear a second time.
        for (data in mMyProfileList){
            if (data.param == "custom_field"){
                tempList.add(data)
            }
        }

        this.mMyProfileList.addAll(tempList)

        // For example, a source list holding two custom fields gives 13 fixed rows plus 2, so
        // itemCount is 15.
        itemCount = this.mMyProfileList.size

    }

    /**
     * Stores one listener for each holder kind that takes one; the reset-password and status
     * holders take none.
     */
    fun setChangeListeners(textFieldChangeListener: ProfileFieldViewHolder.TextFieldChangeListener,dropDownFieldChangeListener: DropDownFieldViewHolder.OnDropDownChangeListener,idCardFieldChangeListener: IdCardViewHolder.IdCardFieldChangeListener,radioClickListener: ChoiceViewHolder.ChoiceClickListener,textAreaFieldChangeListener: TextAreaViewHolder.TextAreaChangeListener,dateFieldChangeListener: DateFieldViewHolder.DateChangeListener){
        this.textFieldChangeListener = textFieldChangeListener
        this.dropDownFieldChangeListener = dropDownFieldChangeListener
        this.idCardFieldChangeListener = idCardFieldChangeListener
        this.radioClickListener = radioClickListener
        this.textAreaFieldChangeListener = textAreaFieldChangeListener
        this.dateFieldChangeListener = dateFieldChangeListener
    }

    /**
     * Returns the count cached by initForm rather than the list size.
     */
    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Three keys override the stored type: "status" gives 97, "password" gives 98 and "id_card"
     * gives 99.
     */
    override fun getItemViewType(position: Int): Int {
        val key: String? = mMyProfileList[position].key
        if (key != null) {
            when (key) {
                "status" -> {
                    return TYPE_MY_PROFILE
                }
                "password" -> {
                    return TYPE_RESET_PASSWORD
                }
                "id_card" -> {
                    return TYPE_ID_CARD
                }
            }
        }
        // For every other row the stored type is used, and a null type becomes TYPE_SEPARATOR,
        // which onCreateViewHolder renders as a text field.
        return mMyProfileList[position].type?: TYPE_SEPARATOR
    }

}
