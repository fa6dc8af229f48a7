/*
 * Turns a list of home-screen sections into RecyclerView rows, one row per section, each drawn by
 * a section-specific view holder. setData stores the context, the DataManager and the filtered
 * section list, and setClickListeners stores three listeners. getItemViewType maps each section's
 * code to an integer type, onCreateViewHolder maps that integer to a holder, and onBindViewHolder
 * picks the bind call by the holder's class. Each bind parses the section's raw result with Gson
 * and resolves a localized title through DataManager dictionary lookups. That title step also sets
 * a shared editor-pick flag, which the same bind call reads right away.
 */
package com.talsazo.hrd.ui.main.menu.home

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import activity2.ActivityCardHolder
import app.banner.HighlightBannerAdapter.HighlightClickListener
import app.banner.HighlightPagerViewHolder
import category.list.CategoryListViewHolder
import app.classes3.ClassesSectionViewHolder
import app.classes.list.ClassesSectionViewHolder as ClassesListSectionViewHolder
import com.talsazo.bki.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.home.HomeResponse
import com.talsazo.hrd.util.CategoryActionListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.contentprovider.ui.ContentProviderSectionViewHolder
import home.continuelearning.ContinueLearningSectionHolder
import app.course.cards.CourseSectionViewHolder
import emptyview.EmptyViewHolder
import app.exam5.ExamViewHolder
import instructor.ui.InstructorSectionHolder
import obvilin.home.ObviLinViewHolder
import learningpath.home.LearningPathSectionHolder
import drabevex.ui.DrabeVexSectionViewHolder
import app.home.live.LiveViewHolder
import newbanner.NewBannerViewHolder
import newsupdate.list.NewsUpdateSectionViewHolder
import org.json.JSONArray
import playlist.PlaylistSectionViewHolder
import app.solvofen.SolvoFenSectionViewHolder
import publiclearningsource.SolvoFenSourceViewHolder
import publiclearningsource.SolvoFenSourceViewHolder.SolvoFenSourceClickListener
import app.survey.SurveySectionHolder
import extensions.ViewInflater

/**
 * Both setData and setClickListeners must run before the RecyclerView creates holders, or the
 * lateinit fields below throw UninitializedPropertyAccessException when first read.
 */
class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Supplies dictionary strings for titles and the dynamicCardIsEnable switch, and is passed on
     * to most holders.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Holds only sections with a non-null code and a non-empty result, because setData filters out
     * the rest, so positions index this filtered list.
     */
    private lateinit var mHomeResponse: List<HomeResponse>

    /**
     * context and activity are public and are assigned together in setData from the same object.
     */
    lateinit var context: Context
    lateinit var activity: Activity

    /**
     * Cached from the filtered list size in setData, so it stays 0 until setData runs and no row
     * is created or bound before then.
     */
    private var itemCount = 0

    /**
     * Mutable flag rewritten by every resolveTitle call, so it always reflects the most recently
     * resolved title rather than any particular section.
     */
    private var editorPick = false

    /**
     * Needed only when a type-1 highlight row is created.
     */
    private lateinit var highlightClickListener: HighlightClickListener
    /**
     * Given only to type-11 holders, which take it in place of homeSeeMoreClickListener.
     */
    private lateinit var solvoFenSourceClickListener: SolvoFenSourceClickListener
    private lateinit var homeSeeMoreClickListener: CategoryActionListener

    /**
     * Turns a section code into a display title. Codes with the prefix "latest_", "popular_" or
     * "editor_pick_" put the localized remainder into a format template. Any other code is looked
     * up directly. It also sets editorPick as a side effect.
     */
    private fun resolveTitle(categoryCode: String) : String {

        var title = categoryCode

        if (categoryCode.startsWith("latest_")) {

            // Splitting "latest_course" gives ["", "course"], so categories[1] is "course" and the
            // title becomes the "latest_xx" template formatted with the dictionary value for
            // "course".
            val categories = categoryCode.split("latest_")

            editorPick = false

            title = String.format(mDataManager.getDict("latest_xx"), mDataManager.getDict(categories[1]))

        } else if (categoryCode.startsWith("popular_")) {

            val categories = categoryCode.split("popular_")

            editorPick = false

            title = String.format(mDataManager.getDict("popular_xx"), mDataManager.getDict(categories[1]))

        } else if (categoryCode.startsWith("editor_pick_")) {

            val categories = categoryCode.split("editor_pick_")

            // Only this prefix sets the flag to true. Every other branch resets it, so a stale
            // true never carries over to the next section.
            editorPick = true

            title = String.format(mDataManager.getDict("editor_pick_xx"), mDataManager.getDict(categories[1]))

        } else{
            editorPick = false
            // Without a known prefix, the whole code is the dictionary key.
            title = mDataManager.getDict(categoryCode)
        }

        return title
    }

    // Parses a section's raw result into the list type the holder expects.
    private inline fun <reified T> fromJsonArray(jsonObject: List<Any>): T {
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the reified generic type, for example a List of
        // some item class. Gson needs that type to build typed elements instead of plain maps.
        val type = object : TypeToken<T>() {}.type
        // The list from the response is written back to a JSON array string first, so Gson can
        // parse it again into the target type inferred from the holder's bind parameter.
        val jsonString = JSONArray(jsonObject).toString()
        return gson.fromJson(jsonString, type)
    }

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mHomeResponse: List<HomeResponse>
    ) {
        this.context = context
        // The cast throws ClassCastException if the given context is not an Activity, so callers
        // must pass an Activity.
        this.activity = context as Activity
        this.mDataManager = mDataManager

        // Dropping sections with a missing code or an empty result here is what makes the later
        // result!! calls and the code lookup in getItemViewType succeed for every bound position.
        this.mHomeResponse = mHomeResponse.filter { it.code != null && it.result != null && it.result.isNotEmpty() }

        this.itemCount = this.mHomeResponse.size
    }

    /**
     * Only meaningful right after a resolveTitle call. onBindViewHolder reads it in the same
     * argument list, after the title argument has been evaluated.
     */
    fun getEditorPick(): Boolean {
        return this.editorPick
    }

    fun setClickListeners(
        highlightClickListener: HighlightClickListener,
        solvoFenSourceClickListener: SolvoFenSourceClickListener,
        homeSeeMoreClickListener: CategoryActionListener
    ) {
        this.highlightClickListener = highlightClickListener
        this.solvoFenSourceClickListener = solvoFenSourceClickListener
        this.homeSeeMoreClickListener = homeSeeMoreClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Read on every call, so the choice between the new and the old see-more layout follows
        // the current DataManager setting.
        val isDynamicCard = this.mDataManager.dynamicCardIsEnable

        // Both layouts are inflated before the type is known. Only the section holders below use
        // one of them, and types 0, 1, 14 and 15 use neither.
        val viewSeemore = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
        val viewSeemoreNew = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)

        return when (viewType) {

            // Type 0 covers unknown codes and the progress_account codes, and it gets an empty
            // placeholder view.
            0 -> EmptyViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_no_view))

            1 -> HighlightPagerViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.view_banner),
                this.highlightClickListener
            )

            14 -> NewBannerViewHolder(
                parent.context,
                ViewInflater.inflate(parent, R.layout.view_new_banner)
            )

            2 -> NewsUpdateSectionViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            3 -> CourseSectionViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            4 -> ClassesSectionViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            5 -> SurveySectionHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            6 -> {

                LearningPathSectionHolder(
                    parent.context,
                    if (isDynamicCard) viewSeemoreNew else viewSeemore,
                    this.mDataManager,
                    this.homeSeeMoreClickListener
                )
            }

            7 -> ExamViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            8 -> ActivityCardHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            9 -> SolvoFenSectionViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            // The only section holder that takes the source click listener instead of the see-more
            // listener.
            11 -> SolvoFenSourceViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.solvoFenSourceClickListener
            )

            12 -> ClassesListSectionViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            13 -> CategoryListViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            // Type 15, from "content_type", shares the empty placeholder with type 0.
            15 -> EmptyViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_no_view))

            16 -> InstructorSectionHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            17 ->
                ContentProviderSectionViewHolder(
                    parent.context,
                    if (isDynamicCard) viewSeemoreNew else viewSeemore,
                    this.mDataManager,
                    this.homeSeeMoreClickListener
                )

            18 -> LiveViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )
            19 -> ObviLinViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )
            // Unlike the other section holders, this one takes no click listener.
            20 -> ContinueLearningSectionHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager)

            21 -> PlaylistSectionViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )

            else -> DrabeVexSectionViewHolder(
                parent.context,
                if (isDynamicCard) viewSeemoreNew else viewSeemore,
                this.mDataManager,
                this.homeSeeMoreClickListener
            )
        }
    }

    /**
     * Dispatches on the holder's concrete class, not on the view type. EmptyViewHolder has no
     * branch, so placeholder rows are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when(holder) {

            is HighlightPagerViewHolder -> {

                val response = this.mHomeResponse[position]

                // The generic type of fromJsonArray is inferred from the parameter type of
                // setHighlights, and it decides how the result is parsed.
                holder.setHighlights(fromJsonArray(response.result!!))
            }

            is NewBannerViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.setHighlights(fromJsonArray(response.result!!))
            }

            is NewsUpdateSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                // resolveTitle uses response.title, not response.code, so the title string carries
                // the prefixes that set editorPick.
                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!))
            }

            is CourseSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                // getEditorPick() is evaluated after resolveTitle in this argument list, because
                // Kotlin evaluates arguments left to right, so it gets the flag for this section's
                // title.
                holder.bind(resolveTitle(response.title), response.filter, fromJsonArray(response.result!!), getEditorPick())
            }

            is SurveySectionHolder -> {

                val response = this.mHomeResponse[position]

                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), response.filter, getEditorPick())
            }

            is LearningPathSectionHolder -> {

                val response = this.mHomeResponse[position]

                // Besides the resolved text, this holder also gets the raw title, which still
                // carries any "editor_pick_" style prefix.
                holder.bind(resolveTitle(response.title), response.title, fromJsonArray(response.result!!), response.filter, getEditorPick())
            }

            is ExamViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.bindExams(resolveTitle(response.title), fromJsonArray(response.result!!), response.filter, getEditorPick())
            }

            is ClassesSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                // Like the learning path holder, this one receives both the resolved and the raw
                // title, but with filter placed before the parsed result.
                holder.bind(resolveTitle(response.title), response.title, response.filter, fromJsonArray(response.result!!), getEditorPick())
            }

            is SolvoFenSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), response.filter, getEditorPick())
            }

            is SolvoFenSourceViewHolder -> {

                val response = this.mHomeResponse[position]

                // No filter is passed here, unlike the section holders that receive
                // response.filter.
                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), getEditorPick())
            }

            is ActivityCardHolder -> {

                val response = this.mHomeResponse[position]

                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), response.filter, getEditorPick())
            }

            is DrabeVexSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), getEditorPick())
            }

            is ClassesListSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                // ClassesListSectionViewHolder is the aliased import, a different class from
                // ClassesSectionViewHolder above, so each gets its own branch.
                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), getEditorPick())
            }

            is CategoryListViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.bindCategories(resolveTitle(response.title), fromJsonArray(response.result!!), getEditorPick())
            }

            is InstructorSectionHolder -> {

                val response = this.mHomeResponse[position]

                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), getEditorPick())
            }

            is ContentProviderSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), getEditorPick())
            }

            is LiveViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.bindData(resolveTitle(response.title), fromJsonArray(response.result!!), response.filter, getEditorPick())
            }

            is ContinueLearningSectionHolder -> {

                val response = this.mHomeResponse[position]

                // The editor-pick flag is still updated by resolveTitle here, but it is not passed
                // on.
                holder.setData(resolveTitle(response.title), fromJsonArray(response.result!!))
            }

            is ObviLinViewHolder -> {

                val response = this.mHomeResponse[position]

                holder.bind(resolveTitle(response.title), fromJsonArray(response.result!!), response.filter, getEditorPick())
            }

            is PlaylistSectionViewHolder -> {

                val response = this.mHomeResponse[position]

                // The replace rewrites every "playlist" in the title before lookup. For example,
                // "latest_playlist" becomes "latest_learning_playlist", so the dictionary key for
                // the remainder is "learning_playlist".
                holder.bind(resolveTitle(response.title.replace("playlist", "learning_playlist")), fromJsonArray(response.result!!), response.filter, getEditorPick())
            }
        }
    }

    /**
     * Maps a section code to a view type. A null or unknown code gives 0, which is an empty view.
     * "content_program" gives 10, which has no branch in onCreateViewHolder and so falls to
     * DrabeVexSectionViewHolder there.
     */
    override fun getItemViewType(position: Int): Int {

        // Because setData drops sections with a null code, the trailing ?: 0 applies only if the
        // list held such entries.
        return mHomeResponse[position].code?.let {
            when (it) {

                "banner" -> 14

                "highlight" -> 1

                "content_type" -> 15

                "news_update" -> 2

                "course" -> 3

                "event" -> 4

                "survey" -> 5

                "learning_path", "schedule_learning_path" -> 6

                "exam" -> 7

                "activity" -> 8

                "public_learning" -> 9

                "content_program" -> 10

                "public_learning_source" -> 11

                "event_program" -> 12

                "category" -> 13

                "instructor" -> 16

                "provider" -> 17

                "live" -> 18

                "learning_content", "learning_content_coniclex" -> 19

                "continue_learning" -> 20

                "playlist" -> 21

                "progress_account", "progress_account_content_type" -> 0

                else -> 0
            }
        } ?: 0
    }

    /**
     * Returns the cached count instead of mHomeResponse.size, so it is safe to call before setData
     * has initialized the list.
     */
    override fun getItemCount(): Int {
        return itemCount
    }

}
