/*
 * Holds the view fields and variables shared by flash-card detail bindings. A subclass looks up
 * the views, passes them to this constructor, and reads model and title in its binding pass. The
 * constructor takes 27 view arguments, one of them the toolbar's included binding, but keeps only
 * twelve as fields, so labels, buttons and bottomLayout are not reachable through this class.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import model.ContentItem;

public abstract class FlashCardBinding extends ViewDataBinding {

    // views
    public final TextViewCustom nameText;
    public final TextViewCustom contentIdText;
    public final TextViewCustom optionalText;
    public final EditTextCustom descEditText;
    public final ToolbarBinding toolbarBinding;
    public final ImageView imageView;
    public final TextViewCustom createByText;
    public final EditTextCustom updateDateEditText;
    public final TextViewCustom categoryText;
    public final ImageView statusImageView;
    public final TextViewCustom tagText;
    public final View divider;


    // variables
    protected ContentItem model;
    /**
     * Text the subclass writes into updateDateEditText.
     */
    protected String title;

    protected FlashCardBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout bottomLayout
            , TextViewCustom nameText
            , TextViewCustom categoryTitleTextView
            , TextViewCustom contentIdText
            , TextViewCustom contentIdTitleTextView
            , TextViewCustom optionalText
            , TextViewCustom createByTitleTextView
            , EditTextCustom descEditText
            , TextViewCustom descTitleTextView
            , TextViewCustom estimateTimeTitleTextView
            , ToolbarBinding toolbarBinding
            , TextViewCustom goToMaterialButton
            , ImageView imageView
            , TextViewCustom minutesTextView
            , TextViewCustom createByText
            , EditTextCustom titleEditText
            , TextViewCustom nameTitleTextView
            , TextViewCustom optionalTextView
            , TextViewCustom statusTextView
            , TextViewCustom statusTitleTextView
            , TextViewCustom submitButton
            , TextViewCustom categoryText
            , TextViewCustom tagTitleTextView
            , ImageView statusImageView
            , TextViewCustom tagText
            , TextViewCustom updateDateTitleTextView
            , View divider
    ) {
        // localFieldCount sizes the table of observable slots that the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.contentIdText = contentIdText;
        this.optionalText = optionalText;
        this.descEditText = descEditText;
        this.toolbarBinding = toolbarBinding;
        this.imageView = imageView;
        this.createByText = createByText;
        // The argument named titleEditText is stored as updateDateEditText. The subclass passes
        // bindings[2] here and fills it with title.
        this.updateDateEditText = titleEditText;
        this.categoryText = categoryText;
        this.statusImageView = statusImageView;
        this.tagText = tagText;
        this.divider = divider;
    }

}
