package com;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.app.R;

/**
 * Binding of layout item_splitapp_header: a section's title with its count above the section's
 * first app (the included item_splitapp).
 */
public class ItemSplitappHeaderBinding extends ViewDataBinding {
    public final TextView headerView;
    public final ItemSplitappBinding appRow;

    public ItemSplitappHeaderBinding(View view) {
        super(view);
        this.headerView = view.findViewById(R.id.headerView);
        this.appRow = new ItemSplitappBinding(view.findViewById(R.id.appRow));
        view.setTag(null);
    }

    public final void setItem(AppItem item) {
        headerView.setText(root.getContext().getString(R.string.split_apps_section, title(root.getContext(), item), item.count));
        appRow.setItem(item);
    }

    /** Section 1 is named by the split mode, 2 other apps, 3 system apps. */
    public static String title(Context context, AppItem item) {
        if (item.section == 1) {
            return context.getString(item.allowedMode ? R.string.split_apps_allowed : R.string.split_apps_excluded);
        }
        return context.getString(item.section == 2 ? R.string.split_apps_other : R.string.split_apps_system);
    }
}
