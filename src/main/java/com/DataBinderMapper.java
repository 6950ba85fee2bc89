package com;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-binding runtime's mapper base: collectDependencies() the mappers this one needs besides
 * itself, getDataBinder(view, layoutId) the binding of an inflated layout (null when not its own),
 * getLayoutId(tag) the layout id of a root tag (0 when not its own).
 */
public abstract class DataBinderMapper {
    public List collectDependencies() {
        return new ArrayList();
    }

    public abstract ViewDataBinding getDataBinder(View view, int layoutId);

    public abstract int getLayoutId(String tag);
}
