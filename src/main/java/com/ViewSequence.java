package com;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * A sequence from a seed, each next item made from the one before, ending at null.
 */
public class ViewSequence implements Sequence {
    public final Object seed;
    public final Function1 next;

    public ViewSequence(Object seed, Function1 next) {
        this.seed = seed;
        this.next = next;
    }

    @Override
    public final Iterator iterator() {
        return new Iterator() {
            Object item = seed;

            @Override
            public boolean hasNext() {
                return item != null;
            }

            @Override
            public Object next() {
                if (item == null) {
                    throw new NoSuchElementException();
                }
                final Object current = item;
                item = next.invoke(current);
                return current;
            }
        };
    }
}
