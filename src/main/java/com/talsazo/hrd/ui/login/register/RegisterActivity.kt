/*
 * Drives a registration screen. The presenter supplies a field list and consent terms, a
 * RecyclerView adapter renders the fields, and every answer callback from the field view holders
 * lands in one shared answer map through putAnswer. Privacy and terms checkboxes appear only when
 * the loaded terms contain them, and the register button is enabled only while every shown
 * checkbox is ticked. Pressing register shows progress and checks each field against its rules,
 * then either rebinds the form with the failing keys or passes the answer map to the presenter.
 * setDataManager must set the data manager, and onRegisterSuccess must set the field list, before
 * the form is bound or validated.
 */
package com.talsazo.hrd.ui.login.register

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.bki.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.CustomProgressDialog
import com.talsazo.hrd.custom.view.dynamic.enroll.datefield.DateFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.datetimefield.DateTimeFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.dropdown.DropdownViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.numberfield.NumberFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.radio.RadioQuestionViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textarea.TextAreaViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.textfield.TextFieldViewHolder
import com.talsazo.hrd.custom.view.dynamic.enroll.timefield.TimeFieldViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.register.Register
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.util.CredentialValidator
import com.talsazo.hrd.util.NetworkChecker
import app.ui.form.ConsentViewHolder
import consent.ConsentContent
import consent.TermsAndPrivacyResponse as TermPublishResponse
import consent.ConsentDialog
import app.decoration.LocaleHelper
import logging.Logger
import app.prefs.SharedPrefsUtility
import viewutil.DateFormatter
import extensions.ViewStyler
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_new_register.*

class RegisterActivity : BaseMvpActivity(), RegisterView,
    TextAreaViewHolder.TextAreaChangeListener,
    RadioQuestionViewHolder.RadioClickListener,
    ConsentViewHolder.AcceptBoxListener,
    TextFieldViewHolder.TextFieldChangeListener,
    NumberFieldViewHolder.NumberFieldChangeListener,
    DropdownQuestionViewHolder.DropdownChangeListener,
    DateFieldViewHolder.DateFieldChangeListener,
    TimeFieldViewHolder.TimeAnswerListener,
    DateTimeFieldViewHolder.DateTimeFieldChangeListener,
    DropdownViewHolder.DropdownChangeListener,
    ConfirmDialog.ConfirmListener {

    // Field list from the presenter. It is lateinit and assigned only in onRegisterSuccess, so
    // bindForm, showMessage and validateForm throw if they run before that.
    private lateinit var register: Register
    private lateinit var progressDialog: CustomProgressDialog
    // Null until onRegisterSuccess. While it is null, updateRegisterButton treats both consents as
    // accepted and setupCheckboxes shows neither checkbox.
    private var termPublishResponse: TermPublishResponse? = null
    // Shared answer store keyed by field key. putAnswer removes a key on a null value, so
    // validateForm reads an absent key as no answer. The map also holds the consent flags and the
    // clearForm entries, and submitRegistration sends it whole.
    private var formAnswer: HashMap<String, Any?> = hashMapOf()
    // Both flags go to the adapter unchanged on every bind, and nothing in this class reassigns
    // them.
    private var isEditable = false
    private var isLoading = false
    // Holds at most one consent dialog, because onRegistered dismisses the previous dialog before
    // building another.
    private var dialogController: ConsentDialog? = null
    private val prefsProvider by lazy { SharedPrefsUtility(this) }
    // Last text received by showMessage, passed to the adapter on every bind.
    private var message: String = ""
    @Inject lateinit var presenter: RegisterPresenter
    @Inject lateinit var adapter: QuestionAdapter
    // Assigned only in setDataManager. Any earlier read throws, including the network check in
    // loadFormData.
    private lateinit var dataManager: DataManager

    override fun getLayoutId(): Int = R.layout.activity_new_register

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RegisterActivity::class.java))
        }
    }

    // Asks the presenter for its five setup steps in this fixed order. It must run after
    // attachView, as onCreate arranges.
    fun loadPresenterData() {
        presenter.onLoginClicked()
        presenter.onSignUpClicked()
        presenter.onTermsClicked()
        presenter.onPrivacyClicked()
        presenter.onBackClicked()
    }

    // Requests the form only when the checker reports a connection. Otherwise nothing is
    // requested.
    fun loadFormData() {
        if (NetworkChecker.checkNetworkConnected(this, true, dataManager)) {
            presenter.loadRegisterDetail()
        }
    }

    // Pushes the current state to the adapter and registers this activity in all ten listener
    // slots, so every field view holder reports back here. The default empty error list marks no
    // field as failing.
    fun bindForm(errorList: ArrayList<String> = arrayListOf()) {
        adapter.setRegisterData(
            this,
            dataManager,
            register,
            formAnswer as HashMap<String, String>,
            isEditable,
            message,
            isLoading,
            errorList
        )
        adapter.setChangeListeners(
            this, this, this, this, this,
            this, this, this, this, this
        )
    }

    // Called after every bindForm. Assigning the adapter again makes the list redraw all rows with
    // the new state.
    fun setupRecyclerView() {
        rv_register.layoutManager = LinearLayoutManager(this)
        rv_register.isNestedScrollingEnabled = false
        rv_register.adapter = adapter
    }

    override fun initProgressDialog() {
        progressDialog = CustomProgressDialog(this)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    // Ends a failed submit: rebinds with the failing keys, redraws the list, and hides the
    // progress that onRegisterClick showed.
    fun showErrors(errorList: ArrayList<String>) {
        bindForm(errorList)
        setupRecyclerView()
        hideProgress()
    }

    // Collects the keys of failing fields, then either shows them or submits. Example: a required
    // phone field with no stored answer adds "phone", so the form is rebound with that key instead
    // of being submitted.
    private fun validateForm(){
        val errorList = arrayListOf<String>()
        // The field list must be non-null here, or the non-null assertion throws.
        val list = register.field_list!!
        formAnswer.let { answer ->
            if (answer.isNotEmpty()) {
                list.forEach { field ->
                    val key = field.key.toString()
                        // A missing answer fails only when is_optional is exactly false, so a null
                        // is_optional counts as optional. A present answer goes on to the
                        // key-specific checks.
                        if(formAnswer[key] == null){
                            if(field.is_optional == false){
                                errorList.add(key)
                            }
                        }else{
                            when(key){
                                "username" -> {
                                    if(field.username_type == "email"){
                                        if(!Patterns.EMAIL_ADDRESS.matcher(formAnswer[key].toString()).matches()){
                                            errorList.add(key)
                                        }else{
                                            if(field.min_length != null){
                                                if(formAnswer[key].toString().length < (field.min_length ?: 0)){
                                                    errorList.add(key)
                                                }
                                            }
                                        }
                                    }else if(field.username_type == "username_or_email"){
                                        // For username_or_email, a value matching the email
                                        // pattern passes with no length check. Any other value
                                        // must pass CredentialValidator (the first element of its
                                        // returned pair) and then min_length.
                                        if(!Patterns.EMAIL_ADDRESS.matcher(formAnswer[key].toString()).matches()){
                                            if(!(CredentialValidator.validate(dataManager,formAnswer[key].toString(),false).first)){
                                                errorList.add(key)
                                            }else{
                                                if(field.min_length != null){
                                                    if(formAnswer[key].toString().length < (field.min_length ?: 0)){
                                                        errorList.add(key)
                                                    }
                                                }
                                            }
                                        }
                                    }else{
                                        // Any other username_type goes straight to
                                        // CredentialValidator with false as its last argument,
                                        // then to min_length.
                                        if(!(CredentialValidator.validate(dataManager,formAnswer[key].toString(),false).first)){
                                            errorList.add(key)
                                        }else{
                                            if(field.min_length != null){
                                                if(formAnswer[key].toString().length < (field.min_length ?: 0)){
                                                    errorList.add(key)
                                                }
                                            }
                                        }
                                    }
                                }
                                "email" -> {
                                    // Uses the same pattern-then-length order as an email
                                    // username.
                                    if(!Patterns.EMAIL_ADDRESS.matcher(formAnswer[key].toString()).matches()){
                                        errorList.add(key)
                                    }else{
                                        if(field.min_length != null){
                                            if(formAnswer[key].toString().length < (field.min_length ?: 0)){
                                                errorList.add(key)
                                            }
                                        }
                                    }
                                }
                                "phone" -> {
                                    // a phone number must reach the minimum length and start with 0
                                    if(!(formAnswer[key].toString().length >= (field.min_length ?: 0) && formAnswer[key].toString().startsWith("0"))){
                                        // Example: with min_length 10, "0812345678" passes, while
                                        // "8123456789" fails for lacking the leading 0. A null
                                        // min_length leaves only the leading-0 rule.
                                        errorList.add(key)
                                    }
                                }
                                "confirm_password"-> {
                                    // Compares the stored objects. A confirm value with no stored
                                    // password therefore fails, and this runs only when
                                    // confirm_password holds a value.
                                    if(formAnswer[key] != formAnswer["password"]){
                                        errorList.add(key)
                                    }
                                }
                                "password" -> {
                                    // The password is checked by CredentialValidator with true as
                                    // its last argument, then by min_length.
                                    if(!(CredentialValidator.validate(dataManager,formAnswer[key].toString(),true).first)){
                                        errorList.add(key)
                                    }else{
                                        if(field.min_length != null){
                                            if(formAnswer[key].toString().length < (field.min_length ?: 0)){
                                                errorList.add(key)
                                            }
                                        }
                                    }
                                }
                                else -> {
                                    // Other keys get only the min_length check, measured on
                                    // toString of the stored value. For a dropdown answer that is
                                    // the stored CountExperience's toString.
                                    if(field.min_length != null){
                                        if(formAnswer[key].toString().length < (field.min_length ?: 0)){
                                            errorList.add(key)
                                        }
                                    }
                                }
                            }
                        }
                }
            }
        }
        if(errorList.isNotEmpty()){
            Logger.debug("-- errorList = $errorList")
            showErrors(errorList)
        }else{
            submitRegistration()
        }
    }

    // Hides the progress from onRegisterClick only when offline. With a connection the map goes to
    // the presenter as it stands.
    private fun submitRegistration() {
        if(NetworkChecker.checkNetworkConnected(this,true,dataManager)){
            presenter.submitRegister(formAnswer as HashMap<String, Any>)
        }else{
            hideProgress()
        }
    }

    private fun getPrefs() = prefsProvider

    override fun onBackPressed() {
        // The result is set before super because the default back handling finishes the activity.
        setResult(android.app.Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, since presenter and adapter are injected. attachView must
        // precede the presenter calls in loadPresenterData.
        activityComponent.inject(this)
        presenter.attachView(this)
        loadPresenterData()
        loadFormData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showRegisterForm() {
        setupToolbar(toolBar, "", dataManager)
    }

    override fun setDataManager(mDataManager: DataManager) {
        // Assigned before updateRegisterButton because that method reads the data manager's
        // colors. If terms have not loaded yet, the button starts enabled.
        dataManager = mDataManager
        ViewStyler.tintToolbar(toolBar, R.color.white)
        updateRegisterButton()
    }

    override fun setTextHeader(textHeader: String) {
    }

    override fun showMessage(message: String) {
        // Every message triggers a full rebind and redraw of the form.
        this.message = message
        bindForm()
        setupRecyclerView()
    }

    override fun showErrorAlert(code: Int) {
        ServiceResult.onAlertError(
            this,
            code,
            presenter.mDataManager
        )
    }

    override fun showEmptyView() {
        emptyView?.showContent()
    }

    override fun hideEmptyView() {
        emptyView?.showLoading()
    }

    override fun hideProgress() {
        progressDialog.dismissIfShowing()
    }

    override fun showRegisterError() {
        // Stores an "access_login" flag in shared preferences and changes nothing on screen.
        getPrefs().putBoolean2("access_login", true)
    }

    override fun showProfile(mProfile: Profile) {
        // Finishing removes registration from the back stack after opening the main screen.
        MainActivity.start(this, true, true)
        finish()
    }

    override fun clearForm() {
        // Adds these entries without removing existing answers, so they are sent with the next
        // submission.
        formAnswer["is_remember"] = true
        formAnswer["language"] = LocaleHelper.getLanguage2(this)
    }

    override fun onRegistered(content: ConsentContent?, type: String) {
        // Dismisses any open consent dialog before building the new one. Inside apply, the bare
        // this is the data manager, passed as the second argument.
        dialogController?.dismiss()
        dialogController = null
        dataManager.apply {
            dialogController = ConsentDialog(
                this@RegisterActivity,
                this,
                type,
                content,
                { action, _ ->
                    when (action) {
                        "ACTION_ACCEPT_PRIVACY_NOTICE" -> {
                            // Ticking the box in code fires onPrivacyChecked, which stores the
                            // answer and refreshes the button.
                            cb_privacy.isChecked = true
                        }
                        "ACTION_DECLINE_TERMS_CONDITION" -> {
                            // This activity is the warning's listener, so onConfirm and onCancel2
                            // handle its two buttons.
                            val dialog = ConfirmDialog(this@RegisterActivity, dataManager)
                            dialog.showDialog(
                                dataManager.getDict("warning"),
                                dataManager.getDict("you_will_not_be_able_to_access_web_and_app"),
                                dataManager.getDict("cancel"),
                                dataManager.getDict("confirm"),
                                this@RegisterActivity,
                                null,
                                false,
                                false
                            )
                        }
                        "ACTION_ACCEPT_TERMS_CONDITION" -> {
                            cb_terms.isChecked = true
                        }
                    }
                },
                { dialogType ->
                    when {
                        // Only this callback makes a checkbox tappable and tints it in the primary
                        // color. setupCheckboxes leaves it grey and unclickable.
                        dialogType == "DIALOG_TYPE_PRIVACY_NOTICE" -> {
                            cb_privacy.apply {
                                ViewStyler.setButtonTint(
                                    this,
                                    dataManager.primaryColor
                                )
                                isClickable = true
                            }
                        }
                        dialogType == "DIALOG_TYPE_TERMS_CONDITION" -> {
                            cb_terms.apply {
                                ViewStyler.setButtonTint(
                                    this,
                                    dataManager.primaryColor
                                )
                                isClickable = true
                            }
                        }
                    }
                }
            )
            dialogController?.show()
        }

    }

    // Each field-listener callback below funnels into putAnswer, so a null value clears that key.
    override fun onAnswerChanged(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onError(error: Throwable) {
        // A null message is turned into the text "null" by toString before logging and toasting.
        Logger.info(error.message.toString())
        showToast2(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }


    fun onTextAreaAnswer(key: String, value: String) {
        putAnswer(key, value)
    }


    override fun onAnswerSelected(key: String, value: String) {
        putAnswer(key, value)
    }


    override fun onValueChanged(key: String, value: String?) {
        putAnswer(key, value)

    }

    // This listener stores 1 or 0, whereas the privacy and terms checkboxes store Boolean values.
    override fun onAcceptChanged(key: String, value: Boolean) {
        if(value)
        putAnswer(key, 1)
        else
        putAnswer(key, 0)
    }

    override fun onFieldChanged(key: String, value: String) {
        putAnswer(key, value)
    }

    override fun onDropdownValueChanged(key: String, value: CountExperience) {
        putAnswer(key, value)
    }



    override fun onDateTimeChanged(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onValueChanged2(key: String, value: String?) {
        putAnswer(key, value)
    }

    override fun onAnswerChanged2(key: String?, value: String?) {
        // The key is asserted non-null and throws if a view holder passes null.
        putAnswer(key!!, value)
    }

    // A null value removes the key, so a cleared field counts as missing in validateForm. Every
    // stored answer is logged after each change.
    fun putAnswer(key: String, value: Any?) {
        if(value != null) {
            formAnswer[key] = value
        }else{
            formAnswer.remove(key)
        }

        formAnswer.forEach{
            val key = it.key
            // password values are masked so they never reach the log
            val value = if (key.contains("password")) "***" else it.value
            Logger.info("$key $value")
        }

    }

    override fun navigateBack() {
        // Sets the title and a login link, and leaves the register button disabled.
        tv_title.text = dataManager.getDict("register")
        tv_title.apply {
            ViewStyler.setTextColorHex(this, dataManager.loginTextColor)
        }
        // Joins the "already_have_account" and "login" texts with one space. makeLinks then
        // attaches onLoginClick to the part matching the "login" text.
        val message = String.format("%s %s", dataManager.getDict("already_have_account"), dataManager.getDict("login"))
        tv_message.apply {
            text = message
            ViewStyler.setTextColorHex(this, dataManager.loginTextColor)
            setLinkTextColor(Color.parseColor(dataManager.primaryColor))
            val onLoginClick = View.OnClickListener { onLoginClick(it) }
            DateFormatter.makeLinks(
                tv_message, arrayOf(
                    Pair(dataManager.getDict("login"), onLoginClick)
                )
            )
        }

        btnRegister.text = dataManager.getDict("register")
        // Starts grey with no click listener until updateRegisterButton enables it.
        btnRegister.apply {
            isClickable = false
            setOnClickListener(null)
            ViewStyler.setBackgroundTintRes(this, R.color.gray68)
        }
    }

    override fun onRegisterSuccess(mRegister: Register, termPublishResponse: TermPublishResponse) {
        // Stores both responses, then refreshes in order: the button, then the checkboxes, then
        // the list. Because the boxes start unchecked, the button is disabled whenever either
        // consent exists.
        register = mRegister
        this.termPublishResponse = termPublishResponse
        updateRegisterButton()
        setupCheckboxes()
        bindForm()
        setupRecyclerView()

    }

    private fun updateRegisterButton(){
        // A consent counts as accepted when its box is ticked or when the terms do not contain
        // that consent. Example: with privacy present, terms absent and the box unticked, the
        // button stays grey.
        val isAcceptPrivacyNotice = if (termPublishResponse?.hasPrivacyNotice() == true) {
            cb_privacy.isChecked
        } else true
        val isAcceptTermsCondition = if (termPublishResponse?.hasTermsCondition() == true) {
            cb_terms.isChecked
        } else true
        if(isAcceptPrivacyNotice && isAcceptTermsCondition){
            btnRegister.apply {
                ViewStyler.setBackgroundTintColor(this, dataManager.primaryColor)
                isClickable = true
                // Re-adds the click listener each time, because the disabled branch clears it.
                setOnClickListener(
                    View.OnClickListener { onRegisterClick(it) }
                )
            }
        }else {
            btnRegister.apply {
                ViewStyler.setBackgroundTintRes(this, R.color.gray68)
                isClickable = false
                setOnClickListener(null)
            }
        }
    }
    private fun onRegisterClick(view: View) {
        // Shows progress first so that validateForm's error path and the offline path can hide it.
        showProgress()
        validateForm()
    }

    private fun setupCheckboxes() {
        if (termPublishResponse?.hasPrivacyNotice() == true) {
            // A false default is stored so the key exists before the user ticks anything.
            formAnswer["is_accepted_privacy"] = false
            ll_privacy.visibility = View.VISIBLE
            tv_privacy.apply {
                ViewStyler.setTextColorHex(this, dataManager.informationColor)
                val privacyText = "<u>${String.format("${dataManager.getDict("i_accept")} ${dataManager.getDict("privacy_notice")}")}</u>"
                text = Html.fromHtml(privacyText)
                setOnClickListener { onPrivacyNoticeClick(it) }
            }
            // The box stays grey and unclickable until the consent dialog's type callback enables
            // it.
            cb_privacy.apply {
                ViewStyler.setButtonTint(this, dataManager.buttonDisableColor)
                isClickable = false
                setOnCheckedChangeListener { compoundButton, b ->
                    onPrivacyChecked(compoundButton, b)
                }
            }
        }

        if (termPublishResponse?.hasTermsCondition() == true) {
            // Mirrors the privacy setup with its own key, row and dialog type.
            formAnswer["is_accepted_term"] = false
            ll_term.visibility = View.VISIBLE
            tv_term.apply {
                ViewStyler.setTextColorHex(this, dataManager.informationColor)
                val termsText = "<u>${String.format("${dataManager.getDict("i_accept")} ${dataManager.getDict("terms_condition")}")}</u>"
                text = Html.fromHtml(termsText)
                setOnClickListener { onTermsClick(it) }
            }
            cb_terms.apply {
                ViewStyler.setButtonTint(this, dataManager.buttonDisableColor)
                isClickable = false
                setOnCheckedChangeListener { compoundButton, b -> onTermsChecked(compoundButton, b) }
            }

        }
    }

    private fun onPrivacyNoticeClick(view: View) {
        // Requests the privacy notice dialog content from the presenter.
        presenter.loadDialogDetail("DIALOG_TYPE_PRIVACY_NOTICE")
    }

    private fun onPrivacyChecked(compoundButton: CompoundButton, value: Boolean) {
        // Stores the Boolean state and re-evaluates whether registration is allowed.
        putAnswer("is_accepted_privacy", value)
        updateRegisterButton()
    }

    private fun onTermsClick(view: View) {
        presenter.loadDialogDetail("DIALOG_TYPE_TERMS_CONDITION")
    }

    private fun onTermsChecked(compoundButton: CompoundButton, value: Boolean) {
        putAnswer("is_accepted_term", value)
        updateRegisterButton()
    }

    private fun onLoginClick(view: View) {
        NewLoginActivity.start(this)
    }

    // The warning's confirm button carries the "cancel" label: it only closes the warning.
    override fun onConfirm(s: String) {
    }

    override fun onCancel2() {
        // Refreshes the button state and closes the consent dialog.
        updateRegisterButton()
        dialogController?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Home is handled as back, so it also finishes with RESULT_OK before returning the
            // superclass result.
            item.itemId == android.R.id.home -> {
                onBackPressed()
                super.onOptionsItemSelected(item)
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
