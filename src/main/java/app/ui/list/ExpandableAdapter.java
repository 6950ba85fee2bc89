/*
 * Base adapter that shows a flat item list as collapsible groups. setItems keeps every item in
 * allItems but shows only items of types 1000 to 1003, and positionStack records the allItems
 * index of each visible row. expand and collapse insert or remove the run of allItems that follows
 * a row, up to the next type-1003 item, keeping positionStack aligned with visibleItems. They also
 * record the row's allItems index in expandedStates, which ArrowHolder reads to rotate its arrow.
 */
package app.ui.list;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import events.ViewClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableAdapter<T extends ExpandableAdapter.ExpandableItem> extends RecyclerView.Adapter<ExpandableAdapter.BaseHolder> {
    /**
     * Full item list including hidden rows. expand and collapse read it through the indices kept
     * in positionStack.
     */
    public List<T> allItems = new ArrayList();
    /**
     * Keyed by allItems index rather than visible position, so a row's state survives shifts
     * caused by expanding or collapsing rows above it. A present key means the row is expanded.
     */
    public final SparseIntArray expandedStates;
    public int expandedCount;
    /**
     * Rows currently shown. setItems, expand and collapse change it and positionStack together, so
     * both have the same length.
     */
    public ArrayList visibleItems;
    // index in allItems for each visible position
    public final ArrayList positionStack;
    public RecyclerView recyclerView;

    public ExpandableAdapter() {
        this.expandedStates = new SparseIntArray();
        this.expandedCount = 0;
        this.positionStack = new ArrayList();
        this.visibleItems = new ArrayList();
    }

    /**
     * Removes the rows after position by walking allItems from the row's index plus one up to the
     * next type-1003 item or the end. For each item in that run it deletes visible row position+1,
     * so those rows must still follow the row. Example: a row at allItems index 4 followed by
     * items 5 and 6 and a type-1003 item at 7 removes two visible rows and reports the range
     * (position+1, 2).
     */
    public final void collapse(int position, boolean notifyChange) {
        ArrayList arrayList = this.positionStack;
        int intValue = ((Integer) arrayList.get(position)).intValue() + 1;
        int i = 0;
        while (intValue < this.allItems.size() && ((ExpandableItem) this.allItems.get(intValue)).type != 1003) {
            i++;
            this.visibleItems.remove(position + 1);
            arrayList.remove(position + 1);
            intValue++;
        }
        this.mObservable.notifyItemRangeRemoved(position + 1, i);
        int intValue2 = ((Integer) arrayList.get(position)).intValue();
        SparseIntArray sparseIntArray = this.expandedStates;
        // Deleting the key makes isExpanded false for this row.
        sparseIntArray.delete(intValue2);
        RecyclerView.AdapterDataObservable observable = this.mObservable;
        // When notifyChange is set, the row itself is rebound so an ArrowHolder arrow turns back.
        if (notifyChange) {
            observable.notifyItemRangeChanged(position, 1, null);
        }
    }

    /**
     * Inserts the allItems entries that follow the row's index, stopping before the next type-1003
     * item or at the end. Each entry goes into the next visible slot, and its allItems index goes
     * into positionStack at the same slot. Every item in that run is inserted, whatever its type.
     */
    public final void expand(int position, boolean notifyChange) {
        ArrayList arrayList = this.positionStack;
        int intValue = ((Integer) arrayList.get(position)).intValue() + 1;
        int i = position;
        int i2 = 0;
        while (intValue < this.allItems.size() && ((ExpandableItem) this.allItems.get(intValue)).type != 1003) {
            i++;
            i2++;
            this.visibleItems.add(i, (ExpandableItem) this.allItems.get(intValue));
            arrayList.add(i, Integer.valueOf(intValue));
            intValue++;
        }
        this.mObservable.notifyItemRangeInserted(position + 1, i2);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            int scrollPosition;
            // The target row is position plus the inserted count, capped at 5. Inserting 8 rows at
            // position 3 targets 8, and inserting 2 rows targets 5. The target goes to the layout
            // manager's r0.
            if (i2 > 5) {
                scrollPosition = position + 5;
            } else {
                scrollPosition = position + i2;
            }
            if (!recyclerView.v) {
                RecyclerView.LayoutManager layoutManager = recyclerView.mLayout;
                if (layoutManager != null) {
                    layoutManager.r0(recyclerView, scrollPosition);
                }
            }
        }
        int intValue2 = ((Integer) arrayList.get(position)).intValue();
        SparseIntArray sparseIntArray = this.expandedStates;
        sparseIntArray.put(intValue2, 1);
        if (notifyChange) {
            this.mObservable.notifyItemRangeChanged(position, 1, null);
        }
    }

    public final boolean isExpanded(int position) {
        // The default -1 makes a missing key read as collapsed, and expand stores 1.
        return this.expandedStates.get(((Integer) this.positionStack.get(position)).intValue(), -1) >= 0;
    }

    /**
     * Stores the given list itself and resets all expansion state, so every group starts
     * collapsed. Only types 1000 to 1003 start visible, and notifyChanged redraws the whole list.
     */
    public final void setItems(List<T> list) {
        this.allItems = list;
        ArrayList arrayList = new ArrayList();
        this.expandedStates.clear();
        ArrayList arrayList2 = this.positionStack;
        arrayList2.clear();
        for (int i = 0; i < list.size(); i++) {
            if (((ExpandableItem) list.get(i)).type == 1003 || ((ExpandableItem) list.get(i)).type == 1002 || ((ExpandableItem) list.get(i)).type == 1000 || ((ExpandableItem) list.get(i)).type == 1001) {
                arrayList2.add(Integer.valueOf(i));
                arrayList.add((ExpandableItem) list.get(i));
            }
        }
        this.visibleItems = arrayList;
        this.mObservable.notifyChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        ArrayList arrayList = this.visibleItems;
        // A null visibleItems counts as zero rows.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Ids equal positions, so a row's id changes whenever rows are inserted or removed above it.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final long getItemId(int position) {
        return position;
    }

    /**
     * The item's type doubles as the view type, so subclasses pick holders using the same type
     * codes.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        return ((ExpandableItem) this.visibleItems.get(position)).type;
    }

    /**
     * Kept so that expand can move the list after inserting rows.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
    }

    public class ArrowHolder extends BaseHolder {
        public static final int DEFAULT_STATE = 0;
        public final ImageView arrow;

        public ArrowHolder(View view, ImageView imageView) {
            super(view);
            this.arrow = imageView;
            view.setOnClickListener(new ViewClickListener(4, this));
        }

        /**
         * Sets the arrow to 180 degrees for an expanded row and 0 otherwise. The state is read
         * again on each bind.
         */
        public void bindArrow(int position) {
            this.arrow.setRotation(ExpandableAdapter.this.isExpanded(position) ? 180.0f : 0.0f);
        }
    }

    public static class ExpandableItem {
        public final int type;

        public ExpandableItem(int type) {
            this.type = type;
        }
    }
}
