/*
 * Abstract view binding for a certificate detail screen. Its constructor receives the layout's
 * views in a fixed positional order, passes the root view and local field count to
 * ViewDataBinding, and stores eighteen of those views as public final fields that callers read
 * directly. It also declares a protected ContentItem and a String, which this class neither
 * assigns nor reads. It has no setter and no inflate method, so a subclass supplies the view
 * instances and any bound values.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import model.ContentItem;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.google.android.flexbox.FlexboxLayout;
import com.santalu.emptyview.EmptyView;

public abstract class CertificateDetailBinding extends ViewDataBinding {

    /**
     * Each view field is final and set once in the constructor. A field is null only if the
     * subclass passes null for that argument.
     */
    public final TextViewCustom titleTextView;

    public final EditTextCustom noteEditText;

    public final TextViewCustom countTextView;

    public final TextViewCustom scoreTextView;

    public final TextViewCustom statusTextView;

    public final EditTextCustom inputEditText;

    public final TextViewCustom dateTextView;

    public final TextViewCustom sectionTextView;

    public final ImageView iconImageView;

    public final ImageView checkImageView;

    public final TextViewCustom labelTextView;

    public final TextViewCustom amountTextView;

    public final TextViewCustom valueTextView;

    public final EmptyView emptyView;

    public final View dividerView;

    public final ImageView badgeImageView;

    public final ImageView arrowImageView;

    public final ImageView closeImageView;

    /**
     * Nothing in this class writes these variables, so they stay null unless a subclass assigns
     * them.
     */
    protected ContentItem mViewModel;

    protected String mTitle;

    /**
     * Arguments are matched by position, not by name, and their order differs from the order in
     * which the fields are declared. Most arguments are TextViewCustom or ImageView, so two
     * swapped arguments still compile and only show up at runtime as the wrong view being updated.
     */
    protected CertificateDetailBinding(Object bindingComponent, View root, int localFieldCount

        , LinearLayout rootLayout

        , TextViewCustom titleTextView

        , TextViewCustom titleHint

        , TextViewCustom scoreTextView

        , TextViewCustom scoreHint

        , TextViewCustom sectionTextView

        , TextViewCustom sectionHint

        , EditTextCustom inputEditText

        , TextViewCustom inputHint

        , TextViewCustom statusTextView

        , TextViewCustom detailHint

        , FrameLayout frameLayout

        , TextViewCustom noteHint

        , ImageView iconImageView

        , ImageView arrowImageView

        , ImageView checkImageView

        , ImageView closeImageView

        , AppBarToolbarBinding toolbarLayout

        , LinearLayout topLayout

        , FlexboxLayout flexBoxLayout

        , CardView cardView

        , LinearLayout leftLayout

        , LinearLayout rightLayout

        , LinearLayout bottomLayout

        , EmptyView emptyView

        , TextViewCustom actionText

        , TextViewCustom dateTextView

        , EditTextCustom noteEditText

        , TextViewCustom errorText

        , TextViewCustom placeholderText

        , TextViewCustom subtitleText

        , TextViewCustom captionText

        , TextViewCustom countTextView

        , TextViewCustom amountTextView

        , TextViewCustom headerText

        , TextViewCustom messageText

        , TextViewCustom descriptionText

        , TextViewCustom summaryText

        , ImageView badgeImageView

        , TextViewCustom nameText

        , TextViewCustom typeText

        , TextViewCustom periodText

        , TextViewCustom issuerText

        , TextViewCustom remarkText

        , TextViewCustom infoText

        , TextViewCustom labelTextView

        , TextViewCustom valueTextView

        , TextViewCustom footerText

        , View dividerView

        , ConstraintLayout containerLayout

        , ConstraintLayout wrapperLayout

    ) {

        // ViewDataBinding takes localFieldCount as the number of observable slots that
        // updateRegistration can use. The view assignments come after this call because Java
        // requires the super call first.
        super(bindingComponent, root, localFieldCount);

        // The assignments follow the parameter list. Reordering these lines changes nothing, but
        // reordering the parameters changes which view each field receives.
        this.titleTextView = titleTextView;

        this.scoreTextView = scoreTextView;

        this.sectionTextView = sectionTextView;

        this.inputEditText = inputEditText;

        this.statusTextView = statusTextView;

        this.iconImageView = iconImageView;

        this.arrowImageView = arrowImageView;

        this.checkImageView = checkImageView;

        this.closeImageView = closeImageView;

        this.emptyView = emptyView;

        this.dateTextView = dateTextView;

        this.noteEditText = noteEditText;

        this.countTextView = countTextView;

        this.amountTextView = amountTextView;

        this.badgeImageView = badgeImageView;

        this.labelTextView = labelTextView;

        this.valueTextView = valueTextView;

        this.dividerView = dividerView;

    }



}
