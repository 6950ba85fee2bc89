package com;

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
}
