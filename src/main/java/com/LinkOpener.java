package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welralor.app.R;

/**
 * Opens a web address in the app that takes it; where no app does, says so in a toast.
 */
public class LinkOpener {

    public final void open(Context context, int urlRes) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlRes)));
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(context, context.getString(R.string.open_url_error), Toast.LENGTH_LONG).show();
        }
    }
}
