/*
 * Shows consent content as HTML in a full-screen dialog that cannot be cancelled, and keeps the
 * accept button locked until the user has scrolled to the end of the content or the content fits
 * without scrolling. The init block builds everything in a fixed order. The window is configured
 * first, then the texts are bound. After that come the WebView, the per-type button actions and
 * finally the scroll and key listeners. The type string picks the title, which buttons appear and
 * which action constant reaches actionEvent. For data consent, checkboxes built from the content
 * options fill selectedIds, and that list is passed along on accept.
 */
package consent

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talsazo.bki.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.FontProvider
import com.talsazo.hrd.util.ScreenHelper
import extensions.ViewStyler
import consent.ConsentContent

/**
 * The type is expected to be one of the DIALOG_TYPE constants. Any other string still gets the
 * data_consent title, but configureActions has no branch for it, so no button listeners are set. A
 * null content gives an empty page and a hidden content title.
 */
class ConsentDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val type: String,
    private val content: ConsentContent?,
    private val actionEvent: (String, ArrayList<Int>) -> Unit,
    private val onReadToEnd: ((String) -> Unit)? = null
) {
    /**
     * Inflated without a parent. Every findViewById in this class goes through this view, and it
     * is public so callers can reach it.
     */
    val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_pdpa_new_terms_condition, null, false)
    private val dialog = Dialog(context, R.style.DialogFullscreen)
    /**
     * Holds the ids of the checked consent options. This same list instance, not a copy, is handed
     * to actionEvent on data-consent accept.
     */
    private val selectedIds = ArrayList<Int>()

    /**
     * configureWindow must run first, because requestFeature has to be called before
     * setContentView or Android throws. The WebView load is asynchronous, so onPageFinished fires
     * only after init has finished.
     */
    init {
        configureWindow()
        bindTexts()
        setupWebView()
        configureActions()
        bindScrollAndKeyListeners()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // With the safe call, a layout that lacks the WebView simply skips all of this setup.
        view.findViewById<WebView>(ViewIds.contentWebView)?.apply {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                // With multiple windows enabled, links that open a new window are routed to
                // ChromeClient.onCreateWindow instead of loading in place.
                setSupportMultipleWindows(true)
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // Each finished page locks accept again, so the decline button is also
                    // unclickable until one of the unlock checks passes.
                    disableAcceptButton()
                    // Short content that needs no scrolling unlocks the accept button right away
                    Handler(Looper.getMainLooper()).postDelayed({
                        // This compares the bottom of the scroll view's child against the scroll
                        // view's own height.
                        val scrollView = this@ConsentDialog.view.findViewById<ScrollView>(ViewIds.contentScrollView)
                        // For example, a child bottom of 600 px in an 800 px tall scroll view
                        // means nothing is left to scroll, so accept unlocks. The one-second delay
                        // gives the page time to lay out before the sizes are read.
                        if (scrollView.getChildAt(0).bottom <= scrollView.height) {
                            enableAcceptButton()
                        }
                    }, 1000)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    return super.shouldOverrideUrlLoading(view, request)
                }
            }
            webChromeClient = ChromeClient(this)
            // The base URL and history URL are empty strings. The inline style is prepended so
            // that images shrink to fit the width. With null content only the style is loaded.
            loadDataWithBaseURL(
                "",
                "<style>img{display: inline;height: auto;max-width: 100%;}</style>" + (content?.html() ?: ""),
                "text/html",
                "UTF-8",
                ""
            )
        }
    }

    /**
     * Supplies a short-lived WebView for new-window requests, so that the link it receives can be
     * sent outside the dialog.
     */
    private class ChromeClient(private val webView: WebView) : WebChromeClient() {

        // Hands links opened from a new window over to an external app
        private class ExternalLinkClient(private val webView: WebView) : WebViewClient() {
            /**
             * Returning true stops the popup WebView from loading anything itself. The URL goes to
             * an ACTION_VIEW intent instead.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                try {
                    ContextCompat.startActivity(webView.context, intent, null)
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this link, so it stays unopened.
                }
                return true
            }
        }

        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // The new WebView is added as a child of the requesting WebView and handed back
            // through the transport message. Returning true tells WebView that a window was
            // supplied.
            val newWebView = WebView(webView.context)
            view.addView(newWebView)
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
            newWebView.webViewClient = ExternalLinkClient(webView)
            return true
        }
    }

    /**
     * Called on every scroll event while the view sits at the bottom, so onReadToEnd can fire many
     * times for one dialog.
     */
    private fun enableAcceptButton() {
        view.findViewById<TextView>(ViewIds.acceptButton).also {
            it.visibility = View.VISIBLE
            it.isClickable = true
            ViewStyler.applyPrimaryBackground(it, dataManager.primaryColor)
            ViewStyler.applyTextColor(it, R.color.white)
        }
        onReadToEnd?.invoke(type)
        // Decline becomes clickable again only here, pairing with the lock in disableAcceptButton.
        // The close icon is never locked.
        view.findViewById<TextViewCustom>(ViewIds.declineButton).isClickable = true
    }

    /**
     * Accept stays visible but greyed and unclickable. The text colour and background come from
     * resources, not from dataManager.
     */
    private fun disableAcceptButton() {
        view.findViewById<TextViewCustom>(ViewIds.declineButton).isClickable = false
        view.findViewById<TextView>(ViewIds.acceptButton).also {
            it.visibility = View.VISIBLE
            it.isClickable = false
            ViewStyler.applyBackgroundRes(it, R.color.secondary10)
            ViewStyler.applyTextColor(it, R.color.text_75)
        }
    }

    /**
     * Adds one checkbox per content option to the options layout, and each one starts checked.
     * Nothing is added when content or its options are null.
     */
    private fun addConsentCheckboxes(){
        view.findViewById<LinearLayout>(ViewIds.consentOptionsLayout).visibility = View.VISIBLE
        content?.options()?.forEach {
            view.findViewById<LinearLayout>(ViewIds.consentOptionsLayout).addView(CheckBox(view.context).apply {
                val text = it.key()
                val id = it.id()
                ViewStyler.applyCheckboxColor(this, dataManager.primaryColor)
                // The option key is looked up through getDict to get the label. The view id and
                // tag are then both set to the option id.
                this.text = dataManager.getDict(text)
                this.id = id
                this.tag = id
                this.typeface = view.context?.let { context -> FontProvider.loadHeaderFont(context) }
                this.gravity = Gravity.TOP
                this.setPadding(ScreenHelper(view.context).dpToPx(8), 0, 0, 0)
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.context.resources.getDimension(R.dimen.text_14))
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 8, 0, 0)
                this.layoutParams = params
                // The listener is attached before isChecked is set to true, so the initial check
                // already adds the id. For example, options with ids 3 and 7 start as [3, 7], and
                // unchecking 3 leaves [7].
                this.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selectedIds.add(it.id())
                    } else {
                        selectedIds.remove(it.id())
                    }
                }
                this.isChecked = true
            })
        }

    }

    private fun configureWindow() {
        // requireNotNull throws IllegalStateException if the dialog has no window.
        val window = requireNotNull(dialog.window)
        with(window) {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            // A transparent window background lets the inflated layout supply all the visible
            // background.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(view)
        // Not cancelable, and onKey consumes Back. Together these mean only dismiss() or an
        // action closes the dialog.
        dialog.setCancelable(false)
    }

    private fun bindTexts() {
        view.findViewById<TextViewCustom>(ViewIds.declineButton).text = dataManager.getDict("decline")
        view.findViewById<TextViewCustom>(ViewIds.acceptButton).text = dataManager.getDict("accept")

        // Any type other than the first two constants falls through to the data_consent title.
        view.findViewById<TextViewCustom>(ViewIds.dialogTitle).text = when (type) {
            DIALOG_TYPE_PRIVACY_NOTICE -> dataManager.getDict("privacy_notice")
            DIALOG_TYPE_TERMS_CONDITION -> dataManager.getDict("terms_condition")
            else -> dataManager.getDict("data_consent")
        }

        // isNullOrBlank is true for a null content, so the content title is hidden in that case
        // too.
        if (content?.title().isNullOrBlank()) {
            view.findViewById<TextViewCustom>(ViewIds.contentTitle).visibility = View.GONE
        } else {
            view.findViewById<TextViewCustom>(ViewIds.contentTitle).text = content?.title()
        }
    }

    private fun bindScrollAndKeyListeners() {
        view.findViewById<ScrollView>(ViewIds.contentScrollView).apply {
            // Reaching the bottom of the content unlocks the accept button
            viewTreeObserver.addOnScrollChangedListener {
                // Accept unlocks when the child's bottom is within the visible range. For example,
                // a 2000 px child in an 800 px view scrolled to 1200 gives 2000 <= 2000, so it
                // unlocks. This listener is never removed.
                if (this@ConsentDialog.view.findViewById<ScrollView>(ViewIds.contentScrollView).getChildAt(0).bottom <=
                    (this@ConsentDialog.view.findViewById<ScrollView>(ViewIds.contentScrollView).height + this@ConsentDialog.view.findViewById<ScrollView>(ViewIds.contentScrollView).scrollY)) {
                    enableAcceptButton()
                }
            }
        }

        // A local function passed by reference as the dialog's OnKeyListener.
        fun onKey(
            dialogInterface: DialogInterface?,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Acting only on ACTION_UP makes one press step back once, instead of once for key
                // down and again for key up.
                if (event?.action == KeyEvent.ACTION_UP) {
                    view.findViewById<WebView>(ViewIds.contentWebView)?.also {
                        if (it.canGoBack()) {
                            it.goBack()
                        }
                    }
                }
                // Back is always consumed. It only steps through WebView history and
                // never closes the dialog.
                return true
            }
            // Keys other than Back are left for the dialog's normal handling.
            return false
        }
        dialog.setOnKeyListener(::onKey)
    }

    /**
     * Each handler reports its action constant and then dismisses. Privacy notice uses the close
     * icon as its decline. Terms and data consent show a decline button instead. Only data-consent
     * accept passes the selected ids; every other action gets an empty list.
     */
    private fun configureActions() {
        when (type) {
            DIALOG_TYPE_PRIVACY_NOTICE -> {
                view.findViewById<ImageView>(ViewIds.closeButton).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.declineButton).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds.closeButton).setOnClickListener {
                    actionEvent(
                        ACTION_DECLINE_PRIVACY_NOTICE,
                        arrayListOf()
                    )
                    dismiss()
                }

                view.findViewById<TextViewCustom>(ViewIds.acceptButton).setOnClickListener {
                    actionEvent(
                        ACTION_ACCEPT_PRIVACY_NOTICE,
                        arrayListOf()
                    )
                    dismiss()
                }
            }

            DIALOG_TYPE_TERMS_CONDITION -> {
                view.findViewById<ImageView>(ViewIds.closeButton).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.declineButton).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.declineButton).setOnClickListener {
                    actionEvent(
                        ACTION_DECLINE_TERMS_CONDITION,
                        arrayListOf()
                    )
                    dismiss()
                }

                view.findViewById<TextViewCustom>(ViewIds.acceptButton).setOnClickListener {
                    actionEvent(
                        ACTION_ACCEPT_TERMS_CONDITION,
                        arrayListOf()
                    )
                    dismiss()
                }
            }

            DIALOG_TYPE_DATA_CONSENT -> {
                view.findViewById<ImageView>(ViewIds.closeButton).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.declineButton).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.declineButton).setOnClickListener {
                    actionEvent(
                        ACTION_DECLINE_DATA_CONSENT,
                        arrayListOf()
                    )
                    dismiss()
                }

                view.findViewById<TextViewCustom>(ViewIds.acceptButton).setOnClickListener {
                    actionEvent(
                        ACTION_ACCEPT_DATA_CONSENT,
                        selectedIds
                    )
                    dismiss()
                }
                // The checkboxes exist only for data consent. They are added after the listeners,
                // so their initial check state already sits in selectedIds when accept becomes
                // possible.
                addConsentCheckboxes()
            }
        }
    }

    fun show() {
        dialog.show()
    }

    /**
     * The isShowing guard makes a second dismiss, such as one called by the owner after an action,
     * do nothing.
     */
    fun dismiss() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * Each constant's value is the same as its name. The DIALOG_TYPE values are what the
     * constructor's type should be, and the ACTION values are what actionEvent receives.
     */
    companion object {
        const val DIALOG_TYPE_PRIVACY_NOTICE = "DIALOG_TYPE_PRIVACY_NOTICE"
        const val DIALOG_TYPE_TERMS_CONDITION = "DIALOG_TYPE_TERMS_CONDITION"
        const val DIALOG_TYPE_DATA_CONSENT = "DIALOG_TYPE_DATA_CONSENT"

        const val ACTION_DECLINE_PRIVACY_NOTICE = "ACTION_DECLINE_PRIVACY_NOTICE"
        const val ACTION_ACCEPT_PRIVACY_NOTICE = "ACTION_ACCEPT_PRIVACY_NOTICE"
        const val ACTION_DECLINE_TERMS_CONDITION = "ACTION_DECLINE_TERMS_CONDITION"
        const val ACTION_ACCEPT_TERMS_CONDITION = "ACTION_ACCEPT_TERMS_CONDITION"
        const val ACTION_DECLINE_DATA_CONSENT = "ACTION_DECLINE_DATA_CONSENT"
        const val ACTION_ACCEPT_DATA_CONSENT = "ACTION_ACCEPT_DATA_CONSENT"
    }
}
