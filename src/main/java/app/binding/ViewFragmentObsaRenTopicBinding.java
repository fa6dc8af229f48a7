/*
 * Data binding for the two topic cards. The constructor reads ten card views out of an eleven-slot
 * array built from an id table and keeps them as public final fields, so a parent binding can
 * write to them directly. It observes nothing, holds no variables and has no bindings of its own
 * to execute, so invalidateAll only schedules an empty pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.bki.R;
import com.talsazo.hrd.custom.view.TextViewCustom;

/**
 * The two topic cards of the e-certificate screen (view_fragment_e_certificate_topic): internal and
 * external, each with its icon, check mark, count and details. Nothing is bound here; the parent
 * binding sets the counts.
 */
public class ViewFragmentObsaRenTopicBinding extends ViewDataBinding {

    /**
     * Maps each card view's id to its slot in the bindings array; slot 0 is the root, which needs
     * no entry here.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.internalCertificateView, 1);
        viewsWithIds.put(R.id.internalIcon, 2);
        viewsWithIds.put(R.id.internalCheckBox, 3);
        viewsWithIds.put(R.id.internalCountObsaRen, 4);
        viewsWithIds.put(R.id.internalDetails, 5);
        viewsWithIds.put(R.id.externalCertificateView, 6);
        viewsWithIds.put(R.id.externalIcon, 7);
        viewsWithIds.put(R.id.externalCheckBox, 8);
        viewsWithIds.put(R.id.externalCountObsaRen, 9);
        viewsWithIds.put(R.id.externalDetails, 10);
    }

    public final LinearLayout internalCertificateView;
    public final ImageView internalIcon;
    public final ImageView internalCheckBox;
    public final TextViewCustom internalCountObsaRen;
    public final View internalDetails;
    public final LinearLayout externalCertificateView;
    public final ImageView externalIcon;
    public final ImageView externalCheckBox;
    public final TextViewCustom externalCountObsaRen;
    public final View externalDetails;

    public ViewFragmentObsaRenTopicBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root plus the ten ids in the table above, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, viewsWithIds));
    }

    private ViewFragmentObsaRenTopicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, matching onFieldChange below, which turns down every change.
        super(bindingComponent, root, 0);
        this.internalCertificateView = (LinearLayout) bindings[1];
        this.internalIcon = (ImageView) bindings[2];
        this.internalCheckBox = (ImageView) bindings[3];
        this.internalCountObsaRen = (TextViewCustom) bindings[4];
        this.internalDetails = (View) bindings[5];
        this.externalCertificateView = (LinearLayout) bindings[6];
        this.externalIcon = (ImageView) bindings[7];
        this.externalCheckBox = (ImageView) bindings[8];
        this.externalCountObsaRen = (TextViewCustom) bindings[9];
        this.externalDetails = (View) bindings[10];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag is cleared just above; setRootTag then marks the root view with
        // this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so when a parent binding falls back to this method it reports pending work
        // only through its own flags.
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
