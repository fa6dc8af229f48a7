/*
 * Draws the start segment of a learning path: a start label and image, a bobbing decorative
 * element, the left and right path strokes and an optional user marker. Nothing is bound at
 * construction. updateStatus sets the passed and showUserPoint state, then calls bindStart and
 * drawPath in that order, and drawPath reads that state to pick colors and heights. The animator
 * is kept in a field so each rebind cancels the previous loop before starting a new one.
 */
package app.learningpath.ui2

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath

import extensions.ImageLoader
import extensions.ViewStyler

import drawable.PathDrawable

import kotlinx.android.synthetic.main.item_learning_path_start.view.*

class LearningPathViewHolder(
    private val context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mLearningPath: LearningPath
) : RecyclerView.ViewHolder(itemView) {

    // Written only by updateStatus; until then drawPath would use the plain path color and height.
    private var passed = false
    private var showUserPoint = true
    private var elementAnimator: ObjectAnimator? = null
    // The non-null assertion makes construction throw if the theme config is missing; both bind
    // methods read from it.
    private val themeConfig = mLearningPath.theme_config?.config!!

    init {
        // The cast's result is unused; construction throws ClassCastException unless context is an
        // Activity.
        context as Activity
    }

    fun updateStatus(newActivity: Boolean, showUserPoint: Boolean) {
        // A new activity forces the passed look. Otherwise a progress label of "completed" or
        // "failed" counts as passed, so a failed path draws like a completed one. A missing
        // transaction or progress gives false.
        this.passed = if (newActivity) {
            true
        } else {
            (mLearningPath.transaction?.progress?.status_label == "completed" ||
                    mLearningPath.transaction?.progress?.status_label == "failed")

        }
        this.showUserPoint = showUserPoint
        bindStart()
        drawPath()
    }

    fun drawPath(){
        itemView.run {
            val pathColor = themeConfig.path_color
            val passPathColor = themeConfig.pass_path_color
            val passInnerPathColor = themeConfig.pass_inner_path_color
            // Passed uses pass_path_height with inner_pass_path_height. Not passed uses
            // path_height with an inner height of 0 and path_color.
            val pathHeight = if (passed) themeConfig.pass_path_height else themeConfig.path_height
            val innerPathHeight = if (passed) themeConfig.inner_pass_path_height else 0
            val currentPathColor = if (passed) passPathColor else pathColor

            // The two PathDrawable instances get identical settings and differ only in the
            // constructor argument, 0 for ivLeft and 1 for ivRight.
            PathDrawable(0).apply {
                this.setPassed(this@LearningPathViewHolder.passed)
                this.setPathColors(currentPathColor, passInnerPathColor)
                this.setPathHeight(pathHeight, innerPathHeight)
                ivLeft.setImageDrawable(this)
            }

            PathDrawable(1).apply {
                this.setPassed(this@LearningPathViewHolder.passed)
                this.setPathColors(currentPathColor, passInnerPathColor)
                this.setPathHeight(pathHeight, innerPathHeight)
                ivRight.setImageDrawable(this)
            }
            // imgUser is shown only when the flag is on and the path is not passed; otherwise it
            // is hidden.
            if (showUserPoint && !passed) {
                imgUser.visibility = View.VISIBLE
                imgUser.run {
                    ImageLoader.loadImage(this, themeConfig.user_point_image)
                }
            } else {
                imgUser.visibility = View.GONE
            }
        }

    }


    fun bindStart(){
        itemView.run {
            tvStart.run {
                this.text = mDataManager.getDict("start")
                ViewStyler.setTextColor(this, themeConfig.text_color ?: "")
            }
            imgStart.run {
                ImageLoader.loadImage(this, themeConfig.start_point_image ?: "")
            }
            // Only the first entry of element_image_list is loaded; an empty list leaves
            // imgElement's current image in place.
            if (themeConfig.element_image_list.isNotEmpty()) {
                imgElement.run {
                    ImageLoader.loadImage(this, themeConfig.element_image_list[0])
                }
            }
            // animate imgElement
            elementAnimator?.cancel()
            // Keyframes 0, 50, 50, 0 along the Y translation over 2500 ms: the element moves down
            // 50, holds, returns, and repeats forever until cancelled.
            val mover = ObjectAnimator.ofFloat(imgElement, View.TRANSLATION_Y, 0f, 50f, 50f, 0f)
                .apply {
                    duration = 2500
                    repeatCount = ObjectAnimator.INFINITE
                }
            mover.start()
            // Kept so the next bindStart can cancel this loop; nowhere else in this class cancels
            // it.
            elementAnimator = mover
        }
    }


}
