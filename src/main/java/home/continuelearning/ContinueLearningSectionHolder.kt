/*
 * Holds one "continue learning" section. setData stores the section title and items, then refresh
 * either collapses the section when the list is empty or, once only, builds a
 * ContinueLearningAdapter inside a horizontal RecyclerView. Because of the loaded flag, later
 * setData calls update the title and list fields but do not rebuild the adapter.
 */
package home.continuelearning

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import java.util.Locale

class ContinueLearningSectionHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var mContinueLearningList: ArrayList<ContinueLearning>
    private lateinit var adapter: ContinueLearningAdapter
    var typeName = ""
        private set
    private var loaded = false

    init {
        // The host context must be an Activity
        val activity = context as Activity
    }

    fun setData(
        typeName: String,
        mContinueLearningList: ArrayList<ContinueLearning>
    ) {
        this.typeName = typeName
        this.mContinueLearningList = mContinueLearningList
        refresh()
    }

    fun refresh() {
        // Reads a lateinit list, so setData must run first. An empty list sets the height in the
        // root view's layout params to 0.
        if (mContinueLearningList.isEmpty()) {
            itemView.rootView.layoutParams.height = 0
        } else if (!loaded) {
            setupAdapter()
            loaded = true
        }
    }

    fun setupAdapter() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutHeaderAction).visibility = View.GONE
        // The title is the section name, uppercased with the default locale.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            typeName.uppercase(Locale.getDefault())

        adapter = ContinueLearningAdapter()
        adapter.setup(
            itemView.context,
            mDataManager,
            mContinueLearningList
        )
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }
}
