package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime
 * is not served): the base of the app's generated binding classes, holding the bound layout's root;
 * the runtime's shrunk members are those of its base a.
 */
public abstract class ViewDataBinding extends a {
    public final View root;

    protected ViewDataBinding(View root) {
        super(root);
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
