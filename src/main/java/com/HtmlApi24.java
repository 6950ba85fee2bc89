package com;

import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml with flags (API 24).
 */
public final class HtmlApi24 {
    private HtmlApi24() {
    }

    public static Spanned fromHtml(String html, int flags) {
        return Html.fromHtml(html, flags);
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
