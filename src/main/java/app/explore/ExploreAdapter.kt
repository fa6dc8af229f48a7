/*
 * Builds a fixed five-row RecyclerView adapter with rows for calendar, content, classification,
 * category and custom menu. Each row is filled from the first Explore entry in exploreList whose
 * app field matches that row. setup must run before the adapter creates or binds rows, because
 * those paths read dataManager, spanCount, exploreList and context. Each listener setter must also
 * run before its row's holder is created, or reading the lateinit field throws
 * UninitializedPropertyAccessException.
 */
package app.explore

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.explore2.ExploreViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import com.talsazo.hrd.ui.main.menu.explore.viewholder.category.CategoryItemAdapter
import com.talsazo.hrd.ui.main.menu.explore.viewholder.category.CategoryViewHolder
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ClassificationViewHolder
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.CustomMenuViewHolder
import com.talsazo.hrd.ui.main.menu.explore.viewholder.explore.ExploreItemAdapter
import com.talsazo.hrd.util.ViewDimens
import content.ContentItemAdapter
import content.ContentViewHolder
import extensions.inflate

class ExploreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The type ids double as positions: type n is always shown at row n, so the order of entries
     * in exploreList never changes row order.
     */
    companion object {
        private const val TYPE_CALENDAR = 0
        private const val TYPE_CONTENT = 1
        private const val TYPE_EXPLORE = 2
        private const val TYPE_CATEGORY = 3
        private const val TYPE_CUSTOM_MENU = 4
    }

    lateinit var context: Context

    private lateinit var exploreList: ArrayList<Explore>
    private lateinit var dataManager: DataManager

    /**
     * Only the calendar row's holder receives this value.
     */
    private var spanCount: Int = 0

    private lateinit var exploreClickListener: ExploreItemAdapter.ExploreClickListener

     /**
      * The context must be an Activity, or the cast on the next lines throws ClassCastException.
      * Rows bind against the list reference stored here, so later changes to that list show only
      * after a rebind.
      */
     fun setup(
        context: Context,
        dataManager: DataManager,
        exploreList: ArrayList<Explore>,
        spanCount: Int
    ) {
        this.context = context
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.exploreList = exploreList
        this.spanCount = spanCount
    }

    // The activity is not retained.
     fun setActivity(context: Activity) {}

    /**
     * This listener's type comes from ExploreViewHolder, unlike exploreClickListener, which is
     * handed to the classification row.
     */
    private lateinit var calendarClickListener: ExploreViewHolder.ExploreClickListener

     fun setCalendarClickListener(clickListener: ExploreViewHolder.ExploreClickListener) {
        this.calendarClickListener = clickListener
    }

    private lateinit var contentClickListener: ContentItemAdapter.ContentClickListener

     fun setContentClickListener(clickListener: ContentItemAdapter.ContentClickListener) {
        this.contentClickListener = clickListener
    }

    private lateinit var categoryClickListener: CategoryItemAdapter.CategoryClickListener

     fun setCategoryClickListener(clickListener: CategoryItemAdapter.CategoryClickListener) {
        this.categoryClickListener = clickListener
    }

    private lateinit var customMenuClickListener: CustomMenuViewHolder.CustomMenuClickListener

     fun setCustomMenuClickListener(clickListener: CustomMenuViewHolder.CustomMenuClickListener) {
        this.customMenuClickListener = clickListener
    }

     fun setExploreClickListener(clickListener: ExploreItemAdapter.ExploreClickListener) {
        this.exploreClickListener = clickListener
    }

    /**
     * Positions 0 to 4 each get their own type. Any other position falls back to 0, the calendar
     * type, which can only happen if itemCount is raised above 5.
     */
    override fun getItemViewType(position: Int): Int {

        when(position) {

            0 -> return TYPE_CALENDAR

            1 -> return TYPE_CONTENT

            2 -> return TYPE_EXPLORE

            3 -> return TYPE_CATEGORY

            4 -> return TYPE_CUSTOM_MENU

            else -> return 0
        }
    }

    /**
     * The count is fixed and does not depend on how many entries exploreList holds.
     */
    override fun getItemCount(): Int {

        return itemCount
    }
    private var itemCount = 5

    /**
     * Each branch scans the whole exploreList and uses only the first entry with a matching app
     * value. For example, with two "content" entries, only the first one's result is shown. A
     * missing entry binds an empty list, or null for the calendar and custom menu rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is ContentViewHolder) {

            val contentList = ArrayList<Explore>()

            for(explore in exploreList) {

                if(explore.app == "content") contentList.add(explore)
            }

            if(contentList.size == 0) {

                holder.bind(ArrayList())
            }
            else {

                holder.bind(contentList.first().result)
            }
        }
        else if(holder is ClassificationViewHolder) {

            val classificationList = ArrayList<Explore>()

            for(explore in exploreList) {

                if(explore.app == "classification") classificationList.add(explore)
            }

            if(classificationList.size == 0) {

                holder.bind(ArrayList())
            }
            else {

                // The list is non-empty here, so the empty-list fallback applies only when the
                // first entry's result is null.
                holder.bind(classificationList.firstOrNull()?.result ?: ArrayList())
            }
        }
        else if(holder is CategoryViewHolder) {

            val categoryList = ArrayList<Explore>()

            for(explore in exploreList) {

                if(explore.app == "category") categoryList.add(explore)
            }

            if(categoryList.size == 0) {

                holder.bind(ArrayList())
            }
            else {

                holder.bind(categoryList.first().result)
            }
        } else if(holder is ExploreViewHolder) {

            // Despite the variable name, this row collects entries whose app value is "calendar"
            // and binds the whole Explore object rather than its result.
            val newsList = ArrayList<Explore>()

            for(explore in exploreList) {

                if(explore.app == "calendar") newsList.add(explore)
            }

            if(newsList.size == 0) {

                holder.bind(null)
            }
            else {

                holder.bind(newsList.first())
            }
        }
        else if(holder is CustomMenuViewHolder) {

            val countryList = ArrayList<Explore>()

            for(explore in exploreList) {

                if(explore.app == "custom_menu") countryList.add(explore)
            }

            // A null is passed when no "custom_menu" entry exists.
            holder.bind(countryList.firstOrNull())

            val exploreParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

            // Rebinding reapplies these margins to whichever view the holder currently owns; only
            // the fourth margin argument is non-zero, at 16.
            ViewDimens.setMargins2(context, exploreParams, 0, 0, 0, 16, holder.itemView)
        }
    }

    /**
     * Type 3 has no branch of its own and lands in the else branch along with any unknown type, so
     * both produce a CategoryViewHolder. The content, classification and category rows share the
     * same recyclerview layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder

        if(viewType == TYPE_CALENDAR) {

            val view = parent.inflate(R.layout.vh_explore_calendar)

            // This is the only holder built with spanCount and a dedicated calendar layout.
            holder = ExploreViewHolder(
                parent.context,
                view,
                dataManager,
                spanCount,
                calendarClickListener
            )
        }
        else if(viewType == TYPE_CONTENT) {

            val view = parent.inflate(R.layout.view_recyclerview)

            holder = ContentViewHolder(
                parent.context,
                view,
                dataManager,
                contentClickListener
            )
        }
        else if(viewType == TYPE_EXPLORE) {

            val view = parent.inflate(R.layout.view_recyclerview)

            holder = ClassificationViewHolder(
                parent.context,
                view,
                dataManager,
                exploreClickListener
            )
        }
        else if(viewType == TYPE_CUSTOM_MENU) {

            val view = parent.inflate(R.layout.view_linearlayout)

            // The custom menu row inflates a linear layout instead of the shared recyclerview
            // layout.
            holder = CustomMenuViewHolder(
                parent.context,
                view,
                dataManager,
                customMenuClickListener
            )
        }
        else {

            val view = parent.inflate(R.layout.view_recyclerview)

            holder = CategoryViewHolder(
                parent.context,
                view,
                dataManager,
                categoryClickListener
            )
        }

        return holder
    }
}
