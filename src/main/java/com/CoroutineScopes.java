package com;

/**
 * Makes the SDK's scopes.
 */
public final class CoroutineScopes {
    private CoroutineScopes() {
    }

    public static CoroutineScope create(CoroutineContexts context) {
        return new CoroutineScope(context);
    }
}
