/*
 * Turns colour values into view styling in two steps. First, colorOf resolves a hex string or a
 * colour resource to an ARGB int. Then one internal operation applies it according to the view's
 * type: text, tint, background, paint (which chooses among the first three) or stroke, with border
 * as a 1 dp stroke that first clears a tint. Most public methods are one-line forwards that choose
 * a resolver and an operation, so two names can differ only in what they reach. A null resolved
 * colour stops each operation before the view is touched, and this is how null or empty config
 * values leave views unchanged.
 */
package extensions

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.ImageViewCompat
import kotlin.math.roundToInt

/**
 * Colours views from the theme colours of the stored config (hex strings such as "#1A73E8", which
 * may be null or empty: then the view is left as it is) or from colour resources.
 * The many names callers use are thin synonyms of a few operations: text colour, tint, background,
 * stroke (a GradientDrawable background with a border, optionally filled).
 */
object ViewStyler {

    /**
     * Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names, and throws
     * IllegalArgumentException on anything else. A malformed non-empty string therefore fails in
     * the caller instead of being skipped; for example, "#1A73E8" becomes opaque 0xFF1A73E8.
     */
    internal fun colorOf(view: View?, color: String?): Int? =
        if (color.isNullOrEmpty()) null else Color.parseColor(color)

    /**
     * A resource id needs a Context to resolve, and it is taken from the view. A null view gives
     * null and so no styling. getColor throws if the id does not name a colour resource.
     */
    internal fun colorOf(view: View?, @ColorRes color: Int): Int? =
        view?.let { ContextCompat.getColor(it.context, color) }

    /**
     * Replaces the colour's alpha rather than multiplying it. Alpha 0.5 gives round(127.5) = 128,
     * so #1A73E8 becomes 0x801A73E8. alpha must be in 0..1, because setAlphaComponent rejects
     * values outside 0..255.
     */
    internal fun withAlpha(color: Int?, alpha: Float): Int? =
        color?.let { ColorUtils.setAlphaComponent(it, (alpha * 255).roundToInt()) }

    internal fun text(view: View?, color: Int?) {
        // Views that are not TextViews are skipped without notice. Buttons and EditTexts are
        // TextViews, so they take the colour as text colour.
        if (view is TextView && color != null) view.setTextColor(color)
    }

    internal fun tint(view: View?, color: Int?) {
        if (view == null || color == null) return
        // One colour for every state, so pressed, disabled and checked states all show the same
        // tint.
        val list = ColorStateList.valueOf(color)
        // Order matters. SwitchCompat extends CompoundButton, so it is matched first and gets
        // thumb and track tints. A plain CompoundButton such as a CheckBox or RadioButton gets a
        // button tint. An ImageButton is an ImageView and takes the image tint, not a background
        // tint.
        when (view) {
            is ImageView -> ImageViewCompat.setImageTintList(view, list)
            is SwitchCompat -> {
                // Thumb and track get the same single colour, so checked and unchecked differ only
                // by the thumb's position.
                view.thumbTintList = list
                view.trackTintList = list
            }
            is CompoundButton -> CompoundButtonCompat.setButtonTintList(view, list)
            else -> ViewCompat.setBackgroundTintList(view, list)
        }
    }

    internal fun background(view: View?, color: Int?) {
        if (view == null || color == null) return
        // CardView draws its own rounded background, so it is coloured through
        // setCardBackgroundColor and not through its background drawable.
        if (view is CardView) {
            view.setCardBackgroundColor(color)
            return
        }
        // A GradientDrawable is mutated first, so recolouring a shape shared with other views
        // inflated from the same resource does not recolour them too. setColor replaces only the
        // fill and keeps corners and stroke.
        when (val bg = view.background) {
            is GradientDrawable -> (bg.mutate() as GradientDrawable).setColor(color)
            // A missing or plain-colour background is set with setBackgroundColor. Any other
            // drawable, such as a ripple or an image, is tinted instead, so its shape and content
            // stay.
            null, is ColorDrawable -> view.setBackgroundColor(color)
            else -> ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color))
        }
    }

    /** Text views take the colour as text colour, image views as tint, other views as background. */
    internal fun paint(view: View?, color: Int?) = when (view) {
        is ImageView -> tint(view, color)
        is TextView -> text(view, color)
        else -> background(view, color)
    }

    /** A [width] dp border in [color], filled with [fill] when given, on [drawable] or the view's own shape. */
    internal fun stroke(view: View?, width: Int, color: Int?, fill: Int? = null, drawable: GradientDrawable? = null) {
        // Returns before a shape is chosen, so a null stroke colour leaves the existing background
        // untouched even when fill is given.
        if (view == null || color == null) return
        // The shape is chosen in this order: an explicit drawable first, then a mutated copy of
        // the view's own GradientDrawable, else a new rectangle with no corners. Any other
        // background, such as a ripple or bitmap, is discarded and replaced.
        val shape = drawable
            ?: (view.background as? GradientDrawable)?.mutate() as? GradientDrawable
            ?: GradientDrawable()
        // Width is given in dp and converted to pixels. For example, 2 dp at density 2.75 is
        // round(5.5) = 6 px.
        shape.setStroke((width * view.resources.displayMetrics.density).roundToInt(), color)
        // Without a fill, the shape keeps whatever fill it had. A new GradientDrawable has none,
        // so its inside stays transparent.
        if (fill != null) shape.setColor(fill)
        // This assignment is what installs a passed-in drawable or a newly made one as the
        // background.
        view.background = shape
    }

    /** A 1 dp border alone (a field's, a line's): a background tint an earlier colour call left would fill it, so it goes. */
    internal fun border(view: View?, color: Int?) {
        // Cleared only when both the view and the colour exist, matching stroke's early return, so
        // a null colour leaves the tint as it was as well.
        if (view != null && color != null) ViewCompat.setBackgroundTintList(view, null)
        stroke(view, 1, color)
    }

    fun applyTextStyle(view: View?, style: Int, color: String?) {
        // Typeface.create derives the styled face from the current family. Passing the style again
        // lets TextView fake bold or italic when the family lacks them. The typeface is set even
        // when the colour is null or empty; only the colour step is skipped.
        if (view is TextView) view.setTypeface(Typeface.create(view.typeface, style), style)
        text(view, colorOf(view, color))
    }

    fun setHintColorRes(view: View?, @ColorRes color: Int) {
        // Resolved first, so a null view returns early; views that are not TextViews are then
        // skipped by the safe cast.
        val c = colorOf(view, color) ?: return
        (view as? TextView)?.setHintTextColor(c)
    }

    fun setSwitchColor(view: View?, color: Int) = tint(view, color as Int?)
    // text
    fun applyTextColor(view: View?, color: String?) = text(view, colorOf(view, color))
    fun applyTextColor(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))
    fun applyTextColorRes(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))
    fun applyTextColorResource(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))
    fun setSecondaryTextColorRes(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))
    fun setTextColor(view: View?, color: String?) = text(view, colorOf(view, color))
    fun setTextColor(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))
    fun setTextColorHex(view: View?, color: String?) = text(view, colorOf(view, color))
    fun setTextColorRes(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))
    fun setTextColorResource(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))
    fun setTextColorString(view: View?, color: String?) = text(view, colorOf(view, color))
    fun setTextColorValue(view: View?, color: String?) = text(view, colorOf(view, color))
    fun styleText(view: View?, color: String?) = text(view, colorOf(view, color))
    fun tintText(view: View?, color: String?) = text(view, colorOf(view, color))
    fun tintText(view: View?, @ColorRes color: Int) = text(view, colorOf(view, color))

    // tint
    fun applyCheckboxColor(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun applyIconColor(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun applyIconTint(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun applyIconTint(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun applyImageColor(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun applyImageTint(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun applyTint(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun applyTint(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun applyTintColor(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun applyTintRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun applyTintResource(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setIconColorRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setIconTint(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun setIconTint(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setImageColor(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun setImageTint(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun setImageTintHex(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun setImageTintRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setImageTintResource(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setTint(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun setTint(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setTintColor(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun setTintColor(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setTintColorRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setTintHex(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun setTintRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun setTintResource(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun styleIcon(view: View?, color: String?) = tint(view, colorOf(view, color))
    /**
     * These public tint overloads sit next to the internal tint(View?, Int?). A plain Int argument
     * reaches the resource overload, and only an Int? argument reaches the internal one.
     */
    fun tint(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun tint(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun tintCheckBox(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun tintIcon(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun tintIconRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun tintImage(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun tintImage(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun tintImageRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))
    fun tintRadioButton(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun tintView(view: View?, color: String?) = tint(view, colorOf(view, color))
    fun tintViewRes(view: View?, @ColorRes color: Int) = tint(view, colorOf(view, color))

    // background
    fun applyBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    /**
     * Strokes width dp in color and fills with backgroundColor. A null or empty backgroundColor
     * only skips the fill, while a null or empty color skips everything.
     */
    fun applyBackground(view: View?, width: Int, color: String?, backgroundColor: String?) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun applyBackground(view: View?, width: Int, color: String?, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun applyBackgroundColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyBackgroundHex(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyBackgroundRes(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun applyBackgroundTint(view: View?, color: String?) = background(view, colorOf(view, color))
    /**
     * A button gets the colour through background(). A ripple or state-list background is
     * therefore tinted rather than replaced, while a shape background has its fill replaced.
     */
    fun applyButtonColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyButtonColorRes(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun applyButtonTint(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyDisableColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyEnrollColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyHeaderColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyLineColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyPrimaryBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyPrimaryStyle(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyStatusColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun applyToolbarColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun fillBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    fun fillLabelBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackground(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setBackgroundColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundColor(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    /**
     * The given alpha replaces the colour's own alpha, so a semi-transparent #80… input with alpha
     * 1.0 ends fully opaque.
     */
    fun setBackgroundColorAlpha(view: View?, color: String?, alpha: Float) = background(view, withAlpha(colorOf(view, color), alpha))
    fun setBackgroundColorHex(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundColorRes(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setBackgroundColorTint(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundColorValue(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundDrawableColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundDrawableColorRes(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setBackgroundHex(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundRes(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setBackgroundResourceAlpha(view: View?, @ColorRes color: Int, alpha: Float) = background(view, withAlpha(colorOf(view, color), alpha))
    fun setBackgroundTint(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundTintColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundTintHex(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setBackgroundTintRes(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setBackgroundWithAlpha(view: View?, @ColorRes color: Int, alpha: Float) = background(view, withAlpha(colorOf(view, color), alpha))
    fun setButtonColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setButtonTint(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setButtonTintColor(view: View?, color: String?) = background(view, colorOf(view, color))
    /**
     * A CardView takes this as its card colour; any other view falls through to the drawable rules
     * in background.
     */
    fun setCardBackground(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setDisabledColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setDisabledColor(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setEnabledColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setHeaderBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setLayoutColor(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun setSolidColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setTextBackgroundTint(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setToolbarBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    fun setToolbarColor(view: View?, color: String?) = background(view, colorOf(view, color))
    fun stylePrimaryButton(view: View?, color: String?) = background(view, colorOf(view, color))
    fun styleToolbar(view: View?, color: String?) = background(view, colorOf(view, color))
    fun tintBackground(view: View?, color: String?) = background(view, colorOf(view, color))
    fun tintBackground(view: View?, color: String?, alpha: Float) = background(view, withAlpha(colorOf(view, color), alpha))
    fun tintButton(view: View?, color: String?) = background(view, colorOf(view, color))
    fun tintToolbar(view: View?, color: String?) = background(view, colorOf(view, color))
    fun tintToolbar(view: View?, @ColorRes color: Int) = background(view, colorOf(view, color))
    fun updateToolbar(view: View?, color: String?) = background(view, colorOf(view, color))

    // paint
    fun applyColor(view: View?, color: String?) = paint(view, colorOf(view, color))
    fun applyColorRes(view: View?, @ColorRes color: Int) = paint(view, colorOf(view, color))
    fun applyColorResource(view: View?, @ColorRes color: Int) = paint(view, colorOf(view, color))
    fun applyColorStyle(view: View?, color: String?) = paint(view, colorOf(view, color))
    fun applyEventColor(view: View?, color: String?) = paint(view, colorOf(view, color))
    fun applyLabelStyle(view: View?, color: String?) = paint(view, colorOf(view, color))
    /**
     * Through paint, a TextView changes only its text colour, and its background is left as it is.
     */
    fun applyPrimaryColor(view: View?, color: String?) = paint(view, colorOf(view, color))
    fun setAccentColor(view: View?, color: String?) = paint(view, colorOf(view, color))
    /** A button (an enrol bar's) takes the colour as its fill; other views as [paint] gives it. */
    fun setColor(view: View?, color: String?) = if (view is Button) background(view, colorOf(view, color)) else paint(view, colorOf(view, color))
    fun setColorHex(view: View?, color: String?) = paint(view, colorOf(view, color))
    fun setLabelColor(view: View?, color: String?) = paint(view, colorOf(view, color))
    fun setStatusStyle(view: View?, color: String?) = paint(view, colorOf(view, color))
    fun styleGray(view: View?, @ColorRes color: Int) = paint(view, colorOf(view, color))

    // stroke
    fun applyBorder(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    /**
     * Width is in dp. The stroke goes onto the view's own GradientDrawable when it has one,
     * keeping its corners and fill.
     */
    fun applyOutline(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    /**
     * Adds no corners itself: any rounding comes only from a GradientDrawable already on the view
     * or passed in.
     */
    fun applyRoundedBackground(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun applyRoundedBackgroundRes(view: View?, width: Int, @ColorRes color: Int) = stroke(view, width, colorOf(view, color))
    fun applyStroke(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun applyStrokeBackground(view: View?, width: Int, @ColorRes color: Int, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun applyStyle(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun applyStyle(view: View?, width: Int, @ColorRes color: Int, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    /**
     * On a TextView this strokes the background box, not the glyphs.
     */
    fun applyTextStroke(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun setBackgroundStyle(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun setBackgroundStyle(view: View?, width: Int, color: String?, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun setBorder(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun setBorder(view: View?, width: Int, @ColorRes color: Int) = stroke(view, width, colorOf(view, color))
    fun setBorder(view: View?, width: Int, @ColorRes color: Int, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun setBorderBackground(view: View?, width: Int, color: String?, backgroundColor: String?) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    /**
     * Mixed sources: the border colour is a resource id and the fill a hex string.
     */
    fun setBorderBackgroundRes(view: View?, width: Int, @ColorRes color: Int, backgroundColor: String?) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    /**
     * A passed drawable is stroked and filled as it is, without mutate(), and becomes the
     * background. Other holders of that same drawable object therefore see the change too.
     */
    fun setBorderColor(view: View?, width: Int, color: String?, @ColorRes backgroundColor: Int, drawable: GradientDrawable?) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor), drawable = drawable)
    fun setBorderColorRes(view: View?, width: Int, @ColorRes color: Int, @ColorRes backgroundColor: Int, drawable: GradientDrawable?) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor), drawable = drawable)
    fun setBorderRes(view: View?, width: Int, @ColorRes color: Int) = stroke(view, width, colorOf(view, color))
    fun setIconBorder(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun setIconBorderRes(view: View?, width: Int, @ColorRes color: Int) = stroke(view, width, colorOf(view, color))
    fun setRoundedBackground(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun setRoundedBackground(view: View?, width: Int, color: String?, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun setStroke(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun setStroke(view: View?, width: Int, color: String?, @ColorRes backgroundColor: Int, drawable: GradientDrawable?) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor), drawable = drawable)
    fun setStroke(view: View?, width: Int, @ColorRes color: Int) = stroke(view, width, colorOf(view, color))
    fun setStrokeBackground(view: View?, width: Int, @ColorRes color: Int, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun setStrokeHex(view: View?, width: Int, color: String?, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun setStrokeRes(view: View?, width: Int, @ColorRes color: Int) = stroke(view, width, colorOf(view, color))
    fun setStrokeRes(view: View?, width: Int, @ColorRes color: Int, @ColorRes backgroundColor: Int) = stroke(view, width, colorOf(view, color), colorOf(view, backgroundColor))
    fun styleBorder(view: View?, width: Int, color: String?) = stroke(view, width, colorOf(view, color))
    fun tintWithMode(view: View?, mode: Int, color: String?) = tint(view, colorOf(view, color))

    // outline
    fun applyBorderColor(view: View?, color: String?) = border(view, colorOf(view, color))
    fun applyBorderColor(view: View?, @ColorRes color: Int) = border(view, colorOf(view, color))
    /**
     * Unlike applyBorderColor, these 1 dp strokes do not clear a background tint, so one set
     * earlier stays on the shape.
     */
    fun outlineBackground(view: View?, color: String?) = stroke(view, 1, colorOf(view, color))
    fun setOutlineColor(view: View?, color: String?) = stroke(view, 1, colorOf(view, color))
    fun tintBorder(view: View?, color: String?) = stroke(view, 1, colorOf(view, color))
}
