/*
 * Declares the views of the URL-link certificate form and the UrlLinkCertificatePresenter slot
 * that supplies their content, on top of the data-binding base class. A subclass finds the views
 * in the inflated layout and passes them to the protected constructor, which assigns each final
 * field once; the presenter is supplied afterwards through setPresenter.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.urllink.presenter.UrlLinkCertificatePresenter;

public abstract class UrlLinkBinding extends ViewDataBinding
{
    @NonNull
    public final ButtonCustom cancelButton;
    @NonNull
    public final EditTextCustom urlInput;
    @NonNull
    public final TextViewCustom titleText;
    @NonNull
    public final TextViewCustom descText;
    @NonNull
    public final TextViewCustom linkText;
    @NonNull
    public final EditTextCustom nameInput;
    @NonNull
    public final TextViewCustom fileNameText;
    @NonNull
    public final TextViewCustom sizeText;
    @NonNull
    public final TextViewCustom dateText;
    @NonNull
    public final ButtonCustom submitButton;
    /**
     * The only nullable view field: it wraps an included toolbar layout, so code using it must
     * check for null.
     */
    @Nullable
    public final AppBarToolbarBinding toolbarLayout;
    @NonNull
    public final EditTextCustom remarkInput;
    @NonNull
    public final TextViewCustom hintText;
    @NonNull
    public final TextViewCustom noteText;

    /**
     * Protected so only this class and subclasses can write it; the abstract setPresenter is the
     * public way to supply it.
     */
    protected UrlLinkCertificatePresenter mPresenter;

    /**
     * _localFieldCount goes straight to ViewDataBinding as the number of observable objects this
     * binding can watch; each view argument goes into the field of the same name.
     */
    protected UrlLinkBinding(Object _bindingComponent, View _root, int _localFieldCount, ButtonCustom cancelButton,
                             EditTextCustom urlInput, TextViewCustom titleText, TextViewCustom descText,
                             TextViewCustom linkText, EditTextCustom nameInput, TextViewCustom fileNameText,
                             TextViewCustom sizeText, TextViewCustom dateText, ButtonCustom submitButton,
                             AppBarToolbarBinding toolbarLayout, EditTextCustom remarkInput, TextViewCustom hintText,
                             TextViewCustom noteText)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.urlInput = urlInput;
        this.titleText = titleText;
        this.descText = descText;
        this.linkText = linkText;
        this.nameInput = nameInput;
        this.fileNameText = fileNameText;
        this.sizeText = sizeText;
        this.dateText = dateText;
        this.submitButton = submitButton;
        this.toolbarLayout = toolbarLayout;
        this.remarkInput = remarkInput;
        this.hintText = hintText;
        this.noteText = noteText;
    }

    /**
     * Declared to accept null; what the binding does with the presenter is left to the
     * implementing subclass.
     */
    public abstract void setPresenter(@Nullable UrlLinkCertificatePresenter Presenter);
}
