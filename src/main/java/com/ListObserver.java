package com;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.welralor.app.ui.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings row's summary from its live list: 0 the excluded IPs, 1 the split apps' labels.
 * An empty list hides the summary.
 */
public class ListObserver implements Observer<List<?>> {
    public final SettingsFragment fragment;
    public final TextView summary;
    public final int mode;

    public ListObserver(SettingsFragment fragment, TextView summary, int mode) {
        this.fragment = fragment;
        this.summary = summary;
        this.mode = mode;
    }

    @Override
    public final void onChanged(List<?> list) {
        final List<String> names = new ArrayList<>();
        for (Object item : list) {
            final String name = mode == 0 ? ((ExcludeIpEntity) item).ip : fragment.getAppLabel((String) item);
            // An app no longer installed has no label.
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        summary.setText(TextUtils.join(", ", names));
        summary.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
