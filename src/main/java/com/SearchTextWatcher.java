package com;

import android.text.Editable;
import android.text.TextWatcher;

import com.welralor.app.ui.ExcludeIpsActivity;
import com.welralor.app.ui.fragments.LocationsFragment;

/**
 * Text watchers of the screens' input fields; the mode picks the screen.
 */
public class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final Object owner;

    public SearchTextWatcher(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        switch (mode) {
            case 2:
                // Typing a new address clears the last error.
                ((ExcludeIpsActivity) owner).ipInputLayout.setError(null);
                return;
            case 3:
                // The locations list follows the query as it is typed.
                ((LocationsFragment) owner).filterServers();
                return;
        }
    }
}
