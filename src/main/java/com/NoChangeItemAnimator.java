package com;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The list's item animator without change animations, so a rebound row does not flash.
 */
public class NoChangeItemAnimator extends DefaultItemAnimator {
    public NoChangeItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
