/*
 * Binds one section row of a home screen: an uppercased title, a see-more button and a horizontal
 * list of learning paths backed by a new LearningPathAdapter. bind stores the section name, list,
 * filter and description flag, then calls refresh. refresh either collapses an empty row, or
 * restores its height and runs the title, style, click, adapter and list setup in that order.
 * setupAdapter must come before setupRecyclerView, which attaches the adapter it created. The
 * holder is the adapter's click listener and opens the schedule detail for a tapped item, while
 * see-more goes to the CategoryActionListener.
 */
package learningpath.home

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.util.CategoryActionListener
import com.talsazo.hrd.util.ViewDimens
import java.util.Locale
import extensions.ViewStyler

class LearningPathSectionHolder(
    private val context: Context,
    itemView: View,
    dataManager: DataManager,
    clickListener: CategoryActionListener
) : RecyclerView.ViewHolder(itemView), LearningPathAdapter.LearningPathClickListener {

    val dataManager: DataManager
    val clickListener: CategoryActionListener

    private lateinit var adapter: LearningPathAdapter
    /**
     * Used as the starting point for the detail screen. It is filled in init from the constructor
     * context, which must be an Activity or construction fails.
     */
    private val activity: Activity

    /**
     * The section name: shown uppercased as the title and passed back on see-more. Only bind can
     * change it.
     */
    var typeName: String = ""
        private set
    /**
     * Declared lateinit, so refresh and every method that reads the list must not run before the
     * first bind.
     */
    private lateinit var learningPathList: List<LearningPath>

    var withDescription = false
        private set
    var filter = ""
        private set

    init {
        activity = context as Activity
        this.dataManager = dataManager
        this.clickListener = clickListener
    }

    fun bind(
        typename: String,
        labelConstant: String,
        learningPathFetched: List<LearningPath>,
        filter: String = "",
        withDescription: Boolean = false
    ) {
        typeName = typename
        learningPathList = learningPathFetched
        this.withDescription = withDescription
        this.filter = filter

        refresh()
    }

    fun refresh() {
        // An empty list collapses the row: zero margins and zero height, so the section takes no
        // space. Title, click and list setup are skipped. A list with items gives the height back.
        if (learningPathList.isEmpty()) {
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            ViewDimens.setMargins2(context, params, 0, 0, 0, 0, itemView)
            itemView.layoutParams.height = 0
        } else {
            // A holder that an earlier empty bind collapsed to height 0 gets its wrap-content
            // height back here.
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bindTitle()
            bindSeeMoreStyle()
            setupSeeMoreClick()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // A new adapter is created on each refresh, so its items and listener always match the
        // latest bind.
        adapter = LearningPathAdapter()
        adapter.setData(this.context, dataManager, learningPathList)
        adapter.setClickListener(this)
    }

    // bind view
    fun setupSeeMoreClick() {
        val layoutRightButton: LinearLayout = itemView.findViewById(ViewIds.layoutRightButton)
        layoutRightButton.setOnClickListener { view -> handleMoreClick(view) }
    }

    fun setupRecyclerView() {
        val recyclerView: androidx.recyclerview.widget.RecyclerView = itemView.findViewById(ViewIds.recyclerView)
        // Horizontal and not reversed, so the cards scroll from left to right.
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }


    fun bindTitle() {
        // set see more visibility
        if (withDescription) {
            val layoutRightButton: LinearLayout = itemView.findViewById(ViewIds.layoutRightButton)
            layoutRightButton.visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutRightButton).visibility = View.VISIBLE
            if (dataManager.dynamicCardIsEnable) {
                val labelSeeMore: TextViewCustom = itemView.findViewById(ViewIds.tvSeeMore)
                labelSeeMore.setText(dataManager.getDict("view_all"))
            } else {
                val labelSeeMore: TextViewCustom = itemView.findViewById(ViewIds.tvSeeMore)
                labelSeeMore.setText(dataManager.getDict("see_more"))
            }
        }

        // set the text title
        val textTitle: TextView = itemView.findViewById(ViewIds.textTitle)
        // Uppercased with the device default locale, so "Leadership" becomes "LEADERSHIP".
        textTitle.setText(typeName.uppercase(Locale.getDefault()))
    }


    fun bindSeeMoreStyle() {
        // With dynamic cards, the label turns a fixed gray and the arrow image is left alone.
        // Otherwise both the label and the arrow take the information color. Color.parseColor
        // needs a valid color string such as "#RRGGBB", or it throws.
        if (dataManager.dynamicCardIsEnable) {
            val labelSeeMore: TextViewCustom = itemView.findViewById(ViewIds.tvSeeMore)
            ViewStyler.setTextColorRes(labelSeeMore, R.color.gray)
        } else {
            val labelSeeMore: TextViewCustom = itemView.findViewById(ViewIds.tvSeeMore)
            ViewStyler.setTextColor(labelSeeMore, dataManager.getInformationColor())
            val labelSeeMoreImage: ImageView = itemView.findViewById(ViewIds.imgSeeMore)
            labelSeeMoreImage.setColorFilter(Color.parseColor(dataManager.getInformationColor()))
        }

    }


    private fun handleMoreClick(view: View) {
        // The first item's type_learning_path stands for the whole section. If the first path has
        // type 3, the paged list opens with 3. firstOrNull turns an empty list into the default 1
        // instead of an exception.
        val learningPath = learningPathList.firstOrNull()
        clickListener.openPagedList(
            typeName,
            filter,
            learningPath?.type_learning_path ?: 1
        )
    }


    override fun onLearningPathClick(learningPath: LearningPath) {
        // Opens the schedule detail for the tapped item with its id and type, started from the
        // activity captured in init.
        val launcher = LearningPathScheduleDetailActivity.launcher
        launcher.launch(activity, learningPath.id, learningPath.type_learning_path)
    }

}
