package com;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.app.R;

/**
 * Binding of layout item_splitapp_empty: an empty section's title above its placeholder text.
 */
public class ItemSplitappEmptyBinding extends ViewDataBinding {
    public final TextView headerView;

    public ItemSplitappEmptyBinding(View view) {
        super(view);
        this.headerView = view.findViewById(R.id.headerView);
        view.setTag(null);
    }

    public final void setItem(AppItem item) {
        headerView.setText(ItemSplitappHeaderBinding.title(root.getContext(), item));
    }
}
