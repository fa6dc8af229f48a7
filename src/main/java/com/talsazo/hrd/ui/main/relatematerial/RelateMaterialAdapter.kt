/*
 * Feeds a RecyclerView of related material in one of two modes, chosen by which setup method ran.
 * After init, rows come from a list of ObviLin items, with an optional count header at position 0.
 * After initWithContent, position 0 is a tag filter header and every later row is an untyped item
 * whose content_type code picks its card. getItemViewType maps each position to a companion type
 * code, onCreateViewHolder turns that code into a holder over an inflated layout, and
 * onBindViewHolder finds the item by holder class and converts it through Gson into the model that
 * holder takes. A setup method and setStartPagerListener must both run before holders are created,
 * because dataManager and the listeners are lateinit and the holders receive them.
 */
package com.talsazo.hrd.ui.main.relatematerial

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classlist2.PlaylistClassViewHolder
import app.classlist3.ClassListViewHolder
import app.course3.PlaylistCourseViewHolder
import app.exam.adapter.ExamCardViewHolder
import app.activitylist.ActivityViewHolder2
import app.filter.ui.TagFilterHolder
import app.learning.ui.SolvoFenItemViewHolder
import app.learning.ui2.ObviLinViewHolder2
import app.learningpath2.LearningPathItemHolder
import app.live2.LivePlaylistViewHolder
import app.placeholder.PlaceholderViewHolder
import app.survey5.SurveyPlaylistViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.base.CountViewHolder
import com.talsazo.hrd.base.ProgressViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.data.model.response.success.survey.Survey
import contenttype.ContentTypeRegistry
import com.talsazo.hrd.util.JsonUtils.Companion.fromJson
import logging.Logger
import com.talsazo.hrd.util.MultiContentListener
import com.talsazo.hrd.util.TagHelper
import extensions.ViewInflater
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class RelateMaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType; 1 and 2 are not used. TYPE_TOTAL is also the
     * value getItemViewType starts from, so the count header and any null item both get it.
     */
    companion object {
        const val TYPE_TOTAL = 0
        const val TYPE_TAG = 3
        const val TYPE_LEARNING_CONTENT = 4
        const val TYPE_PLAYLIST_COURSE = 5
        const val TYPE_PLAYLIST_CLASS = 6
        const val TYPE_CLASS_VERTICAL = 7
        const val TYPE_PLAYLIST_SURVEY = 8
        const val TYPE_LEARNING_PATH = 9
        const val TYPE_EXAM = 10
        const val TYPE_ACTIVITY = 11
        const val TYPE_PUBLIC_LEARNING = 12
        const val TYPE_LIVE = 13
        const val TYPE_NO_VIEW = 14
    }

    /**
     * Untyped items for tag mode; row n reads contentList[n - 1] because the tag header takes row
     * 0.
     */
    private var contentList = ArrayList<Any?>()
    /**
     * Rows for non-tag mode, replaced as a whole by init, initWithContent or setLearningMaterials.
     */
    private var obviLinList = ArrayList<ObviLin?>()
    /**
     * Set only by setStartPagerListener; reading these lateinit fields earlier throws
     * UninitializedPropertyAccessException, which happens as soon as a tag, card or learning
     * content holder is created.
     */
    private lateinit var tagClickListener: TagHelper.TagListener
    private lateinit var filterClickListener: TagFilterHolder.FilterListener
    private lateinit var multiContentListener: MultiContentListener
    /**
     * Passed to the count header together with a fixed content key when it binds.
     */
    private var contentId: Int = 0
    /**
     * Whether this is initialized is the mode switch: initWithContent sets it, init does not, and
     * getItemViewType and the ObviLinViewHolder2 branch test it with isInitialized.
     */
    private lateinit var baseResponseList: BaseResponseList
    /**
     * Overwritten by every parseContentTypeCode call, so it only holds the type of the last item
     * parsed.
     */
    private lateinit var baseContentType: BaseContentType
    /**
     * Adds one leading row to the count; without a tag list that row becomes the count header.
     */
    private var showHeader: Boolean = false
    /**
     * Only compared with "tag" in getItemCount.
     */
    private var listType: String = ""

    /**
     * Set by the setup methods from the same context; the cast there throws ClassCastException
     * when the context is not an Activity.
     */
    lateinit var activity: android.app.Activity
    lateinit var context: Context

    /**
     * Read on every onCreateViewHolder call, so one of the setup methods must run before the list
     * is shown.
     */
    private lateinit var dataManager: DataManager

    /**
     * Dispatches on the holder's class, not on the view type, so each branch relies on
     * onCreateViewHolder having built that class for the matching type. Holders with no branch
     * here, such as ProgressViewHolder, are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CountViewHolder -> {
                holder.bindContentCount(contentId, "learning_content")
            }

            is TagFilterHolder -> holder.bind(baseResponseList)

            is ObviLinViewHolder2 -> {
                // Without a tag list, rows come straight from obviLinList. Otherwise the header
                // takes position 0, so row n shows contentList[n - 1]. Those items are held
                // as untyped objects, so each one goes through Gson to JSON and back to get the
                // model the holder expects. A null entry throws here.
                val itemMaterial =
                    if (!::baseResponseList.isInitialized) obviLinList[if (showHeader) position - 1 else position]!!
                    else Gson().toJson(contentList[position - 1]!!)
                        .fromJson<ObviLin?>()
                holder.bind(itemMaterial)
            }

            is PlaylistCourseViewHolder -> {
                // The item is written to JSON and read back as Course, so the holder gets a typed
                // model; a null entry throws on the !! before any conversion.
                val itemMaterial =
                    Gson().toJson(contentList[position - 1]!!)
                        .fromJson<Course?>()
                holder.bind(itemMaterial)
            }

            is PlaylistClassViewHolder -> {
                val itemMaterial =
                    Gson().toJson(contentList[position - 1]!!)
                        .fromJson<Classes?>()
                holder.bind(itemMaterial)
            }

            is ClassListViewHolder -> {
                val itemMaterial =
                    Gson().toJson(contentList[position - 1]!!)
                        .fromJson<Classes?>()
                holder.bindClass(itemMaterial)
            }

            is SurveyPlaylistViewHolder -> {
                val itemMaterial =
                    Gson().toJson(contentList[position - 1]!!)
                        .fromJson<Survey?>()
                holder.bindSurvey(itemMaterial)
            }

            is LearningPathItemHolder -> {
                val model = Gson().toJson(contentList[position - 1]!!)
                    .fromJson<LearningPath?>()
                holder.bind(model)
            }

            is ExamCardViewHolder -> {
                val itemMaterial =
                    Gson().toJson(contentList[position - 1]!!)
                        .fromJson<Exam?>()
                holder.bindExam(itemMaterial)
            }

            is ActivityViewHolder2 -> {
                val itemMaterial =
                    Gson().toJson(contentList[position - 1]!!)
                        .fromJson<Activity?>()
                holder.bindActivity(itemMaterial)
            }

            is SolvoFenItemViewHolder -> {
                val solvoFen = Gson().toJson(contentList[position - 1]!!)
                    .fromJson<SolvoFen>()
                holder.bind(solvoFen)
            }

            is LivePlaylistViewHolder -> {
                val solvoFen = Gson().toJson(contentList[position - 1]!!)
                    .fromJson<Live>()
                holder.bind(solvoFen)
            }

            is PlaceholderViewHolder -> holder.bindPlaceholder()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The dynamic card flag only picks which total layout the count header gets; both layouts
        // are inflated on each call whatever the view type.
        val isDynamicCardEnable = dataManager.dynamicCardIsEnable
        val viewLearning = ViewInflater.inflate(parent, R.layout.view_total)
        val viewLearningNew = ViewInflater.inflate(parent, R.layout.view_total_new)

        var viewObviLin = viewLearning
        if (isDynamicCardEnable) {
            viewObviLin = viewLearningNew
        }

        // All card types except TYPE_LIVE, TYPE_LEARNING_CONTENT and TYPE_TAG share the full-width
        // list card layout, and the holder class decides how it is filled.
        return when (viewType) {
            TYPE_PLAYLIST_COURSE -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                PlaylistCourseViewHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_TAG -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_tag_material)
                // Only this holder takes the tag and filter listeners; it binds to
                // baseResponseList, which exists only in tag mode.
                TagFilterHolder(parent.context, view, dataManager, tagClickListener, filterClickListener)

            }

            TYPE_LEARNING_CONTENT -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                ObviLinViewHolder2(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_PLAYLIST_CLASS -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                PlaylistClassViewHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_PLAYLIST_SURVEY -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                SurveyPlaylistViewHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_CLASS_VERTICAL -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                ClassListViewHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_LEARNING_PATH -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                LearningPathItemHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_ACTIVITY -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                ActivityViewHolder2(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_EXAM -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                ExamCardViewHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_PUBLIC_LEARNING -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                SolvoFenItemViewHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_LIVE -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                LivePlaylistViewHolder(parent.context, view, dataManager, multiContentListener = multiContentListener)
            }

            TYPE_NO_VIEW -> {
                val view = ViewInflater.inflate(parent, R.layout.view_no_view)
                PlaceholderViewHolder(view)
            }

            // Reached by the header at position 0 in non-tag mode with showHeader true, and by any
            // null item.
            TYPE_TOTAL -> CountViewHolder(parent.context, viewObviLin, dataManager)

            else -> {
                // Any code not listed, such as 1 or 2, gets a loading row.
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                ProgressViewHolder(view)
            }
        }
    }

    /**
     * Redraws every row; contentList and the tag header are left as they are, so this only changes
     * what non-tag mode shows.
     */
    fun setLearningMaterials(learningMaterials: ArrayList<ObviLin?>) {
        this.obviLinList = learningMaterials
        notifyDataSetChanged()
    }

    // Reads the "content_type" object of an item and returns its code
    fun parseContentTypeCode(mSearch: Any): String {
        val typeToken = object : TypeToken<BaseContentType?>() {}.type
        // Works on any object Gson can serialize: the item goes to JSON, its content_type object
        // is pulled out with org.json, and that object is read back as BaseContentType.
        // getJSONObject throws JSONException when the key is missing or not an object, and a null
        // code throws on the !! below.
        val contentObject = JSONObject(Gson().toJson(mSearch))
            .getJSONObject("content_type")
        baseContentType = Gson().fromJson<BaseContentType>(contentObject.toString(), typeToken)
        return baseContentType.code!!
    }

    /**
     * Sets up non-tag mode: baseResponseList stays uninitialized, so view types and binding use
     * obviLinList, and contentList keeps whatever it held before.
     */
    fun init(context: Context,
             dataManager: DataManager,
             learningMaterials: ArrayList<ObviLin?>,
             contentId: Int,
             showHeader: Boolean,
             listType: String
    ) {
        this.context = context
        this.activity = context as android.app.Activity
        this.dataManager = dataManager
        this.obviLinList = learningMaterials
        this.contentId = contentId
        this.listType = listType
        this.showHeader = showHeader
    }

    /**
     * Sets up tag mode. Once baseResponseList is set the adapter stays in tag mode for its life,
     * since a lateinit field cannot be cleared again.
     */
    fun initWithContent(context: Context,
                        dataManager: DataManager,
                        learningMaterials: ArrayList<ObviLin?>,
                        contentId: Int,
                        showHeader: Boolean,
                        listType: String,
                        contentList: ArrayList<Any?>,
                        baseResponseList: BaseResponseList
    ) {
        this.context = context
        this.activity = context as android.app.Activity
        this.dataManager = dataManager
        this.obviLinList = learningMaterials
        this.contentId = contentId
        this.listType = listType
        this.showHeader = showHeader
        this.contentList = contentList
        this.baseResponseList = baseResponseList
        Logger.log("mObviLinTagList:" +  this.baseResponseList.tag_relate_list)
    }

    /**
     * Must run before any card, tag or learning content holder is created, since
     * onCreateViewHolder passes these fields to those constructors.
     */
    fun setStartPagerListener(tagListener: TagHelper.TagListener,
                              filterListener: TagFilterHolder.FilterListener,
                              multiContentListener: MultiContentListener,
    ) {
        this.multiContentListener = multiContentListener
        this.tagClickListener = tagListener
        this.filterClickListener = filterListener
    }

    /**
     * In tag mode the count comes from contentList, not obviLinList. For example, 5
     * content items give 6 rows: the tag header plus 5 cards.
     */
    override fun getItemCount() : Int {
        // With a header, 4 materials give 5 rows. This branch is taken even in tag mode, so the
        // count then follows obviLinList rather than contentList.
        return if(showHeader) {
            obviLinList.size + 1
        } else if (!showHeader && listType == "tag") {
            contentList.size + 1
        } else {
            // Non-tag mode without a header: one row per material, starting at position 0.
            obviLinList.size
        }
    }

    // With a tag list, position 0 is the tag header; content items start at position 1
    override fun getItemViewType(position: Int) : Int {
        // Starts at TYPE_TOTAL, so any row that matches no case below, including a null item,
        // becomes a count header.
        var viewType = 0
        if (!::baseResponseList.isInitialized) {
            // With showHeader true, position 0 gives index -1 and stays TYPE_TOTAL, while position
            // 3 reads obviLinList[2].
            val index = if (showHeader) position - 1 else position
            if (index >= 0 && obviLinList[index] != null) viewType = TYPE_LEARNING_CONTENT
        } else if (position == 0) {
            viewType = TYPE_TAG
        } else {
            // Example: position 2 reads contentList[1]; if its content_type code is "exam.exam"
            // the row gets TYPE_EXAM, and later an ExamCardViewHolder bound with that item
            // converted to Exam.
            if(contentList[position - 1] != null) {
                val source = contentList[position - 1]
                val code = parseContentTypeCode(source!!)
                // Codes not listed fall to the registry check: a code ContentTypeRegistry knows is
                // shown as a learning content card, bound through the ObviLin conversion, and
                // anything else as an empty placeholder.
                viewType = when(code) {
                    "course.course" -> TYPE_PLAYLIST_COURSE
                    "learning_path.learningpath" -> TYPE_LEARNING_PATH
                    "exam.exam" -> TYPE_EXAM
                    "activity.activity" -> TYPE_ACTIVITY
                    "survey.survey" -> TYPE_PLAYLIST_SURVEY
                    "event.event" -> TYPE_PLAYLIST_CLASS
                    "event_program.eventprogram" -> TYPE_CLASS_VERTICAL
                    "public_learning.solvofen" -> TYPE_PUBLIC_LEARNING
                    "live.live" -> TYPE_LIVE
                    else -> if (ContentTypeRegistry.getCodes().contains(code)) TYPE_LEARNING_CONTENT else TYPE_NO_VIEW
                }
            }
        }
        return viewType
    }
}
