/*
 * Fills a RecyclerView for a category detail screen with four fixed rows (header, subcategory
 * tags, result count and search bar), followed by one row per search result. Callers must call
 * bindData and setClickListeners first, because the RecyclerView reads the lateinit fields they
 * set when it counts, creates and binds rows; updateSearchList later swaps the result list and
 * redraws everything. For each result row, getItemViewType reads the item's content_type code
 * through parseContentTypeCode and maps it to a view type number. onCreateViewHolder turns that
 * number into a holder, picking list-style or full-card layouts by
 * dataManager.dynamicCardIsEnable, and onBindViewHolder re-reads the raw item as the matching
 * model through a Gson round trip. Null items get a loading row and unrecognised codes an empty
 * placeholder.
 */
package com.talsazo.hrd.ui.main.category.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activitylist.ActivityViewHolder2
import app.classlist2.ClassViewHolder
import app.classlist2.ClassViewHolder.ClassRowListener
import app.classlist2.PlaylistClassViewHolder
import app.classlist3.ClassListViewHolder
import app.course3.CourseViewHolder
import app.course3.CourseViewHolder.OnCourseClickListener
import app.course3.PlaylistCourseViewHolder
import app.exam.adapter.ExamCardViewHolder
import app.exam.adapter.ExamViewHolder
import app.exam.adapter.ExamViewHolder.ExamClickListener
import app.learning.ui2.ObviLinViewHolder2
import app.learningpath2.LearningPathItemHolder
import app.learningpath2.LearningPathItemViewHolder
import app.learningpath2.LearningPathItemViewHolder.OnLearningPathClickListener
import app.live2.LivePlaylistViewHolder
import app.placeholder.PlaceholderViewHolder
import app.survey5.SurveyPlaylistViewHolder
import app.survey5.SurveyViewHolder
import app.survey5.SurveyViewHolder.OnSurveyClickListener
import category.CategoryHeaderViewHolder
import category.CategoryHeaderViewHolder.OnCategoriesSelectedListener
import category.SubcategoryViewHolder
import category.SubcategoryViewHolder.ClickListener
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.MultiContentListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.ViewInflater
import org.json.JSONObject
import contenttype.ContentTypeRegistry
import searchbar.SearchBarViewHolder

/**
 * View type numbers are shared between getItemViewType and onCreateViewHolder: 0-3 are the fixed
 * rows, 4-8 and 10-13 are content kinds, 9 marks a null entry and 99 an empty or unrecognised row.
 * A new content kind therefore needs a number in both methods and a branch in onBindViewHolder.
 */
class CategoryDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The click listeners below are handed to the full-card holders only at bind time, while
     * multiContentListener is given to the list-style holders in their constructors. All of them
     * must be set through setClickListeners before the first row is created or bound.
     */
    private lateinit var clickClassesListener: ClassRowListener
    private lateinit var clickCourseListener: OnCourseClickListener
    private lateinit var clickLearningPathListener: OnLearningPathClickListener
    private lateinit var clickSurveyListener: OnSurveyClickListener
    private lateinit var clickExamListener: ExamClickListener
    private lateinit var clickCategoryListener: ClickListener
    private lateinit var clickHeaderListener: OnCategoriesSelectedListener
    private lateinit var multiContentListener: MultiContentListener
    /**
     * Passed into every holder except the placeholder and progress ones; its dynamicCardIsEnable
     * flag decides which holder class each content kind gets.
     */
    private lateinit var dataManager: DataManager
    /**
     * Result items in display order, where list index = row - 4. A null entry shows as a loading
     * row, and every non-null entry must carry a content_type object with a code, or
     * parseContentTypeCode throws.
     */
    private lateinit var searchList: ArrayList<Any?>
    /**
     * Shown by the count row as given; it is not derived from searchList.size.
     */
    private var total = 0
    private var subCategories: ArrayList<SubCategory> = ArrayList()
    private lateinit var category: Category
    private lateinit var mainCategory: Category
    private var categories = ArrayList<Category>()
    /**
     * Forwarded as isExpanded to the subcategory row.
     */
    private var isSearchMode = false
    /**
     * Overwritten on every parseContentTypeCode call, so it only holds the type of the last item
     * whose row type was asked for.
     */
    private lateinit var baseContentType: BaseContentType

    /**
     * These three are passed unchanged to the search bar row each time it is bound.
     */
    private var contentTypes = ArrayList<BaseContentType>()
    private var filterData = HashMap<String, Any>()
    private var filterList = ArrayList<Filter>()

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the
     * RecyclerView recount rows and recompute every view type against the new list.
     */
    fun updateSearchList(searchList: ArrayList<Any?>, isSearchMode: Boolean) {
        this@CategoryDetailAdapter.searchList = searchList
        this@CategoryDetailAdapter.isSearchMode = isSearchMode
        notifyDataSetChanged()
    }

    /**
     * The item can be any object. It is serialized to JSON, its content_type object is pulled out,
     * and that object is parsed as BaseContentType.
     */
    fun parseContentTypeCode(mSearch: Any): String {
        val baseTypeTypeToken = object : TypeToken<BaseContentType>() {}.type
        val jsonObject = JSONObject(Gson().toJson(mSearch))
        // getJSONObject throws a JSONException when the item has no content_type object.
        val jsonObject1 = jsonObject.getJSONObject("content_type")
        baseContentType = Gson().fromJson(jsonObject1.toString(), baseTypeTypeToken)
        // The non-null assertion throws when the parsed type has no code; for example, an item
        // whose content_type code is "course.course" yields that string.
        return baseContentType.code!!
    }

    /**
     * Only stores references and does not notify the RecyclerView, so rows already shown change
     * only after a later notify call such as the one in updateSearchList.
     */
    fun bindData(
        dataManager: DataManager,
        searchList: ArrayList<Any?>,
        total: Int,
        mainSubcategoryList: ArrayList<SubCategory>,
        category: Category,
        mainCategory: Category,
        coverType: Int,
        catList: ArrayList<Category>,
        filterContentTypeList: ArrayList<BaseContentType>,
        filterData: HashMap<String, Any>,
        context: Context,
        filterList: ArrayList<Filter>
    ) {
        this.dataManager = dataManager
        this.searchList = searchList
        this.total = total
        this.subCategories = mainSubcategoryList
        this.category = category
        this.mainCategory = mainCategory
        this.categories = catList
        this.contentTypes = filterContentTypeList
        this.filterData = filterData
        this.filterList = filterList
    }

    /**
     * Must run before any content row is created, since the list-style holders capture
     * multiContentListener in onCreateViewHolder and the full-card holders receive the other
     * listeners in onBindViewHolder.
     */
    fun setClickListeners(
        clickClassesListener: ClassRowListener,
        clickCourseListener: OnCourseClickListener,
        clickLearningPathListener: OnLearningPathClickListener,
        clickSurveyListener: OnSurveyClickListener,
        clickExamListener: ExamClickListener,
        clickCategoryListener: ClickListener,
        clickHeaderListener: OnCategoriesSelectedListener,
        multiContentListener: MultiContentListener,
    ) {
        this.clickClassesListener = clickClassesListener
        this.clickCourseListener = clickCourseListener
        this.clickLearningPathListener = clickLearningPathListener
        this.clickSurveyListener = clickSurveyListener
        this.clickExamListener = clickExamListener
        this.clickClassesListener = clickClassesListener
        this.clickCategoryListener = clickCategoryListener
        this.clickHeaderListener = clickHeaderListener
        this.multiContentListener = multiContentListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each content case from 4 to 8 picks the shared new-list layout with a list-style holder
        // when dynamicCardIsEnable is on, and a kind-specific full-card layout otherwise.
        when (viewType) {
            0 -> {
                // mainCategory is read only here, when the header holder is built, and not again
                // in onBindViewHolder.
                val viewHeader = ViewInflater.inflate(parent, R.layout.view_header_full)
                return CategoryHeaderViewHolder(parent.context, viewHeader, dataManager, mainCategory)
            }
            1 -> {
                val viewSubCategoryTag = ViewInflater.inflate(parent, R.layout.view_sub_category_tag)
                return SubcategoryViewHolder(parent.context, viewSubCategoryTag, dataManager)

            }
            2 -> {
                val viewTotal = ViewInflater.inflate(parent, R.layout.view_total)
                return CountViewHolder(parent.context, viewTotal, dataManager)
            }
            3 -> {
                val viewSearchBar = ViewInflater.inflate(parent, R.layout.view_search_bard)
                return SearchBarViewHolder(parent.context, viewSearchBar, dataManager)
            }
            4 -> {
               if (dataManager.dynamicCardIsEnable){
                   val viewCardList = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                   return PlaylistClassViewHolder(parent.context, viewCardList, dataManager, multiContentListener = multiContentListener)
               }else{
                   val viewCard = ViewInflater.inflate(parent, R.layout.view_card_class_full)
                   return ClassViewHolder(parent.context, viewCard, dataManager)
               }
            }
            5 -> {
                if (dataManager.dynamicCardIsEnable){
                    val viewCardList = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    return SurveyPlaylistViewHolder(parent.context, viewCardList, dataManager, multiContentListener = multiContentListener)
                }else{
                    val viewCard = ViewInflater.inflate(parent, R.layout.view_card_survey_full)
                    return SurveyViewHolder(parent.context, viewCard, dataManager)
                }
            }
            6 -> {
                if (dataManager.dynamicCardIsEnable){
                    val viewCardList = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    return PlaylistCourseViewHolder(parent.context, viewCardList, dataManager, multiContentListener = multiContentListener)
                }else{
                    val viewCard = ViewInflater.inflate(parent, R.layout.view_card_course_full)
                    return CourseViewHolder(parent.context, viewCard, dataManager)
                }
            }
            7 -> {
                if (dataManager.dynamicCardIsEnable){
                    val viewCardList = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    return LearningPathItemHolder(parent.context, viewCardList, dataManager, multiContentListener = multiContentListener)
                }else{
                    val viewCard = ViewInflater.inflate(parent, R.layout.view_card_learningpath_full)
                    return LearningPathItemViewHolder(parent.context, viewCard, dataManager)
                }
            }
            8 -> {
                if (dataManager.dynamicCardIsEnable){
                    val viewCardList = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    return ExamCardViewHolder(parent.context, viewCardList, dataManager, multiContentListener = multiContentListener)
                }else{
                    val viewCard = ViewInflater.inflate(parent, R.layout.view_card_exam_full)
                    return ExamViewHolder(parent.context, viewCard, dataManager)
                }
            }
            // Types 10 to 13 have a single holder each, whatever dynamicCardIsEnable says.
            10 -> {
                val viewClasses = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                return ClassListViewHolder(parent.context, viewClasses, dataManager, multiContentListener = multiContentListener)
            }
            11 -> {
                val viewActivity = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                return ActivityViewHolder2(parent.context, viewActivity, dataManager, multiContentListener = multiContentListener)
            }
            12 -> {
                val livePlaylistView = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                return LivePlaylistViewHolder(parent.context, livePlaylistView, dataManager, multiContentListener = multiContentListener)
            }
            13 -> {
                val obviLinCardView = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                return ObviLinViewHolder2(parent.context, obviLinCardView, dataManager, multiContentListener = multiContentListener)
            }
            // Used for an empty result list and for items whose content_type code is not
            // recognised; onBindViewHolder binds nothing into it.
            99 -> {
                val viewNoData = ViewInflater.inflate(parent, R.layout.view_no_view)
                return PlaceholderViewHolder(viewNoData)
            }
            else -> {
                // Reached by type 9 (a null entry in searchList) and by any other number without a
                // case above; the loading row is not bound in onBindViewHolder either.
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_loading_item, parent, false)
                return ProgressViewHolder(v)
            }
        }
    }

    /**
     * Dispatches on the holder's class, not on the position, so the fixed rows bind from adapter
     * fields while content holders bind from searchList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The label text comes from dataManager.getDict("contents").
        if (holder is CountViewHolder) {
            holder.setCountText(total, dataManager.getDict("contents"), true)
        } else if (holder is CategoryHeaderViewHolder) {
            holder.bind(categories, clickHeaderListener)
        } else if (holder is SubcategoryViewHolder) {
            holder.bind(
                mainSubcategoryList = subCategories,
                catList = categories,
                isExpanded = isSearchMode,
                clickListener = clickCategoryListener
            )
        } else if (holder is SearchBarViewHolder) {
            holder.bind(category, filterList, contentTypes, filterData)
        } else if (holder is ClassViewHolder) {
            // Row 4 reads searchList[0]. The item is serialized and parsed back as the model
            // class, so it does not need to be an instance of that class already, only to have
            // matching JSON fields.
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Classes>() {}.type)
            holder.bind(obj as Classes, clickClassesListener)
        } else if (holder is SurveyViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Survey>() {}.type)
            holder.bindSurvey(obj as Survey, clickSurveyListener)
        } else if (holder is CourseViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Course>() {}.type)
            holder.bind(obj as Course, clickCourseListener)
        } else if (holder is LearningPathItemViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj =
                Gson().fromJson<Any>(json, object : TypeToken<LearningPath>() {}.type)
            holder.bindLearningPath(obj as LearningPath, clickLearningPathListener)
        } else if (holder is ExamViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Exam>() {}.type)
            holder.bindExam(obj as Exam, clickExamListener)
        } else if (holder is PlaylistClassViewHolder) {
            // The list-style holders from here on bind without a listener, because they already
            // received multiContentListener at creation.
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Classes>() {}.type)
            holder.bind(obj as Classes)
        }else if (holder is ClassListViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Classes>() {}.type)
            holder.bindClass(obj as Classes)
        }else if (holder is SurveyPlaylistViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Survey>() {}.type)
            holder.bindSurvey(obj as Survey)
        }else if (holder is PlaylistCourseViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Course>() {}.type)
            holder.bind(obj as Course)
        }else if (holder is LearningPathItemHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<LearningPath>() {}.type)
            holder.bind(obj as LearningPath)
        }else if (holder is ExamCardViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Exam>() {}.type)
            holder.bindExam(obj as Exam)
        }else if (holder is ActivityViewHolder2) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Activity>() {}.type)
            holder.bindActivity(obj as Activity)
        }else if (holder is LivePlaylistViewHolder) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<Live>() {}.type)
            holder.bind(obj as Live)
        }else if (holder is ObviLinViewHolder2) {
            val json = Gson().toJson(searchList[position - 4]!!)
            val obj = Gson().fromJson<Any>(json, object : TypeToken<ObviLin>() {}.type)
            holder.bind(obj as ObviLin)
        }
    }

    // Rows 0-3 are header, subcategories, total and search bar; search results start at row 4.
    override fun getItemViewType(position: Int): Int {
        // Rows 0-3 return their own position as the view type, so each fixed row has a unique
        // type.
        return when {
            position == 0 -> 0
            position == 1 -> 1
            position == 2 -> 2
            position == 3 -> 3
            // When the list is empty only row 4 remains past the fixed rows (see getItemCount),
            // and it falls through to 99, the placeholder.
            searchList.isNotEmpty() -> {
                when {
                    // A null entry yields 9, which onCreateViewHolder sends to the loading row.
                    // Otherwise the code picks the type: for example, an item at row 6 whose code
                    // is "survey.survey" reads index 2 and returns 5.
                    searchList[position - 4] != null -> {
                        val type = parseContentTypeCode(searchList[position - 4]!!)
                        // Codes are compared exactly, so any code not listed here and not in
                        // ContentTypeRegistry.obviLinCodes() becomes 99.
                        if (type == "event.event") {
                            4
                        } else if (type == "survey.survey") {
                            5
                        } else if (type == "course.course") {
                            6
                        } else if (type == "learning_path.learningpath") {
                            7
                        } else if (type == "exam.exam") {
                            8
                        } else if (type == "event_program.eventprogram") {
                            10
                        }else if (type == "activity.activity") {
                            11
                        }else if (type == "live.live") {
                            12
                        }else if (ContentTypeRegistry.obviLinCodes().contains(type)) {
                            13
                        } else {
                            99
                        }
                    }
                    else -> 9
                }
            }
            else -> 99
        }
    }

    /**
     * With an empty list the count is 5: the four fixed rows plus one placeholder row. With, say,
     * 3 results it is 7, rows 4-6 mapping to indices 0-2.
     */
    override fun getItemCount(): Int {
        return if (searchList.isEmpty()) {
            searchList.size + 5
        } else {
            searchList.size + 4
        }
    }

}
