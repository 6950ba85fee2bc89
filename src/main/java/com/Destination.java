package com;

/**
 * A screen of the navigation graph: its id (the bottom bar item's id) and its fragment class.
 */
public class Destination {
    public final int id;
    public final String fragmentClass;

    public Destination(int id, String fragmentClass) {
        this.id = id;
        this.fragmentClass = fragmentClass;
    }
}
