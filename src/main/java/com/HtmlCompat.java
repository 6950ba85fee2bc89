package com;

import android.text.Spanned;

/**
 * androidx's HtmlCompat.fromHtml.
 */
public final class HtmlCompat {
    private HtmlCompat() {
    }

    public static Spanned fromHtml(String html, int flags) {
        return androidx.core.text.HtmlCompat.fromHtml(html, flags);
    }
}
