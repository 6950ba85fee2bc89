package com;

import androidx.databinding.DataBinderMapperImpl;

/**
 * The data-binding runtime's DataBindingUtil: the one mapper the bindings are made with.
 */
public class DataBindingUtil {
    public static final DataBinderMapperImpl mapper = new DataBinderMapperImpl();
}
