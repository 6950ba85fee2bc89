package com;

/**
 * The observable part of the locations view model: adapter is the list's adapter (field 1);
 * notifyChanged(field) tells the bound layout that a field changed.
 */
public class ViewModelHolder {
    public ServerListAdapter adapter;
    public FragmentLocationsBinding binding;

    public final void notifyChanged(int fieldId) {
        if (binding != null) {
            binding.onFieldChanged(fieldId);
        }
    }
}
