package com;

import android.view.View;

import com.welralor.app.ui.EmailActivity;

/**
 * Clicks on the screens' buttons; the mode and the owner's class pick the work.
 */
public class ClickListener implements View.OnClickListener {
    public final Object owner;
    public final int mode;

    public ClickListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (owner instanceof EmailActivity) {
                    // The toolbar's back arrow closes the login screen.
                    ((EmailActivity) owner).finish();
                }
                return;
            case 1:
                if (owner instanceof EmailActivity) {
                    ((EmailActivity) owner).submitEmail();
                }
                return;
        }
    }
}
