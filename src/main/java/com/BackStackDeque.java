package com;

import java.util.ArrayDeque;

/**
 * The navigation back stack, oldest first.
 */
public class BackStackDeque extends ArrayDeque<BackStackEntry> {
    public final BackStackEntry last() {
        return getLast();
    }
}
