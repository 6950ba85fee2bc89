package com;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * Iterates a sequence.
 */
public class SequenceIterator implements Iterator {
    public final Iterator items;

    public SequenceIterator(Sequence sequence) {
        this.items = sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public final Object next() {
        return items.next();
    }
}
