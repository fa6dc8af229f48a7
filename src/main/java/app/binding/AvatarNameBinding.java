/*
 * Declares an avatar-and-name row binding: a circular image view, a name text view and an mText
 * string that the subclass's bind pass copies into the name view; the constructor stores the views
 * the subclass finds.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AvatarNameBinding extends ViewDataBinding
{
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final TextViewCustom nameText;

    protected String mText;

    protected AvatarNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                CircleImageView avatarImage, TextViewCustom nameText)
    {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameText = nameText;
    }
}
