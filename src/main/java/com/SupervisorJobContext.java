package com;

/**
 * Marks a scope whose tasks fail alone: one task's failure does not cancel the others (a
 * parent job may be given).
 */
public class SupervisorJobContext {
    public final Object parent;

    public SupervisorJobContext(Object parent) {
        this.parent = parent;
    }
}
