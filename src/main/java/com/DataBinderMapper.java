package com;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-binding runtime's mapper base under its shrunk names: a() the mappers this one needs
 * besides itself, b(view, layoutId) the binding of an inflated layout (null when not its own),
 * c(tag) the layout id of a root tag (0 when not its own).
 */
public abstract class DataBinderMapper {
    public List a() {
        return new ArrayList();
    }

    public abstract ViewDataBinding b(View view, int layoutId);

    public abstract int c(String tag);
}
