package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for the data-binding runtime's ViewDataBinding under its shrunk name (the runtime,
 * androidx.databinding:databinding-runtime, is not served): e is the bound layout's root, j the
 * lifecycle owner (set with j(owner)), k(variableId, value) sets a layout variable and tells
 * whether the layout has it.
 */
public abstract class a {
    public final View e;
    public LifecycleOwner j;

    protected a(View root) {
        this.e = root;
    }

    public void j(LifecycleOwner owner) {
        this.j = owner;
    }

    public boolean k(int variableId, Object value) {
        return false;
    }
}
