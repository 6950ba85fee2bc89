package com;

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
 * A list of rows from the database: excluded addresses (mode 0) or favourite servers (mode 1). A
 * tap on a row hands its item to onItemClick.
 */
public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.Holder> {
    public final int mode;
    public List items = new ArrayList();
    public Function1 onItemClick;

    public FavoritesAdapter(int mode) {
        this.mode = mode;
    }

    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mode == 1) {
            return new Holder(new ItemFavoriteBinding(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite, parent, false)));
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exclude_ips, parent, false);
        return new Holder(new ItemExcludeIpsBinding(view));
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        final Object item = items.get(position);
        if (mode == 1) {
            ((ItemFavoriteBinding) holder.binding).setItem((ServerItem) item);
        } else {
            ((ItemExcludeIpsBinding) holder.binding).setItem((ExcludeIpEntity) item);
        }
        holder.itemView.setOnClickListener(new RowClick(this, item));
    }

    /** Hands the tapped row's item to onItemClick. */
    public static final class RowClick implements View.OnClickListener {
        public final FavoritesAdapter adapter;
        public final Object item;

        public RowClick(FavoritesAdapter adapter, Object item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            final Function1 callback = adapter.onItemClick;
            if (callback != null) {
                callback.invoke(item);
            }
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
