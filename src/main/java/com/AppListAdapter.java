package com;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welralor.app.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A TV app list: its apps as tiles (none while items is null); packages are the listed packages
 * (split_apps) the lists are built from. A click on a tile hands its app to clickListener.
 */
public class AppListAdapter extends RecyclerView.Adapter<FavoritesAdapter.Holder> {
    public final Application application;
    public List<AppItem> items;
    public List<String> packages;
    public Function1 clickListener;

    public AppListAdapter(Application application) {
        this.application = application;
    }

    public final void setItems(List<AppItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final FavoritesAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoritesAdapter.Holder(new TvItemSplitappBinding(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_item_splitapp, parent, false)));
    }

    @Override
    public final void onBindViewHolder(FavoritesAdapter.Holder holder, int position) {
        final AppItem item = items.get(position);
        ((TvItemSplitappBinding) holder.binding).setItem(item);
        holder.itemView.setOnClickListener(new AppsAdapter.RowClick(clickListener, item));
    }
}
