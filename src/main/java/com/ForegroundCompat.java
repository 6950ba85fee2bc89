package com;

import android.app.Service;
import android.text.Html;
import android.text.Spanned;

/**
 * Framework calls of newer APIs.
 */
public final class ForegroundCompat {
    private ForegroundCompat() {
    }

    /** A notice's HTML as text (API 24). */
    public static Spanned parseHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Leaves the foreground and removes the notification (API 24). */
    public static void stop(Service service) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }
}
