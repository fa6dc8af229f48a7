/*
 * An abstract layer over ViewDataBinding that only passes the component, root view and local field
 * count to the base constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ViewBindingBase extends ViewDataBinding
{
    protected ViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount)
    {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
