/*
 * Finds the address text view once when the binding is made, and on each bind writes the
 * excluded-address entity's ip into it.
 */
package com;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.welralor.app.R;

/**
 * Binding of layout item_exclude_ips: one excluded address.
 */
public class ItemExcludeIpsBinding extends ViewDataBinding {
    public final TextView ipView;

    public ItemExcludeIpsBinding(View view) {
        super(view);
        this.ipView = view.findViewById(R.id.ipView);
        view.setTag(null);
    }

    public final void setItem(ExcludeIpEntity item) {
        ipView.setText(item.ip);
    }
}
