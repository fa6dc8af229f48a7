/*
 * Shows a profile's experience value, stored as a total number of months, either as read-only text
 * or as a year spinner and a month spinner, and reports spinner picks to a listener. `bind` stores
 * the profile, then fills both item lists and adapters, attaches them, and restores any earlier
 * answer from `formAnswer`. Each adapter list ends with a placeholder entry that the adapter hides
 * from its count. The spinners start on that hidden index until a stored answer or the user picks
 * a real entry. The `selectedYear` and `selectedMonth` fields keep the latest pick from either
 * spinner, so each report carries both values.
 */
package ui.experience

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.decoration.PluralFormatter
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.iconDrawable
import extensions.setBorder
import extensions.setTintColor
import kotlinx.android.synthetic.main.item_profile_experience.view.*
import org.json.JSONObject
import numbers.PercentUtils
import viewholder2.ProfileViewHolder

/**
 * The holder reads earlier answers from `formAnswer` by profile key and never writes to that map;
 * changes go out through `onExperienceCounted`.
 */
class ExperienceViewHolder(
    private val context: Context,
    itemView: View,
    val dataManager: DataManager,
    val formAnswer: HashMap<String, Any>,
    val profilePictureListener: ProfileViewHolder.ProfileClickListener,
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Set on each `bind`; the listeners read it later, so they act on the most recently bound
     * profile.
     */
    private var profile: MyProfile? = null

    /**
     * `lateinit` adapters: `populateItems` must run before `attachAdapters` or the listeners touch
     * them.
     */
    private lateinit var yearAdapter: ArrayAdapter<String>
    private lateinit var monthAdapter: ArrayAdapter<String>

    /**
     * Spinner positions, which equal the year and month counts because both lists start at 0.
     */
    var selectedYear: Int = 0
    var selectedMonth: Int = 0

    val monthItems = ArrayList<String>()
    val yearItems = ArrayList<String>()

    /**
     * `profile.data` holds total months; for example 30 gives years 2 and months from `30 % 12 =
     * 6.0`, passed through `PercentUtils.round`.
     */
    private fun setExperienceText() {
        // A null or empty value shows "-" instead of being parsed.
        if (profile?.data != null && profile?.data != "") {
            val data: Double = profile?.data.toString().toDouble()

            val years = (data / 12).toInt()

            val months = PercentUtils.round(data % 12)

            // -1 is treated as "no value" and shown as "-", even though years and months were
            // already computed from it.
            if (data == -1.0) {
                itemView.tv_experience.text = "-"
            } else {
                val strYears = if (years != 0) PluralFormatter
                    .format(dataManager.getDict("years"), years) else ""
                val strMonths = if (months != 0) PluralFormatter
                    .format(dataManager.getDict("months"), months) else ""

                // If both parts are zero, for example for data 0, both strings are empty and the
                // text falls back to "-".
                itemView.tv_experience.text = (strYears + strMonths).takeIf { it.isNotEmpty() }
                    ?.let { String.format("%s %s", strYears, strMonths) } ?: "-"
            }
        } else {
            itemView.tv_experience.text = "-"
        }

        // A stored answer overrides the placeholder selection that `attachAdapters` just made;
        // with no entry the spinners stay on the placeholder.
        formAnswer[profile?.key]?.let {
            // For a String or Double answer the spinner positions are derived from `profile.data`,
            // not from the stored value.
            if (it is String || it is Double) {
                val data: Double = profile?.data.toString().toDouble()

                val years = (data / 12).toInt()

                val months = PercentUtils.round(data % 12)

                itemView.sp_year.setSelection(years)
                itemView.sp_month.setSelection(months)
            } else {
                // Any other answer object is round-tripped through Gson JSON into
                // `CountExperience` to read its year and month fields.
                val type = object : TypeToken<CountExperience>() {}.type
                val myObject = JSONObject(Gson().toJson(it))
                val assign: CountExperience = Gson().fromJson(myObject.toString(), type)
                itemView.sp_year.setSelection(assign.count_experience_year)
                itemView.sp_month.setSelection(assign.count_experience_month)
            }

        }

    }

    /**
     * The award icon is set only for the `count_experience` key, but the grey tint applies to
     * every profile.
     */
    private fun styleIcon() {
        if (profile?.key == "count_experience") {
            itemView.iconDesc.iconDrawable = R.drawable.ic_award
        }
        itemView.iconDesc.setTintColor("#AFB1B4")
    }

    /**
     * Order matters here: items and adapters must exist before they are attached, and attaching
     * resets the spinners to the placeholder before `setExperienceText` restores a saved answer.
     */
    fun bind(
        profile: MyProfile?,
        isEdit: Boolean,
    ) {

        this.profile = profile

        styleIcon()
        setupListeners()

        populateItems()

        attachAdapters()
        setExperienceText()

        // Spinners are shown only in edit mode for an editable profile; otherwise the text line is
        // shown.
        if (isEdit) {
            if (profile?.is_editable == true) {
                itemView.tv_experience.visibility = View.GONE
                itemView.layout_experience.visibility = View.VISIBLE
                itemView.layoutDropdownYear.setBorder(2, "#D7D8D9")
                itemView.layoutDropdownMonth.setBorder(2, "#D7D8D9")

                // The asterisk appears only when `is_optional` is exactly false; a null value
                // hides it.
                if (profile.is_optional == false) itemView.tv_asterisk.visibility =
                    View.VISIBLE else itemView.tv_asterisk.visibility =
                    View.GONE
            } else {
                itemView.tv_asterisk.visibility = View.GONE
                itemView.tv_experience.visibility = View.VISIBLE
                itemView.layout_experience.visibility = View.GONE
            }
        } else {
            itemView.tv_asterisk.visibility = View.GONE
            itemView.tv_experience.visibility = View.VISIBLE
            itemView.layout_experience.visibility = View.GONE
        }
    }

    /**
     * Lists are cleared first so rebinding a recycled holder does not append duplicates.
     */
    fun populateItems() {
        yearItems.clear()
        monthItems.clear()

        // 100 year entries (0 to 99) and 12 month entries (0 to 11), so a position equals its
        // count.
        for (i in 0..99) {
            yearItems.add(String.format("%s", PluralFormatter.format(dataManager.getDict("years"), i)))
        }

        for (i in 0..11) {
            monthItems.add(String.format("%s", PluralFormatter.format(dataManager.getDict("months"), i)))
        }

        val yearPlaceholder = dataManager.getDict("year")
        val monthPlaceholder = dataManager.getDict("month")

        // The placeholder goes last, at index 100 for years and 12 for months, which `getCount`
        // then hides.
        yearItems.add(yearPlaceholder)
        monthItems.add(monthPlaceholder)

        yearAdapter = YearSpinnerAdapter(context, yearItems)
        monthAdapter = MonthSpinnerAdapter(context, monthItems)
    }

    /**
     * Both listeners send the pair of the current year and month, so a change to one spinner
     * resends the other's last value.
     */
    fun setupListeners() {
        itemView.sp_year.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, selection: Int, id: Long) {
                selectedYear = selection
                // A position equal to `count` is the hidden placeholder; the guard keeps it from
                // being reported as a real choice.
                if (profile?.is_editable == true && selectedYear < yearAdapter.count && selectedMonth < monthAdapter.count) {
                    val key = profile!!.key!!
                    val selectedLabel: String = yearItems[selection]
                    profilePictureListener.onExperienceCounted(key,
                        CountExperience(selectedMonth, selectedYear)
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
        itemView.sp_month.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, selection: Int, id: Long) {
                selectedMonth = selection
                if (profile?.is_editable == true && selectedYear < yearAdapter.count && selectedMonth < monthAdapter.count) {
                    val key = profile!!.key!!
                    val selectedLabel: String = monthItems[selection]
                    profilePictureListener.onExperienceCounted(key,
                        CountExperience(selectedMonth, selectedYear)
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }
    }

    fun attachAdapters() {
        itemView.sp_year.adapter = yearAdapter
        itemView.sp_month.adapter = monthAdapter
        // `count` is one less than the list size, so this selects the placeholder index, for
        // example 100 for years.
        itemView.sp_year.setSelection(yearAdapter.count)
        itemView.sp_month.setSelection(monthAdapter.count)
    }

    private class YearSpinnerAdapter(context: Context, objects: ArrayList<String>) :
        ArrayAdapter<String>(context, R.layout.view_text_spinner, objects) {
        override fun getCount(): Int {
            return super.getCount() - 1 // you dont display last item. It is used as hint.
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val myView = super.getView(position, convertView, parent)

            // For the placeholder position, text is cleared and the label is shown as a hint, so
            // it is styled differently from a real value.
            if (position == count) {
                val item = getItem(count)

                myView.findViewById<TextView>(R.id.tvName).text = ""
                myView.findViewById<TextView>(R.id.tvName).hint = item
            }
            return myView
        }
    }

    private class MonthSpinnerAdapter(context: Context, objects: ArrayList<String>) :
        ArrayAdapter<String>(context, R.layout.view_text_spinner, objects) {
        override fun getCount(): Int {
            return super.getCount() - 1 // you dont display last item. It is used as hint.
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val myView = super.getView(position, convertView, parent)

            if (position == count) {
                val item = getItem(count)

                myView.findViewById<TextView>(R.id.tvName).text = ""
                myView.findViewById<TextView>(R.id.tvName).hint = item
            }
            return myView
        }
    }
}
