package com;

import java.util.ArrayList;
import java.util.List;

/**
 * The context that the SDK's scopes run in: the default background threads plus its elements.
 */
public class CoroutineContexts {
    public static final CoroutineContexts defaultContext = new CoroutineContexts(new ArrayList<>());
    public final List<Object> elements;

    public CoroutineContexts(List<Object> elements) {
        this.elements = elements;
    }

    public final CoroutineContexts plus(Object element) {
        final List<Object> all = new ArrayList<>(elements);
        all.add(element);
        return new CoroutineContexts(all);
    }
}
