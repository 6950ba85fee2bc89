/*
 * Filters lazily: each iterator pulls source items until it reaches a non-null one, then holds it
 * in found until next hands it out.
 */
package com;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.sequences.Sequence;

/**
 * A sequence's items without the nulls.
 */
public class NonNullSequence implements Sequence {
    public final Sequence source;

    public NonNullSequence(Sequence source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        final Iterator items = source.iterator();
        return new Iterator() {
            Object found;

            @Override
            public boolean hasNext() {
                // An item already held stops the loop, so calling hasNext twice never skips an
                // item.
                while (found == null && items.hasNext()) {
                    found = items.next();
                }
                return found != null;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                final Object item = found;
                // Emptying found makes the next hasNext fetch a new item instead of returning this
                // one again.
                found = null;
                return item;
            }
        };
    }
}
