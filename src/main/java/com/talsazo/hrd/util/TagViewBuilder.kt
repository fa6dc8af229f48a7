/*
 * Inflates tag chips into a FlexboxLayout for tag types, subcategories, a category breadcrumb,
 * competencies, exams, tag contents and ObviLin tags, colouring them from DataManager's primary
 * colour and labelling them with its dictionary strings. The range-based builders read list[start,
 * end), so callers choose which slice to show. The competency and exam builders then append a
 * see-more/see-less view whose text and callback depend on isExpanded. Clicks go out through the
 * nested listener interfaces, and subcategory and category clicks empty the layout before calling
 * back. No builder clears the layout first, so callers remove the old views before building again.
 */
package com.talsazo.hrd.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.obvilin.ObviLin
import com.google.android.flexbox.FlexboxLayout
import extensions.ViewStyler
import logging.Logger

/**
 * Holds only the context, which every builder uses to inflate its layouts.
 */
class TagHelper(private val context: Context) {

    fun getContext(): Context {
        return context
    }

    /**
     * Adds one view_tag_type chip per index in [start, end). If start >= end, nothing is added. If
     * end > tagList.size, the list access throws.
     */
    fun addTagTypes(
        flexboxLayout: FlexboxLayout,
        tagList: List<BaseTagType.TagContent>,
        start: Int,
        end: Int,
        mDataManager: DataManager
    ) {
        for (i in start until end) {
            // Inflating with a null parent drops the root's layout_* attributes, so addView gives
            // the chip default params from the flexbox.
            val view = LayoutInflater.from(context).inflate(R.layout.view_tag_type, null)
            val tvTagName: TextViewCustom = view.findViewById(ViewIds.tvTagType)
            tvTagName.run {
                text = tagList[i].name
                setBackgroundResource(R.drawable.bg_white_stroke_gray_rad_3)
            }
            flexboxLayout.addView(view)
        }
    }

    /**
     * When subCategoryIsEnable is true, this first adds an "all (count)" chip filled with the
     * primary colour. Each subcategory chip then gets a primary-colour outline and a "name
     * (count)" label. When the flag is false, there is no "all" chip, and each chip gets a black
     * outline and its plain name.
     */
    fun addSubCategoryTags(
        flexboxLayout: FlexboxLayout,
        tagList: ArrayList<SubCategory>,
        start: Int,
        end: Int,
        count: Int,
        mDataManager: DataManager,
        clickListener: SubCategoryClickListener
    ) {

        if (mDataManager.subCategoryIsEnable) {
            val view1 = LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val tvTagName1: TextViewCustom = view1.findViewById(ViewIds.tvTagName)

            tvTagName1.visibility = View.VISIBLE

            ViewStyler.setBackgroundColorHex(tvTagName1,
                mDataManager.primaryColor, )

            ViewStyler.setTextColorRes(tvTagName1,
                R.color.white)

            tvTagName1.text = if (mDataManager.subCategoryIsEnable) {
                "${mDataManager.getDict("all")} ($count)"
            } else {
                mDataManager.getDict("all")
            }

            flexboxLayout.addView(view1)
        }


        for (i: Int in start until end) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val tvTagName: TextView = view.findViewById(R.id.tvTagName)

            tvTagName.visibility = View.VISIBLE

            if (mDataManager.subCategoryIsEnable) {
                ViewStyler.setStrokeHex(
                    tvTagName,
                    2,
                    mDataManager.primaryColor,
                    R.color.white
                )

                ViewStyler.setTextColorHex(tvTagName,
                    mDataManager.primaryColor)

            } else {
                ViewStyler.setStrokeRes(tvTagName,
                    2, R.color.black, R.color.white)

                ViewStyler.setTextColorRes(tvTagName,
                    R.color.black)

            }


            tvTagName.text = if (mDataManager.subCategoryIsEnable) {
                "${tagList[i].name} (${tagList[i].count})"
            } else {
                tagList[i].name
            }
            // The listener captures i, so it reports this chip's own name and id. The layout is
            // emptied before the callback, leaving the caller to fill it again.
            tvTagName.setOnClickListener {
                flexboxLayout.removeAllViews()
                clickListener.onSubCategoryClick(tagList[i].name, tagList[i].id)
            }
            flexboxLayout.addView(view)

         }
    }

    /**
     * Builds a breadcrumb from indices 1 through total - 1, so index 0 is never shown and total
     * must not exceed categoryList.size. For total 4, chips 1, 2 and 3 are added, slashes show
     * before 2 and 3, and only chip 3 gets the arrow. A total of 1 or less adds nothing.
     */
    fun addCategoryTags(
        flexboxLayout: FlexboxLayout,
        categoryList: ArrayList<Category>,
        total: Int,
        mDataManager: DataManager,
        clickListener: CategoryClickListener
    ) {
        for (i in 1 until total) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val tvTagContainer: LinearLayout = view.findViewById(ViewIds.layoutCategory)

            tvTagContainer.visibility = View.VISIBLE

            ViewStyler.setBackgroundColorHex(tvTagContainer, mDataManager.primaryColor, )


            val tvTagName: TextViewCustom = view.findViewById(ViewIds.tvCategoryName)

            tvTagName.visibility = View.VISIBLE
            tvTagName.text = categoryList[i].name

            val slash: TextViewCustom = view.findViewById(ViewIds.tvSlash)
            // Index 1 is the first chip shown, so it gets no leading slash.
            slash.visibility = if (i > 1) View.VISIBLE else View.GONE


            val next: ImageView = view.findViewById(ViewIds.ivNext)


            // Only the last category gets the clickable arrow
            if ((i + 1) != total) {
                next.visibility = View.GONE
            } else {
                next.visibility = View.VISIBLE
                next.setOnClickListener {
                    flexboxLayout.removeAllViews()
                    // The whole list is passed back, not the position of the clicked chip.
                    clickListener.onCategoryClick(categoryList)
                }
            }


            flexboxLayout.addView(view)
        }


    }

    /**
     * clearTags, resetTags and removeAllTags each just remove every child of the layout.
     */
    fun clearTags(flexboxLayout: FlexboxLayout) {
        flexboxLayout.removeAllViews()
    }

    fun resetTags(flexboxLayout: FlexboxLayout) {
        flexboxLayout.removeAllViews()
    }

    interface SubCategoryClickListener {
        fun onSubCategoryClick(name: String, id: Int)
    }

    interface CategoryClickListener {
        fun onCategoryClick(categoryList: ArrayList<Category>)
    }

    /**
     * Adds one chip per index in [start, end), each with a 2-pixel primary-colour stroke and
     * primary-colour text. Each chip reports its Competency when clicked. A see-more view is then
     * always appended.
     */
    fun addCompetencyTags(
        flexboxLayout: FlexboxLayout,
        tagList: ArrayList<Competency>,
        start: Int,
        end: Int,
        mDataManager: DataManager,
        showSeeMore: Boolean,
        isExpanded: Boolean,
        seeMoreListener: CompetencySeeMoreListener,
        competencyClickListener : CompetencyClickListener
    ) {



        for (i in start until end) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_tag_competency, null)
            val tvTagName: TextView = view.findViewById(R.id.tvTagName)

            tvTagName.visibility = View.VISIBLE

            // The cast requires the layout to give tvTagName a GradientDrawable background, or it
            // throws ClassCastException. Color.parseColor throws IllegalArgumentException if
            // primaryColor is not a parsable colour string.
            val bgDrawable: GradientDrawable = tvTagName.background as GradientDrawable

            bgDrawable.setStroke(2, Color.parseColor(mDataManager.primaryColor))

            // The !! that follows throws if tvTagName has no layout params.
            val layoutParams = tvTagName.layoutParams as FrameLayout.LayoutParams?

            ViewDimens.setMargins2(context, layoutParams!!, 0, 0, 8, 8, tvTagName)


            tvTagName.text = tagList[i].name

            ViewStyler.setTextColorHex(tvTagName,
                mDataManager.primaryColor)


            flexboxLayout.addView(view)
            // The listener sits on the whole inflated view, so a tap anywhere on the chip counts.
            view.setOnClickListener {
                competencyClickListener.onCompetencyClick(tagList.get(i))
            }

        }

        // This trailing view is added even when showSeeMore is false. In that case tvSeeMore keeps
        // whatever visibility the layout gives it.
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.view_tag_competency, null)
        val tvSeeMore: TextView = view.findViewById(R.id.tvSeeMore)

        if (showSeeMore) tvSeeMore.visibility = View.VISIBLE

        ViewStyler.setTextColorHex(tvSeeMore,
            mDataManager.primaryColor)


        // Collapsed, the view reads "+ see_more" and calls onSeeMore. Expanded, it reads "-
        // see_less" and calls onSeeLess. The caller then rebuilds the layout with the other range.
        if (!isExpanded) {
            tvSeeMore.text = String.format("+ %s", mDataManager.getDict("see_more"))
            tvSeeMore.setOnClickListener { seeMoreListener.onSeeMore() }
        } else {
            tvSeeMore.text = String.format("- %s", mDataManager.getDict("see_less"))
            tvSeeMore.setOnClickListener { seeMoreListener.onSeeLess() }
        }

        flexboxLayout.addView(view)
    }

    interface CompetencySeeMoreListener {
        fun onSeeMore()
        fun onSeeLess()
    }

    interface CompetencyClickListener {
        fun onCompetencyClick(competency: Competency)
    }

    fun removeAllTags(flexboxLayout: FlexboxLayout) {
        flexboxLayout.removeAllViews()
    }


    /**
     * Same shape as addCompetencyTags, but each chip is filled with the primary colour and has
     * white text and no click handler. The trailing toggle calls the exam-specific listener
     * methods.
     */
    fun addExamTags(
        flexboxLayout: FlexboxLayout,
        tagList: List<BaseTagType.TagContent>,
        start: Int,
        end: Int,
        mDataManager: DataManager,
        showSeeMore: Boolean,
        isExpanded: Boolean,
        seeMoreListener: ExamSeeMoreListener
    ) {
        for (i in start until end) {
            val view = LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val tvTagName: TextView = view.findViewById(R.id.tvTagName)
            tvTagName.visibility = View.VISIBLE

            val bgDrawable: GradientDrawable = tvTagName.background as GradientDrawable

            bgDrawable.setColor(Color.parseColor(mDataManager.primaryColor))

            // The as cast throws unless tvTagName's params in view_tag are
            // LinearLayout.LayoutParams.
            val layoutParams = tvTagName.layoutParams as LinearLayout.LayoutParams

            ViewDimens.setMargins2(context, layoutParams, 0, 0, 8, 8, tvTagName)

            tvTagName.text = tagList[i].name
            tvTagName.setTextColor(Color.WHITE)

            flexboxLayout.addView(view)
        }

        val view: View = LayoutInflater.from(context).inflate(R.layout.view_tag, null)
        val tvSeeMore: TextView = view.findViewById(R.id.tvSeeMore)

        if (showSeeMore) tvSeeMore.visibility = View.VISIBLE

        ViewStyler.setTextColorHex(tvSeeMore,
            mDataManager.primaryColor)


        if (!isExpanded) {
            tvSeeMore.text = String.format("+ %s", mDataManager.getDict("see_more"))
            tvSeeMore.setOnClickListener { seeMoreListener.onExamSeeMore() }
        } else {
            tvSeeMore.text = String.format("- %s", mDataManager.getDict("see_less"))
            tvSeeMore.setOnClickListener { seeMoreListener.onExamSeeLess() }
        }

        flexboxLayout.addView(view)
    }

    interface ExamSeeMoreListener {
        fun onExamSeeMore()
        fun onExamSeeLess()
    }

    /**
     * A null list adds nothing. Each tag gets one view_tag_new chip with a fixed text colour, text
     * size R.dimen.text_16, and a background from withOpacity at 30. A click reports the tag
     * itself.
     */
    fun addTagContents(
        flexboxLayout: FlexboxLayout,
        list: List<BaseTagType.TagContent>?,
        mDataManager: DataManager,
        tagClickListener: TagClickListener
    ) {
        list?.let {
            for (i in list) {
                val tagView = LayoutInflater.from(context)
                    .inflate(R.layout.view_tag_new, null)

                val tvTagName: TextViewCustom = tagView.findViewById(ViewIds.tvTagName)
                tvTagName.text = i.name

                ViewStyler.setTextColorHex(tvTagName,
                    "#2196F3")

                // getDimension already returns scaled pixels, so COMPLEX_UNIT_PX stops the size
                // from being scaled a second time.
                tvTagName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagView.resources.getDimension(R.dimen.text_16))

                ViewStyler.setBackgroundColorHex(tvTagName,
                    ThemeUtils.instance.withOpacity(
                        "#BBDEFB",
                        30
                    ))
                // These new wrap-content params are built here and handed to setMargins2 together
                // with tagView. They are not read from tagView's own params.
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                ViewDimens.setMargins2(
                    tagView.context,
                    layoutParams, 0, 0, 0, 4, tagView
                )

                tagView.setOnClickListener {
                    // Logs the clicked tag's string form before forwarding it.
                    Logger.verbose("--------------------------/api/tagclick" + i)
                    tagClickListener.onTagClick(i)
                }


                flexboxLayout.addView(tagView)
            }
        }
    }

    interface TagClickListener {
        fun onTagClick(tag: BaseTagType.TagContent)
    }

    // Callers name the tag listener under these names as well.
    interface TagListener : TagClickListener

    /**
     * With no members of its own, any implementation can be passed wherever a TagClickListener is
     * expected.
     */
    interface TagContentClickListener : TagClickListener

    /**
     * Builds chips the same way as addTagContents, but for ObviLin.TagContent items. Clicks go to
     * onObviLinTagClick, and nothing is logged.
     */
    fun addObviLinTags(
        flexboxLayout: FlexboxLayout,
        list: ArrayList<ObviLin.TagContent>?,
        mDataManager: DataManager,
        tagClickListener: ObviLinTagClickListener
    ) {
        list?.let {
            for (i in list) {
                val tagView = LayoutInflater.from(context)
                    .inflate(R.layout.view_tag_new, null)

                val tvTagName: TextViewCustom = tagView.findViewById(ViewIds.tvTagName)
                tvTagName.text = i.name

                ViewStyler.setTextColorHex(tvTagName,
                    "#2196F3")

                tvTagName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagView.resources.getDimension(R.dimen.text_16))

                ViewStyler.setBackgroundColorHex(tvTagName,
                    ThemeUtils.instance.withOpacity(
                        "#BBDEFB",
                        30
                    ))
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                ViewDimens.setMargins2(
                    tagView.context,
                    layoutParams, 0, 0, 0, 4, tagView
                )

                tagView.setOnClickListener {
                    tagClickListener.onObviLinTagClick(i)
                }


                flexboxLayout.addView(tagView)
            }
        }
    }

    interface ObviLinTagClickListener {
        fun onObviLinTagClick(tag: ObviLin.TagContent)
    }

    /**
     * It declares no members, so any FilterListener can be passed straight to addObviLinTags.
     */
    interface FilterListener : ObviLinTagClickListener


}
