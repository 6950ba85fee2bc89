package com;

import android.os.Bundle;

/**
 * A visit of a destination, with the arguments it was opened with.
 */
public class BackStackEntry {
    public final Destination destination;
    public final Bundle args;

    public BackStackEntry(Destination destination, Bundle args) {
        this.destination = destination;
        this.args = args;
    }

    public final Bundle arguments() {
        return args;
    }
}
