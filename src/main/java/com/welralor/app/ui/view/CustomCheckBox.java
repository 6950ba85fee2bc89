/*
 * A checkbox whose tint follows its checked state. It registers itself as its own checked-change
 * listener and keeps any listener set from outside in a separate field, forwarding each change to
 * it after updating the tint.
 */
package com.welralor.app.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.AppCheckBox;
import com.CompoundButtonTint;
import com.welralor.app.R;
import com.ContextCompatUtil;

public class CustomCheckBox extends AppCheckBox implements CompoundButton.OnCheckedChangeListener {
    public CompoundButton.OnCheckedChangeListener userCheckedListener;

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This calls super directly because the overridden setter would only store this in
        // userCheckedListener, and the tint would then never update.
        super.setOnCheckedChangeListener(this);
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_enabled}},
                new int[]{getCurrentColor()}
        );
        CompoundButtonTint.setTint(this, colorStateList);
    }

    /**
     * Returns the primary color when checked and the outline color otherwise. The single-state
     * list applies it to every enabled state.
     */
    public int getCurrentColor() {
        return isChecked() ? ContextCompatUtil.getColor(getContext(), R.color.primary) :
                ContextCompatUtil.getColor(getContext(), R.color.favourite_outline);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_enabled}},
                new int[]{getCurrentColor()}
        );
        CompoundButtonTint.setTint(this, colorStateList);

        if(userCheckedListener != null) {
            userCheckedListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The listener is stored rather than installed, so the internal listener that updates the
        // tint stays in place. Passing null only stops forwarding.
        userCheckedListener = listener;
    }
}
