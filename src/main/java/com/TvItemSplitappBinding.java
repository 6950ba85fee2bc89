package com;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.app.R;

/**
 * Binding of layout tv_item_splitapp: an app's icon and label as a tile of a TV app list.
 */
public class TvItemSplitappBinding extends ViewDataBinding {
    public final ImageView appIcon;
    public final TextView appName;

    public TvItemSplitappBinding(View view) {
        super(view);
        this.appIcon = view.findViewById(R.id.appIcon);
        this.appName = view.findViewById(R.id.appName);
        view.setTag(null);
    }

    public final void setItem(AppItem item) {
        appName.setText(item.label);
        try {
            appIcon.setImageDrawable(root.getContext().getPackageManager().getApplicationIcon(item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            appIcon.setImageDrawable(null);
        }
    }
}
