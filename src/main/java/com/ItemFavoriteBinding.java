/*
 * Finds the flag and city views once, then on each bind fills them from a server item: the city as
 * text, and the flag as the drawable id that ServerInfoUpdater.flag returns for the item's country
 * code.
 */
package com;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.app.R;

/**
 * Binding of layout item_favorite: a favourite server's flag and city.
 */
public class ItemFavoriteBinding extends ViewDataBinding {
    public final ImageView flagView;
    public final TextView cityView;

    public ItemFavoriteBinding(View view) {
        super(view);
        this.flagView = view.findViewById(R.id.flagView);
        this.cityView = view.findViewById(R.id.cityView);
        view.setTag(null);
    }

    public final void setItem(ServerItem item) {
        flagView.setImageResource(ServerInfoUpdater.flag(flagView.getContext(), item.countryCode));
        cityView.setText(item.city);
    }
}
