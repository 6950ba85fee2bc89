package com;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's alert dialogs.
 */
public class DialogBuilder {
    public final MaterialAlertDialogBuilder builder;

    public DialogBuilder(Context context) {
        this.builder = new MaterialAlertDialogBuilder(context);
    }

    public final void setTitle(CharSequence title) {
        builder.setTitle(title);
    }

    public final void setMessage(CharSequence message) {
        builder.setMessage(message);
    }

    public final void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    public final void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
    }

    public final Dialog create() {
        return builder.create();
    }

    public final Dialog show() {
        return builder.show();
    }
}
