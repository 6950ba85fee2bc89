package io.sentry;

import io.sentry.protocol.SentryId;

/**
 * Sentry's hub under the shrunk name the app calls: b() is the current hub and x(text) captures a
 * message, both through the real Sentry SDK (a no-op until Sentry is initialised with a DSN).
 */
public final class m2 {
    private static final m2 INSTANCE = new m2();

    public static m2 b() {
        return INSTANCE;
    }

    /** Sentry.captureMessage. */
    public final SentryId x(String message) {
        return Sentry.captureMessage(message);
    }
}
