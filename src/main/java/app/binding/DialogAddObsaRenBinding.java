/*
 * Data binding for a layout with no bound expressions. The public constructor maps the root view
 * alone, and the private one clears the root's layout tag before setRootTag marks it with this
 * binding. Every override reports nothing pending, takes no variables and observes no fields, so a
 * rebind pass does nothing.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The add e-certificate dialog (dialog_add_e_certificate). Only the root is mapped; the dialog
 * looks its views up itself, and nothing is bound here.
 */
public class DialogAddObsaRenBinding extends ViewDataBinding {

    public DialogAddObsaRenBinding(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for a single slot with no includes and no id table, so bindings holds
        // only the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private DialogAddObsaRenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
