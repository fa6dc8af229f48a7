package drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A learning-path line segment: a path line of the path height, and on a passed segment an inner
 * line of the inner height on top. Colours are "#RRGGBB" strings from the theme config; the type
 * tells which segment of the row it is.
 */
class PathDrawable(private val type: Int) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var passed = false
    private var pathColor: String? = null
    private var innerColor: String? = null
    private var pathHeight = 0
    private var innerHeight = 0
    private var paintAlpha = 255

    fun setPassed(passed: Boolean) {
        this.passed = passed
        invalidateSelf()
    }

    fun setColors(pathColor: String?, innerColor: String?) {
        this.pathColor = pathColor
        this.innerColor = innerColor
        invalidateSelf()
    }

    fun setHeights(pathHeight: Int, innerHeight: Int) {
        this.pathHeight = pathHeight
        this.innerHeight = innerHeight
        invalidateSelf()
    }

    fun setPathColors(pathColor: String?, innerColor: String?) = setColors(pathColor, innerColor)

    fun setPathHeight(pathHeight: Int, innerHeight: Int) = setHeights(pathHeight, innerHeight)

    override fun draw(canvas: Canvas) {
        drawLine(canvas, pathColor, pathHeight)
        if (passed) drawLine(canvas, innerColor, innerHeight)
    }

    private fun drawLine(canvas: Canvas, color: String?, height: Int) {
        if (color.isNullOrEmpty() || height <= 0) return
        paint.color = Color.parseColor(color)
        paint.alpha = paint.alpha * paintAlpha / 255
        val centerY = bounds.exactCenterY()
        canvas.drawRect(
            bounds.left.toFloat(), centerY - height / 2f,
            bounds.right.toFloat(), centerY + height / 2f, paint
        )
    }

    override fun setAlpha(alpha: Int) {
        paintAlpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
