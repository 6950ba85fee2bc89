package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime
 * is not served): the base of the app's generated binding classes, holding the bound layout's root
 * and its lifecycle owner; setVariable(variableId, value) sets a layout variable and tells whether
 * the layout has it.
 */
public abstract class ViewDataBinding {
    public final View root;
    public LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
    }

    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
