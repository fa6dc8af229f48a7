/*
 * Extension functions on nullable views that forward to the helper objects (ImageLoader,
 * IconBinder, ViewStyler, ViewInflater, EndlessScrollHelper), so callers can chain them on views
 * that may be null. A null receiver makes nearly every call a no-op; the ViewGroup inflate forms
 * take a non-null receiver. Only a few functions hold logic of their own: the debounce in
 * setOnSingleClickListener, the TextWatcher, bindSendIcon, setTextStyled, applyBackground and
 * loadImageFitCenter. Most of the rest are synonyms, so behaviour changes belong in the functions
 * they call.
 */
package extensions

import android.graphics.Typeface
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

// View helpers as extension functions: visibility, debounced clicks, text changes, images,
// inflating, endless scrolling and LiveData observing. Synonyms delegate to one implementation.

// Visibility
fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

/**
 * show and hide use GONE, not INVISIBLE, so a hidden view gives up its layout space.
 */
fun View?.show() = visible()
fun View?.hide() = gone()

// Clicks: a second click within CLICK_INTERVAL ms of the last handled one is ignored.
private const val CLICK_INTERVAL = 600L

/**
 * Each call installs a new listener with its own lastClick and replaces any earlier click listener
 * on the view. The timing is not shared between views.
 */
fun View?.setOnSingleClickListener(onClick: (View) -> Unit) {
    // Starts at 0 so the first click passes, because time since boot is far beyond 600 ms by the
    // time a view can be clicked.
    var lastClick = 0L
    this?.setOnClickListener { v ->
        val now = SystemClock.elapsedRealtime()
        // The gap is measured from the last handled click, not the last tap, because lastClick
        // moves only when the handler runs. With taps at 0, 400 and 700 ms, the handler runs at 0
        // and 700, and the tap at 400 is dropped.
        if (now - lastClick >= CLICK_INTERVAL) {
            lastClick = now
            onClick(v)
        }
    }
}

fun View?.setOnDebouncedClickListener(onClick: View.OnClickListener) = setOnSingleClickListener { onClick.onClick(it) }
fun View?.setOnSingleClick(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.onSingleClick(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.onClickNoSpam(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.onClick(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.click(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.clicks(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.clickWithDebounce(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.clickWithScale(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.setDebouncedClick(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.setOnDebounceClickListener(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.setOnSafeClickListener(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.setSafeClickListener(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.setOnThrottledClick(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)
fun View?.setThrottledClickListener(onClick: (View) -> Unit) = setOnSingleClickListener(onClick)

// Text changes: the callback gets the text after each change.
fun TextView?.bindTextChanges(onChanged: (Editable?) -> Unit) {
    // Adds a watcher rather than replacing one. Calling this twice on a view runs both callbacks
    // on every change, and no handle is kept to remove them.
    this?.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Only afterTextChanged is forwarded. It receives the whole Editable, so the callback sees
        // the full text, not the changed range.
        override fun afterTextChanged(s: Editable?) = onChanged(s)
    })
}

fun TextView?.onTextChanged(onChanged: (Editable?) -> Unit) = bindTextChanges(onChanged)
fun TextView?.textChangeBinder(onChanged: (Editable?) -> Unit) = bindTextChanges(onChanged)
fun TextView?.bind(onChanged: (Editable?) -> Unit) = bindTextChanges(onChanged)

/** The send icon takes [enabledColor] while there is text, [disabledColor] while empty. */
fun TextView?.bindSendIcon(disabledColor: String?, enabledColor: String?, icon: ImageView?) {
    // One lambda serves both the initial state and later changes, so both use the same
    // empty-or-not rule.
    val apply = { s: CharSequence? -> icon.setTint(if (s.isNullOrEmpty()) disabledColor else enabledColor) }
    // Applied once at once, so a field that already has text shows the enabled colour before any
    // edit. A null TextView passes null text and so asks for the disabled colour.
    apply(this?.text)
    bindTextChanges { apply(it) }
}

fun TextView?.setTextStyled(style: Int, text: CharSequence?) {
    this ?: return
    // setTypeface(typeface, style) applies the style to the current family. The text is set
    // afterwards.
    setTypeface(typeface, style)
    this.text = text
}

// Images
fun ImageView?.loadImage(url: String?) = ImageLoader.loadImage(this, url)
fun ImageView?.load(url: String?) = ImageLoader.load(this, url)
fun ImageView?.loadUrl(url: String?) = ImageLoader.load(this, url)
fun ImageView?.loadFromUrl(url: String?) = ImageLoader.load(this, url)
fun ImageView?.loadImageFromUrl(url: String?) = ImageLoader.load(this, url)
fun ImageView?.loadWithGlide(url: String?) = ImageLoader.load(this, url)
fun ImageView?.setImageUrl(url: String?) = ImageLoader.load(this, url)
fun ImageView?.setIcon(url: String?) = ImageLoader.load(this, url)
fun ImageView?.loadProviderImage(url: String?) = ImageLoader.loadProviderImage(this, url)
fun ImageView?.loadLogoImage(url: String?) = ImageLoader.loadLogo(this, url)
fun ImageView?.loadCircleImage(url: String?) = ImageLoader.loadCircleImage(this, url)
fun ImageView?.loadAvatarImage(url: String?) = ImageLoader.loadAvatar(this, url)
fun ImageView?.loadBackgroundImage(url: String?) = ImageLoader.loadBackground(this, url)
fun ImageView?.loadBackgroundFromUrl(url: String?) = ImageLoader.loadBackground(this, url)
fun ImageView?.loadCover(url: String?) = ImageLoader.loadCoverImage(this, url)

fun View?.loadBackground(url: String?) = ImageLoader.loadBackground(this, url)

@JvmName("loadBackgroundOf")
fun loadBackground(view: View?, url: String?) = view.loadBackground(url)

/** A hex colour ("#…") colours the background; anything else is an image URL shown as background. */
fun View?.applyBackground(value: String?) =
    if (value?.startsWith("#") == true) ViewStyler.background(this, ViewStyler.colorOf(this, value))
    else ImageLoader.loadInto(this, value)

/**
 * The Int overload loads the resource through Glide, while setIcon(Int) below sets it directly
 * through IconBinder.
 */
fun ImageView?.loadImage(@DrawableRes resId: Int) = ImageLoader.loadResource(this, resId)
fun ImageView?.loadDrawable(@DrawableRes resId: Int) = ImageLoader.loadResource(this, resId)
fun ImageView?.loadImageResource(@DrawableRes resId: Int) = ImageLoader.loadResource(this, resId)
fun ImageView?.loadResourceImage(@DrawableRes resId: Int) = ImageLoader.loadResource(this, resId)
fun ImageView?.loadImageFitCenter(url: String?) {
    if (this == null) return
    // fitCenter scales the whole image to fit inside the view without cropping, unlike the centre
    // crop used by loadBackground.
    Glide.with(this).load(url).fitCenter().into(this)
}

/**
 * setIcon has a String overload (a URL loaded by Glide) and this Int overload (a resource set
 * without Glide). The argument type alone decides which one runs.
 */
fun ImageView?.setIcon(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)
fun ImageView?.bindIcon(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)
fun ImageView?.bind(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)
fun ImageView?.iconView(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)
fun ImageView?.setIconCustom(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)
fun ImageView?.setIconRes(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)
fun ImageView?.setIconResource(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)
fun ImageView?.setImageRes(@DrawableRes resId: Int) = IconBinder.setIcon(this, resId)

/** The image as a drawable resource, given as a property. */
var ImageView?.iconDrawable: Int
    /**
     * The getter returns 0 whatever was set, because the id is not kept; only the setter has an
     * effect.
     */
    @DrawableRes get() = 0
    set(@DrawableRes value) = IconBinder.setIcon(this, value)

// Inflating (not attached to the parent)
infix fun ViewGroup.inflate(@LayoutRes layout: Int): View = ViewInflater.inflate(this, layout)
/**
 * Inflating with attachToRoot false uses the parent's layout params but leaves adding the view to
 * the caller, as a RecyclerView adapter needs.
 */
fun ViewGroup.inflater(@LayoutRes layout: Int): View = ViewInflater.inflate(this, layout)
fun ViewGroup.inflateView(@LayoutRes layout: Int): View = ViewInflater.inflate(this, layout)
fun ViewGroup.inflateLayout(@LayoutRes layout: Int): View = ViewInflater.inflate(this, layout)
fun ViewGroup.inflateLayoutFile(@LayoutRes layout: Int): View = ViewInflater.inflate(this, layout)
@JvmName("inflateIn")
fun inflate(parent: ViewGroup, @LayoutRes layout: Int): View = ViewInflater.inflate(parent, layout)

// Endless scrolling: the callback gets (totalItemCount, lastVisibleItemPosition) on each scroll.
fun RecyclerView?.attach(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
    EndlessScrollHelper.attach(this, layoutManager, onScrolled)
/**
 * Every attach form adds another listener, so attaching twice runs the callback twice per scroll.
 * A null list or layout manager attaches nothing.
 */
fun RecyclerView?.addEndlessScroll(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.addEndlessScrollListener(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.addLoadMoreListener(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.addOnLoadMoreListener(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.addOnScrollListener(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.attachEndless(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
/**
 * The parameter is a LinearLayoutManager, and GridLayoutManager is a subclass of it, so a grid's
 * manager is accepted.
 */
fun RecyclerView?.attachGridLayoutManagerAutoLoad(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.attachLoadMore(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.bindLoadMoreListener(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.e(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.endlessScroll(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.listenEndless(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.setOnLoadMoreListener(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)
fun RecyclerView?.setOnScrollChangeListener(layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) = attach(layoutManager, onScrolled)

@JvmName("attachTo")
fun attach(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, onScrolled: (Int, Int) -> Unit) =
    EndlessScrollHelper.attach(recyclerView, layoutManager, onScrolled)

/**
 * showBottom is read once, when the listener is attached. Later changes to the caller's value
 * don't reach the listener, and attaching again adds a second listener next to the first.
 */
fun RecyclerView?.attachBottomLayout(layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) =
    EndlessScrollHelper.attach(this, layoutManager, bottomLayout, showBottom)
fun RecyclerView?.attachEndlessScroller(layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) =
    EndlessScrollHelper.attach(this, layoutManager, bottomLayout, showBottom)

@JvmName("attachBottomLayoutTo")
fun attachBottomLayout(recyclerView: RecyclerView?, layoutManager: LinearLayoutManager?, bottomLayout: View?, showBottom: Boolean?) =
    EndlessScrollHelper.attach(recyclerView, layoutManager, bottomLayout, showBottom)

/**
 * Jumps without animation to the adapter's last item. An empty or missing adapter does nothing.
 */
fun RecyclerView?.scrollToBottom() = EndlessScrollHelper.scrollToBottom(this)

// LiveData
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, onChanged: (T) -> Unit) =
    liveData.observe(this) { onChanged(it) }

/**
 * The observer is bound to this owner's lifecycle. Callbacks arrive only while the owner is at
 * least started, and they stop for good when it is destroyed.
 */
fun <T> LifecycleOwner.observeData(liveData: LiveData<T>, onChanged: (T) -> Unit) = observe(liveData, onChanged)
