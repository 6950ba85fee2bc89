package com;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * AppCompat's check box (AppCompatCheckBox), the base of the app's own check boxes.
 */
public class AppCheckBox extends AppCompatCheckBox {
    public AppCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
