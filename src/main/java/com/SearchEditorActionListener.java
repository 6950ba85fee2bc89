package com;

import android.view.KeyEvent;
import android.widget.TextView;

import com.welralor.app.ui.ExcludeIpsActivity;
import com.welralor.app.ui.fragments.LocationsFragment;

/**
 * The keyboard's action key in the screens' input fields; the mode picks the screen.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Object owner;

    public SearchEditorActionListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                // The action key adds the typed address, as the add button does.
                ((ExcludeIpsActivity) owner).addIp();
                return true;
            case 2:
                // The search key closes the keyboard over the filtered list.
                AccessibilityUtil.hideKeyboard(((LocationsFragment) owner).requireActivity(), view);
                return true;
        }
        return false;
    }
}
