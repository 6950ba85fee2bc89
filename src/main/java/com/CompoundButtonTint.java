package com;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import androidx.core.widget.CompoundButtonCompat;

/**
 * Tints a compound button's box (CompoundButtonCompat.setButtonTintList).
 */
public final class CompoundButtonTint {
    private CompoundButtonTint() {
    }

    public static void setTint(CompoundButton button, ColorStateList tint) {
        CompoundButtonCompat.setButtonTintList(button, tint);
    }
}
