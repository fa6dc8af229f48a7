/*
 * Holds every value the upload form uses: translated labels and hints, colors and title, the three
 * typed texts with their counters, and the chosen bitmap with its encoded string. Setters store
 * values without side effects, except the three counter setters, which append "/200" and call
 * notifyChange themselves. For every other value the caller must call notifyChange after setting
 * it. The activity writes these fields, and AddObsaRenUploadFilePresenter reads the texts and
 * encoded image to build its upload request.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter

import android.graphics.Bitmap
import com.talsazo.hrd.base.ObservableViewModel

class AddObsaRenUploadFileViewModel :ObservableViewModel() {
    /**
     * Decoded from the launching intent's bytes, this is null when no image was supplied.
     */
    private var bitmap: Bitmap? = null
    private var title = ""
    private var headerBackgroundColor = ""
    private var headerTextColor = ""

    /**
     * Set on each submit, either from the bitmap or to an empty string when there is no bitmap,
     * and sent with the upload.
     */
    private var encodedImage = ""

    private var uploadFileText = ""
    private var nameLabel = ""
    private var nameHint = ""
    private var contentLabel = ""
    private var contentHint = ""
    private var descriptionLabel = ""
    private var descriptionHint = ""
    private var characterLimitLabel = ""
    private var saveButtonText = ""
    private var primaryColor = ""

    /**
     * Raw field contents are copied here on every edit. An empty nameText makes the presenter show
     * the name error and skip the upload.
     */
    private var nameText = ""
    private var contentText = ""
    private var descriptionText = ""


    /**
     * Counters start at "0/200" to match empty fields. The 200 is only display text, and nothing
     * here limits input length.
     */
    private var nameCounter = "0/200"
    private var contentCounter = "0/200"
    private var descriptionCounter = "0/200"




    fun getContentHint(): String {
        return contentHint
    }

    fun getDescriptionHint(): String {
        return descriptionHint
    }

    fun getNameHint(): String {
        return nameHint
    }

    fun getNameCounter(): String {
        return nameCounter
    }

    fun getNameLabel(): String {
        return nameLabel
    }

    fun getSaveButtonText(): String {
        return saveButtonText
    }

    fun getHeaderTextColor(): String {
        return headerTextColor
    }

    fun getTitle(): String {
        return title
    }

    fun getUploadFileText(): String {
        return uploadFileText
    }

    fun setHeaderBackgroundColor(headerBackgroundColor: String) {
        this.headerBackgroundColor = headerBackgroundColor
    }

    /**
     * Accepts null, which getBitmap then returns.
     */
    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setEncodedImage(encodedImage: String) {
        this.encodedImage = encodedImage
    }

    fun setCharacterLimitLabel(characterLimitLabel: String) {
        this.characterLimitLabel = characterLimitLabel
    }

    fun setPrimaryColor(primary_color: String) {
        this.primaryColor = primary_color
    }


    fun setContentCounter(contentCounter: String) {
        // Given the length as text, such as "12", this stores "12/200" and notifies, so the
        // counter updates while typing.
        this.contentCounter = contentCounter + "/200"
        notifyChange()
    }

    fun setContentLabel(contentLabel: String) {
        this.contentLabel = contentLabel
    }

    fun setDescriptionCounter(descriptionCounter: String) {
        this.descriptionCounter = descriptionCounter + "/200"
        notifyChange()
    }

    fun setDescriptionLabel(descriptionLabel: String) {
        this.descriptionLabel = descriptionLabel
    }


    /**
     * Unlike the counter setters, the three text setters do not call notifyChange.
     */
    fun setContentText(contentText: String) {
        this.contentText = contentText
    }

    fun setDescriptionText(descriptionText: String) {
        this.descriptionText = descriptionText
    }

    fun setNameText(nameText: String) {
        this.nameText = nameText
    }


    fun setContentHint(contentHint: String) {
        this.contentHint = contentHint
    }

    fun setDescriptionHint(descriptionHint: String) {
        this.descriptionHint = descriptionHint
    }

    fun setNameHint(nameHint: String) {
        this.nameHint = nameHint
    }

    fun setNameCounter(nameCounter: String) {
        this.nameCounter = nameCounter + "/200"
        notifyChange()
    }

    fun setNameLabel(nameLabel: String) {
        this.nameLabel = nameLabel
    }

    fun setSaveButtonText(saveButtonText: String) {
        this.saveButtonText = saveButtonText
    }

    fun setHeaderTextColor(headerTextColor: String) {
        this.headerTextColor = headerTextColor
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setUploadFileText(uploadFileText: String) {
        this.uploadFileText = uploadFileText
    }

    fun getHeaderBackgroundColor(): String {
        return headerBackgroundColor
    }

    fun getBitmap(): Bitmap? {
        return bitmap
    }

    /**
     * Stays empty until the first submit, and becomes empty again whenever submit finds no bitmap.
     */
    fun getEncodedImage(): String {
        return encodedImage
    }


    fun getCharacterLimitLabel(): String {
        return characterLimitLabel
    }

    fun getPrimaryColor(): String {
        return primaryColor
    }


    fun getContentCounter(): String {
        return contentCounter
    }

    /**
     * The activity also reads this to build the content hint, so it must be set before that hint.
     */
    fun getContentLabel(): String {
        return contentLabel
    }

    fun getDescriptionCounter(): String {
        return descriptionCounter
    }

    fun getDescriptionLabel(): String {
        return descriptionLabel
    }



    fun getContentText(): String {
        return contentText
    }

    fun getDescriptionText(): String {
        return descriptionText
    }

    fun getNameText(): String {
        return nameText
    }




}
