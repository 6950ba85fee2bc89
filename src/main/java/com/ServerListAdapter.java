package com;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welralor.app.App;
import com.welralor.app.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The locations list: a tap on a country shows or hides its servers, a tap on a server hands it to
 * clickListener, its box marks it a favourite. shownCount is the number of rows before padding;
 * mode is the list's kind (0 the locations screen).
 */
public class ServerListAdapter extends ItemAdapterHelper {
    public int mode;
    public int shownCount;
    public Function1 clickListener;

    public final void submitItems(List rows) {
        setItems(rows);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1004) {
            final View view = inflater.inflate(R.layout.item_city, parent, false);
            return new Holder(view, (ItemCityBinding) DataBindingUtil.mapper.getDataBinder(view, R.layout.item_city));
        }
        if (viewType == 1003) {
            return new Holder(inflater.inflate(R.layout.item_country, parent, false), null);
        }
        final View empty = new View(parent.getContext());
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.locations_row_height)));
        return new Holder(empty, null);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int index = shown.get(position);
        final ServerListRow row = items.get(index);
        if (row.type == 1004) {
            final ItemCityBinding binding = ((Holder) holder).binding;
            binding.setItem(row.item);
            binding.favouriteView.setOnCheckedChangeListener(new FavouriteToggle(row.item));
        } else if (row.type == 1003) {
            final ImageView flag = holder.itemView.findViewById(R.id.flagView);
            flag.setImageResource(ServerInfoUpdater.flag(flag.getContext(), row.item.countryCode));
            ((TextView) holder.itemView.findViewById(R.id.countryView)).setText(row.item.country);
            holder.itemView.findViewById(R.id.expandView).setRotation(isExpanded(index) ? 180 : 0);
        } else {
            return;
        }
        holder.itemView.setOnClickListener(new RowClick(this, index));
    }

    /** A tap on a country row shows or hides its servers; on a server row it chooses the server. */
    public static final class RowClick implements View.OnClickListener {
        public final ServerListAdapter adapter;
        public final int index;

        public RowClick(ServerListAdapter adapter, int index) {
            this.adapter = adapter;
            this.index = index;
        }

        @Override
        public final void onClick(View view) {
            if (adapter.typeAt(index) == 1003) {
                adapter.setExpanded(index, !adapter.isExpanded(index));
            } else if (adapter.clickListener != null) {
                adapter.clickListener.invoke(adapter.items.get(index).item);
            }
        }
    }

    /** Stores a server's favourite mark in the servers table (off the UI thread). */
    public static final class FavouriteToggle implements CompoundButton.OnCheckedChangeListener, Runnable {
        public final ServerItem item;

        public FavouriteToggle(ServerItem item) {
            this.item = item;
        }

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
            item.favourite = checked;
            new Thread(this).start();
        }

        @Override
        public final void run() {
            ((ServerDao) App.instance.database.serversDao()).setFavourite(item.id, item.favourite);
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ItemCityBinding binding;

        public Holder(View view, ItemCityBinding binding) {
            super(view);
            this.binding = binding;
        }
    }
}
