package com;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list whose country rows (1003) show or hide the server rows (1004) after them. items are all
 * rows and the indexes below are theirs; shown holds the index of each row on screen. Countries
 * start collapsed; a country that was expanded stays so when new rows are set.
 */
public abstract class ItemAdapterHelper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ServerListRow> items = new ArrayList<>();
    public final List<Integer> shown = new ArrayList<>();
    public final Set<Integer> expanded = new HashSet<>();

    public final void setItems(List<ServerListRow> rows) {
        final Set<String> open = new HashSet<>();
        for (int index : expanded) {
            open.add(items.get(index).item.country);
        }
        items = rows;
        expanded.clear();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == 1003 && open.contains(rows.get(i).item.country)) {
                expanded.add(i);
            }
        }
        update();
    }

    public final int typeAt(int index) {
        return items.get(index).type;
    }

    public final boolean isExpanded(int index) {
        return expanded.contains(index);
    }

    public final void setExpanded(int index, boolean value) {
        if (value) {
            expanded.add(index);
        } else {
            expanded.remove(index);
        }
        update();
    }

    public final void update() {
        shown.clear();
        boolean open = true;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == 1003) {
                open = expanded.contains(i);
            }
            if (items.get(i).type != 1004 || open) {
                shown.add(i);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return shown.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return typeAt(shown.get(position));
    }
}
