/*
 * Abstract binding for a small form with a title, a caption, two edit texts and a confirm button.
 * The form is bound to one ExampleViewModel through the abstract setPresenter, which a subclass
 * implements to refresh the views.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.example.presenter.ExampleViewModel;

public abstract class ExampleBinding extends ViewDataBinding {

    public final TextViewCustom titleTextView;

    public final ButtonCustom confirmButton;

    public final TextViewCustom captionTextView;

    public final EditTextCustom valueEditText;

    public final EditTextCustom inputEditText;

    protected ExampleViewModel mPresenter;

    /**
     * Views arrive by position. The TextViewCustom and EditTextCustom parameters can be swapped
     * with each other without a compile error.
     */
    protected ExampleBinding(Object bindingComponent, View root, int localFieldCount

        , ButtonCustom confirmButton

        , EditTextCustom inputEditText

        , TextViewCustom titleTextView

        , EditTextCustom valueEditText

        , TextViewCustom captionTextView

    ) {

        super(bindingComponent, root, localFieldCount);

        this.confirmButton = confirmButton;

        this.inputEditText = inputEditText;

        this.titleTextView = titleTextView;

        this.valueEditText = valueEditText;

        this.captionTextView = captionTextView;

    }



    public abstract void setPresenter(ExampleViewModel presenter);



}
