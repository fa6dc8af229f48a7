/*
 * Declares the view fields of a certificate upload form and the presenter slot that feeds them, on
 * top of the Android data-binding base class. A subclass finds the views in the inflated layout
 * and passes them to the protected constructor, which stores each one once, so the fields never
 * change after construction. Hints, labels and texts come from the presenter, which the subclass
 * reads whenever the binding is marked dirty.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.uploadfile.presenter.AddObsaRenUploadFileViewModel;

public abstract class AddObsaRenBinding extends ViewDataBinding
{
    @NonNull
    public final ButtonCustom cancelButton;
    @NonNull
    public final EditTextCustom nameInput;
    @NonNull
    public final TextViewCustom typeText;
    @NonNull
    public final TextViewCustom fileNameText;
    @NonNull
    public final EditTextCustom dateInput;
    @NonNull
    public final TextViewCustom idText;
    @NonNull
    public final TextViewCustom fileSizeText;
    @NonNull
    public final AppCompatImageView certificateImage;
    @NonNull
    public final EditTextCustom numberInput;
    @NonNull
    public final TextViewCustom numberText;
    @NonNull
    public final TextViewCustom issueDateText;
    @NonNull
    public final TextViewCustom descriptionText;
    @NonNull
    public final ButtonCustom submitButton;
    /**
     * The only view field marked nullable: it holds the binding of an included toolbar layout, so
     * code using it must check it for null first.
     */
    @Nullable
    public final AppBarToolbarBinding toolbarLayout;
    @NonNull
    public final TextViewCustom remarkText;

    /**
     * Protected so only this class and subclasses can write it; the abstract setPresenter is the
     * public way to supply it.
     */
    protected AddObsaRenUploadFileViewModel mPresenter;

    /**
     * _localFieldCount tells the base class how many observable objects this binding watches; each
     * view argument goes into the field of the same name.
     */
    protected AddObsaRenBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ButtonCustom cancelButton, EditTextCustom nameInput, TextViewCustom typeText,
                                     TextViewCustom fileNameText, EditTextCustom dateInput, TextViewCustom idText,
                                     TextViewCustom fileSizeText, AppCompatImageView certificateImage,
                                     EditTextCustom numberInput, TextViewCustom numberText,
                                     TextViewCustom issueDateText, TextViewCustom descriptionText,
                                     ButtonCustom submitButton, AppBarToolbarBinding toolbarLayout,
                                     TextViewCustom remarkText)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.nameInput = nameInput;
        this.typeText = typeText;
        this.fileNameText = fileNameText;
        this.dateInput = dateInput;
        this.idText = idText;
        this.fileSizeText = fileSizeText;
        this.certificateImage = certificateImage;
        this.numberInput = numberInput;
        this.numberText = numberText;
        this.issueDateText = issueDateText;
        this.descriptionText = descriptionText;
        this.submitButton = submitButton;
        this.toolbarLayout = toolbarLayout;
        this.remarkText = remarkText;
    }

    /**
     * Implementations take null as well as a presenter; the shown implementation also starts
     * watching it and schedules a rebind.
     */
    public abstract void setPresenter(@Nullable AddObsaRenUploadFileViewModel Presenter);
}
