/*
 * Feeds a RecyclerView of search results: one totals header row comes first, then one row per
 * search item, and each item's card type is chosen from the code in its content_type object.
 * getItemViewType reads that code by serializing the raw item with Gson. onCreateViewHolder turns
 * the view type into a holder and layout. onBindViewHolder serializes the same item again,
 * converts it into the matching model class and passes it to the holder along with the shared
 * selectedIds list. List indexes are shifted by one because position 0 is always the header.
 * setData must run before the RecyclerView asks for a count or a holder, and setListeners must run
 * before the header or any card holder is created, because those fields are lateinit.
 */
package com.talsazo.hrd.ui.main.search.viewpager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activitylist.ActivityViewHolder2
import app.classlist2.PlaylistClassViewHolder
import app.classlist3.ClassListViewHolder
import app.course3.PlaylistCourseViewHolder
import app.exam.adapter.ExamCardViewHolder
import app.learning.ui.SolvoFenItemViewHolder
import app.learning.ui2.ObviLinViewHolder2
import app.learningpath2.LearningPathItemHolder
import app.live2.LivePlaylistViewHolder
import app.placeholder.PlaceholderViewHolder
import app.survey5.SurveyPlaylistViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.JsonUtils
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.PlaylistPermissionUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import extensions.inflate
import org.json.JSONObject
import viewholder.SearchTotalViewHolder
import contenttype.ContentTypeRegistry

/**
 * Items in mSearchList are kept as Any? and are only given a concrete model type when they are
 * bound, so the list can hold any object that Gson can serialize with a content_type field.
 */
class SearchResultAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder switches on; each id must
     * stay unique, since RecyclerView reuses holders by this number.
     */
    companion object {
        const val TOTAL_SEARCH = 0
        const val CLASSES = 1
        const val SURVEY = 2
        const val COURSE = 3
        const val PLAYLIST = 4
        const val EXAM = 5
        const val ACTIVITY = 6
        const val PUBLIC_LEARNING = 7
        const val EVENT_PROGRAM = 8
        const val LIVE = 9
        const val NO_VIEW = 10
        /**
         * EMPTY_VIEW has no branch of its own in onCreateViewHolder, so a null list entry falls
         * through to the loading row.
         */
        const val EMPTY_VIEW = 11
        const val LEARNING_MATERIAL = 12
        const val ASSESSMENT = 13
    }

    private lateinit var mDataManager : DataManager
    /**
     * Reading this before setData or setSearchList throws UninitializedPropertyAccessException,
     * and getItemCount reads it on the first layout pass.
     */
    private lateinit var mSearchList: ArrayList<Any?>
    private var highlightIndex: Int = 0
    private var cardStyle: Int = 0
    /**
     * One list shared by reference with every card holder on bind, so a holder and addSelectedId
     * see the same selection.
     */
    val selectedIds: ArrayList<Int> = arrayListOf()

    private lateinit var addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener
    private lateinit var multiContentListener : MultiContentListener
    private lateinit var filterClickListener: SearchTotalViewHolder.FilterClickListener

    /**
     * Only compared with 2 when the header is created; the result is passed to
     * SearchTotalViewHolder as a boolean.
     */
    private var searchType : Int = 99


    /**
     * Stores the caller's list reference without copying it and does not call
     * notifyDataSetChanged, so call it before attaching the adapter or notify afterwards.
     */
    fun setData(mDataManager : DataManager, mSearchList: ArrayList<Any?>, mHighlightIndex : Int, type: Int, mCardStyle: Int){
        this.mDataManager = mDataManager
        this.mSearchList = mSearchList
        highlightIndex = mHighlightIndex
        searchType = type
        cardStyle = mCardStyle
    }

    /**
     * All three listeners go into holder constructors, so this must be called before the first
     * onCreateViewHolder for any header or card row.
     */
    fun setListeners(multiContentListener: MultiContentListener, filterClickListener: SearchTotalViewHolder.FilterClickListener, addToPlaylistListener: PlaylistPermissionUtil.OnAddToPlaylistListener){
        this.multiContentListener = multiContentListener
        this.filterClickListener = filterClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    /**
     * Replaces the list reference and redraws every row, including the header at position 0.
     */
    fun setSearchList(mSearchList: ArrayList<Any?>) {
        this.mSearchList = mSearchList
        notifyDataSetChanged()
    }

    /**
     * Gets the code in two steps: Gson turns the item into JSON text, and org.json then pulls out
     * the nested content_type object, which Gson parses as BaseContentType. A missing content_type
     * throws JSONException, and a null code throws NullPointerException because of the !! below.
     * For example, an item whose JSON contains "content_type":{"code":"exam.exam"} returns
     * "exam.exam".
     */
    fun getContentCode(mSearch: Any): String {
        var content = Gson().toJson(mSearch)
        var baseAllContent =
            Gson().fromJson<BaseContentType>(
                JSONObject(content).getJSONObject("content_type").toString(),
                object : TypeToken<BaseContentType>() {}.type
            )
        return baseAllContent.code!!
    }


    /**
     * Appends without checking for duplicates and does not notify, so rows already bound only show
     * the change after their next bind.
     */
    fun addSelectedId(id: Int) {
        selectedIds.add(id)
    }


    /**
     * Every card branch reads mSearchList[position-1] because the header takes position 0. The !!
     * is never reached for null entries: they get EMPTY_VIEW, which creates a ProgressViewHolder,
     * and no branch below matches that holder, so nothing is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is SearchTotalViewHolder) {
            // The header gets the highlight index from setData and the "content_unit" dictionary
            // entry from the data manager.
            holder.bind(highlightIndex, mDataManager.getDict("content_unit"))
        } else if (holder is PlaceholderViewHolder) {
            holder.bindPlaceholder()

        } else if (holder is RecyclerView.ViewHolder) {
            // The holder's class, set in onCreateViewHolder, chooses the model type. Each item
            // goes through Gson again to JSON and then to that model, so the raw entry can be a
            // map or any other object with matching fields.
            when (holder) {
                is PlaylistClassViewHolder -> {
                    // Both "event.event" (CLASSES) and "event_program.eventprogram"
                    // (EVENT_PROGRAM) rows are bound as Classes, but they go through different
                    // holders and bind methods.
                    val classItem = JsonUtils.Companion.stringToAny<Classes>(
                        Gson().toJson(mSearchList[position-1]!!),
                        object : TypeToken<Classes>() {}.type
                    )
                    holder.bind(classItem, selectedIds)
                }
                is SurveyPlaylistViewHolder -> {
                    val item = JsonUtils.Companion.stringToAny<Survey>(
                        Gson().toJson(mSearchList[position-1]!!),
                        object : TypeToken<Survey>() {}.type
                    )
                    holder.bindSurvey(item, selectedIds)
                }
                is PlaylistCourseViewHolder -> {
                    val item = JsonUtils.Companion.stringToAny<Course>(
                        Gson().toJson(mSearchList[position-1]!!),
                        object : TypeToken<Course>() {}.type
                    )
                    holder.bind(item, selectedIds)
                }
                is LearningPathItemHolder -> {
                    val item = JsonUtils.Companion.stringToAny<LearningPath>(Gson().toJson(mSearchList[position-1]!!), object : TypeToken<LearningPath>() {}.type)
                    holder.bind(item, selectedIds)
                }
                is ExamCardViewHolder -> {
                    val item = JsonUtils.Companion.stringToAny<Exam>(
                        Gson().toJson(mSearchList[position-1]!!),
                        object : TypeToken<Exam>() {}.type
                    )
                    holder.bindExam(item, selectedIds)
                }
                is ActivityViewHolder2 -> {
                    val item = JsonUtils.Companion.stringToAny<Activity>(Gson().toJson(mSearchList[position-1]!!), object : TypeToken<Activity>() {}.type)
                    holder.bindActivity(item, selectedIds)
                }
                is SolvoFenItemViewHolder -> {
                    val item = JsonUtils.Companion.stringToAny<SolvoFen>(
                        Gson().toJson(mSearchList[position-1]!!),
                        object : TypeToken<SolvoFen>() {}.type
                    )
                    holder.bind(item, selectedIds)
                }
                is ClassListViewHolder -> {
                    val item = JsonUtils.Companion.stringToAny<Classes>(
                        Gson().toJson(mSearchList[position-1]!!),
                        object : TypeToken<Classes>() {}.type
                    )
                    holder.bindClass(item, selectedIds)
                }
                is LivePlaylistViewHolder -> {
                    val item = JsonUtils.Companion.stringToAny<Live>(
                        Gson().toJson(mSearchList[position-1]!!),
                        object : TypeToken<Live>() {}.type
                    )
                    holder.bind(item, selectedIds)
                }
                is ObviLinViewHolder2 -> {
                    val item = JsonUtils.Companion.stringToAny<ObviLin>(Gson().toJson(mSearchList[position-1]!!), object : TypeToken<ObviLin>() {}.type)
                    holder.bind(item, selectedIds)
                }
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // This shared card layout is the one used by the holders from CLASSES through
        // EVENT_PROGRAM; LIVE and the material types inflate their own layouts below.
        val viewPlaylist = parent.inflate(R.layout.view_card_new_list_full)


        return when (viewType) {
            TOTAL_SEARCH -> {
                val view = parent.inflate(R.layout.view_search_total)
                // The last argument is true for every searchType except 2, including the default
                // 99 when setData was never given a type.
                SearchTotalViewHolder(parent.context, view, mDataManager, filterClickListener, searchType != 2)
            }
            CLASSES -> {
                PlaylistClassViewHolder(
                        parent.context,
                        viewPlaylist,
                        mDataManager,
                        playlistMode = cardStyle,
                    playlistListener = addToPlaylistListener,
                    multiContentListener = multiContentListener
                    )
            }
            SURVEY -> {
                SurveyPlaylistViewHolder(
                        parent.context,
                        viewPlaylist,
                        mDataManager,
                        cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                    )
            }

            COURSE -> {
                PlaylistCourseViewHolder(
                        parent.context,
                        viewPlaylist,
                        mDataManager,
                        cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                    )
            }
            PLAYLIST -> {
                LearningPathItemHolder(
                        parent.context,
                        viewPlaylist,
                        mDataManager,
                        cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                    )
            }
            EXAM -> {
                ExamCardViewHolder(
                        parent.context,
                        viewPlaylist,
                        mDataManager,
                        cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                    )
            }
            ACTIVITY -> {
                ActivityViewHolder2(
                    parent.context,
                    viewPlaylist,
                    mDataManager,
                    cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                )
            }
            PUBLIC_LEARNING -> {
                SolvoFenItemViewHolder(
                        parent.context,
                        viewPlaylist,
                        mDataManager,
                        cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                    )
            }
            EVENT_PROGRAM -> {
                ClassListViewHolder(
                        parent.context,
                        viewPlaylist,
                        mDataManager,
                        cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                    )
            }
            LIVE -> {
                // Live cards need their own layout, so viewPlaylist is not passed here.
                val liveView = parent.inflate(R.layout.view_card_live_list)
                LivePlaylistViewHolder(
                        parent.context,
                        liveView,
                        mDataManager,
                        cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                    )
            }
            LEARNING_MATERIAL -> {
                val materialView = parent.inflate(R.layout.view_card_learning_material_list)
                ObviLinViewHolder2(
                    parent.context,
                    materialView,
                    mDataManager,
                    cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                )
            }
            // This uses the same layout and holder as LEARNING_MATERIAL, so onBindViewHolder binds
            // it as ObviLin.
            ASSESSMENT -> {
                val materialView = parent.inflate(R.layout.view_card_learning_material_list)
                ObviLinViewHolder2(
                    parent.context,
                    materialView,
                    mDataManager,
                    cardStyle,
                    addToPlaylistListener,
                    multiContentListener
                )
            }
            // NO_VIEW is used for items whose content code is neither in the when list nor in
            // ContentTypeRegistry, so unsupported results still take up a row.
            NO_VIEW -> {
                val view = parent.inflate(R.layout.view_no_view)
                PlaceholderViewHolder(view)
            }
            else -> {
                // Used for EMPTY_VIEW (null list entries) and for any other unknown view type; the
                // row shows the loading item layout.
                val v =
                        LayoutInflater.from(parent.context).inflate(R.layout.view_loading_item, parent, false)
                ProgressViewHolder(v)
            }
        }
    }

    /**
     * The extra 1 is the header row, so an empty list still shows one row.
     */
    override fun getItemCount(): Int {
        return mSearchList.size+1
    }

    /**
     * The mapping from code to view type must stay in step with the holder branches in
     * onCreateViewHolder and onBindViewHolder. For example, "live.live" gives 9, which creates
     * LivePlaylistViewHolder, which is bound as Live.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0){
            TOTAL_SEARCH
        }else{

            if (mSearchList[position-1] != null){
                // An exact match wins first. After that, any code listed in ContentTypeRegistry is
                // shown as a learning material card, so a registered code such as a second
                // material type gets 12 instead of 10.
                when (val contentCode = getContentCode(mSearchList[position-1]!!)){
                    "event.event" -> CLASSES
                    "survey.survey" -> SURVEY
                    "course.course" -> COURSE
                    "learning_path.learningpath" -> PLAYLIST
                    "exam.exam" -> EXAM
                    "activity.activity" -> ACTIVITY
                    "public_learning.solvofen" -> PUBLIC_LEARNING
                    "event_program.eventprogram" -> EVENT_PROGRAM
                    "live.live" -> LIVE
                    "material.article" -> LEARNING_MATERIAL
                    else -> if (ContentTypeRegistry.list.contains(contentCode))LEARNING_MATERIAL else NO_VIEW
                }
            }else EMPTY_VIEW

        }


    }
}
