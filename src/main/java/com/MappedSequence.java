/*
 * Maps lazily: each iterator call starts a new pass over the source, and each next transforms one
 * source item at that moment, so nothing is computed before it is read.
 */
package com;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * A sequence's items mapped through a function (mode 1: nulls are kept for NonNullSequence to drop).
 */
public class MappedSequence implements Sequence {
    public final Sequence source;
    public final Function1 transform;
    public final int mode;

    public MappedSequence(Sequence source, Function1 transform, int mode) {
        this.source = source;
        this.transform = transform;
        this.mode = mode;
    }

    @Override
    public final Iterator iterator() {
        final Iterator items = source.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                // Each source item yields exactly one result, so the source's answer holds as it
                // is.
                return items.hasNext();
            }

            @Override
            public Object next() {
                return transform.invoke(items.next());
            }
        };
    }
}
