package com;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.app.R;
import com.welralor.app.ui.view.CustomCheckBox;

/**
 * Binding of layout item_city: a server's city and its favourite box.
 */
public class ItemCityBinding extends ViewDataBinding {
    public final TextView cityView;
    public final CustomCheckBox favouriteView;

    public ItemCityBinding(View view) {
        super(view);
        this.cityView = view.findViewById(R.id.cityView);
        this.favouriteView = view.findViewById(R.id.favouriteView);
        view.setTag(null);
    }

    /** Shows the server; its box is set without telling the box's listener. */
    public final void setItem(ServerItem item) {
        cityView.setText(item.city);
        favouriteView.setOnCheckedChangeListener(null);
        favouriteView.setChecked(item.favourite);
    }
}
