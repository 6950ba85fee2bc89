package com;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

/**
 * Finds a screen's navigation controller from one of its views: the first controller held by the
 * view or one of its parents (NavLookup).
 */
public final class BindingUtil {
    private BindingUtil() {
    }

    public static NavController findNavController(View view) {
        final SequenceIterator controllers = new SequenceIterator(new NonNullSequence(new MappedSequence(
                SequenceUtil.generate(view, NavLookup.PARENT), NavLookup.CONTROLLER, 1)));
        if (!controllers.hasNext()) {
            throw new IllegalStateException("View " + view + " does not have a NavController set");
        }
        return (NavController) controllers.next();
    }

    /** The device's id (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
