/*
 * Abstract binding for a score section made of a LinearLayout and four text views. It declares no
 * bound variable and exposes the root layout as a public field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class SectionScoreBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    protected SectionScoreBinding(Object bindingComponent, View root, int localFieldCount

        , LinearLayout rootLayout

        , TextViewCustom regradeTextView

        , TextViewCustom scoreTextView

        , TextViewCustom sectionTextView

        , TextViewCustom statusTextView

    ) {

        super(bindingComponent, root, localFieldCount);

        this.rootLayout = rootLayout;

    }



}
