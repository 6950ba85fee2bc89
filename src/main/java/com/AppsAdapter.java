/*
 * Binds the split-tunneling rows to three data-binding layouts. getItemViewType picks a type for
 * each row, onCreateViewHolder inflates the matching layout, and onBindViewHolder chooses what to
 * bind by the binding's class. Header rows hold their app in an embedded appRow, so header and
 * plain rows alike get a RowClick on the app's row. setItems replaces the whole list and redraws
 * every row.
 */
package com;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welralor.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The split-tunneling screen's rows: a placeholder of an empty section (type 0), an app opening its
 * section under a header (type 1) and an app (type 2). A tap on an app hands it to itemListener.
 */
public class AppsAdapter extends RecyclerView.Adapter<FavoritesAdapter.Holder> {
    public final Application application;
    /**
     * Starts empty rather than null, so getItemCount works before setItems is called.
     */
    public List<AppItem> items = new ArrayList<>();
    /**
     * May stay null; RowClick then ignores taps.
     */
    public Function1 itemListener;

    public AppsAdapter(Application application) {
        this.application = application;
    }

    public final void setItems(List<AppItem> list) {
        // The list is kept by reference, so changing it later needs another setItems or notify
        // call before the rows redraw.
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        final AppItem item = items.get(position);
        // A row with placeholder set but header unset is still type 2, because placeholder only
        // counts on header rows.
        if (!item.header) {
            return 2;
        }
        // For example, header true and placeholder false gives type 1, and header true and
        // placeholder true gives 0.
        return item.placeholder ? 0 : 1;
    }

    @Override
    public final FavoritesAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new FavoritesAdapter.Holder(new ItemSplitappEmptyBinding(inflater.inflate(R.layout.item_splitapp_empty, parent, false)));
        }
        if (viewType == 1) {
            return new FavoritesAdapter.Holder(new ItemSplitappHeaderBinding(inflater.inflate(R.layout.item_splitapp_header, parent, false)));
        }
        return new FavoritesAdapter.Holder(new ItemSplitappBinding(inflater.inflate(R.layout.item_splitapp, parent, false)));
    }

    @Override
    public final void onBindViewHolder(FavoritesAdapter.Holder holder, int position) {
        final AppItem item = items.get(position);
        final ViewDataBinding binding = holder.binding;
        // Placeholder rows get no click listener, so an empty section does not react to taps.
        if (binding instanceof ItemSplitappEmptyBinding) {
            ((ItemSplitappEmptyBinding) binding).setItem(item);
            return;
        }
        final ItemSplitappBinding row;
        if (binding instanceof ItemSplitappHeaderBinding) {
            ((ItemSplitappHeaderBinding) binding).setItem(item);
            // The listener goes on the embedded app row, not the header's root, so only the app
            // part of a header row is tappable.
            row = ((ItemSplitappHeaderBinding) binding).appRow;
        } else {
            row = (ItemSplitappBinding) binding;
            row.setItem(item);
        }
        // Each bind sets a new RowClick, so a recycled view always hands over its current item,
        // not the one it showed before.
        row.getRoot().setOnClickListener(new RowClick(itemListener, item));
    }

    /** Hands the tapped app to the list's listener. */
    public static final class RowClick implements View.OnClickListener {
        public final Function1 listener;
        public final AppItem item;

        public RowClick(Function1 listener, AppItem item) {
            this.listener = listener;
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            if (listener != null) {
                listener.invoke(item);
            }
        }
    }

}
