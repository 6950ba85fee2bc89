package com;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welralor.app.R;

/**
 * Binding of layout fragment_locations: its variable 8 is the screen's LocationsViewModel, whose
 * holder's adapter (field 1) the list shows.
 */
public class FragmentLocationsBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public LocationsViewModel viewModel;

    public FragmentLocationsBinding(View view) {
        super(view);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        view.setTag(null);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (variableId != 8) {
            return false;
        }
        viewModel = (LocationsViewModel) value;
        viewModel.holder.binding = this;
        onFieldChanged(1);
        return true;
    }

    /** A field of the view model's holder changed: 1 is the list's adapter. */
    public final void onFieldChanged(int fieldId) {
        if (fieldId == 1) {
            recyclerView.setAdapter(viewModel.holder.adapter);
        }
    }
}
