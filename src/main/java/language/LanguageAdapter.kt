/*
 * Shows one radio button per language code. setData fills the codes, the selected locale and the
 * admin flag; bind labels and checks each row; a click moves the selection, tells the listener and
 * redraws all rows.
 */
package language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.config.ConfigDict

/**
 * One row per language code of the config list ("th", "en"), the current locale checked first.
 * A super admin sees the codes themselves.
 */
class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.LanguageHolder>() {

    interface LanguageSelectListener {
        fun onLocaleSelected(localeName: String)
    }

    private var locales: List<String> = listOf()
    /**
     * The code whose row is checked; it starts as the DataManager's locale and then follows
     * clicks, so at most one row is checked as long as the codes are distinct.
     */
    private var selected: String = ""
    private var isSuperAdmin = false
    private var listener: LanguageSelectListener? = null

    fun setData(context: Context, dataManager: DataManager, configList: ConfigDict.ConfigList, isSuperAdmin: Boolean) {
        // A null value gives an empty list and so no rows.
        this.locales = configList.value ?: listOf()
        this.selected = dataManager.getLocale()
        this.isSuperAdmin = isSuperAdmin
        notifyDataSetChanged()
    }

    fun setOnLocaleSelectedListener(listener: LanguageSelectListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LanguageHolder(LayoutInflater.from(parent.context).inflate(R.layout.vh_language, parent, false))

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) = holder.bind(locales[position])

    override fun getItemCount() = locales.size

    inner class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rbLanguage = view.findViewById<RadioButton>(R.id.rbLanguage)!!

        fun bind(locale: String) {
            // Non-admins see "th" and "en" as their language names and any other code as itself.
            rbLanguage.text = if (isSuperAdmin) locale else when (locale) {
                "th" -> "ภาษาไทย"
                "en" -> "English"
                else -> locale
            }
            rbLanguage.isChecked = locale == selected
            rbLanguage.setOnClickListener {
                selected = locale
                listener?.onLocaleSelected(locale)
                // Redraws every row so the previously checked button is cleared; for example
                // clicking "en" while "th" is selected leaves only "en" checked.
                notifyDataSetChanged()
            }
        }
    }
}
