/*
 * Looks up the four views once, then on each bind fills the row from an AppItem: label and package
 * as text, the icon fetched from the package manager by package name, and the action mark picked
 * by the item's selected flag.
 */
package com;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.app.R;

/**
 * Binding of layout item_splitapp: an app's icon, label and package, and a mark telling whether a
 * tap removes it from the list or adds it.
 */
public class ItemSplitappBinding extends ViewDataBinding {
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView packageName;
    public final ImageView actionIcon;

    public ItemSplitappBinding(View view) {
        super(view);
        this.appIcon = view.findViewById(R.id.appIcon);
        this.appName = view.findViewById(R.id.appName);
        this.packageName = view.findViewById(R.id.packageName);
        this.actionIcon = view.findViewById(R.id.actionIcon);
        view.setTag(null);
    }

    public final void setItem(AppItem item) {
        appName.setText(item.label);
        packageName.setText(item.packageName);
        // An app that is not installed makes getApplicationIcon throw NameNotFoundException; the
        // icon is then set to null so a reused row does not keep the icon of the app it showed
        // before.
        try {
            appIcon.setImageDrawable(root.getContext().getPackageManager().getApplicationIcon(item.packageName));
        } catch (PackageManager.NameNotFoundException e) {
            appIcon.setImageDrawable(null);
        }
        actionIcon.setImageResource(item.selected ? R.drawable.split_app_remove : R.drawable.split_app_add);
    }
}
