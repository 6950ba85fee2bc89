package com;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's back arrow; the mode picks the screen.
 */
public class NavigateUpListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public NavigateUpListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 5:
                // Closes the split-tunneling screen.
                ((Activity) owner).finish();
                return;
        }
    }
}
