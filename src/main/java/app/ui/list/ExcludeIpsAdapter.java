/*
 * RecyclerView adapter that lists IpEntry items with a single row type. f inflates the same layout
 * for every view type. onBindViewHolder pushes the entry into binding variable 2 and wires the
 * row's remove view to an ExcludeIpClickListener with action 0, which hands the entry to the
 * listener field's handler.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welralor.app.R;

import java.util.ArrayList;
import java.util.List;

import model.IpEntry;

public final class ExcludeIpsAdapter extends RecyclerView.Adapter {
    /**
     * When this is null, remove clicks are ignored. A non-null value is cast to ExcludeIpsHandler
     * on click.
     */
    public ExcludeIpsListener listener;
    public List<IpEntry> ips = new ArrayList();

    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.ips.size();
    }

    /**
     * A new click listener is made on every bind, so a recycled holder carries the entry for its
     * current position.
     */
    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExcludeIpHolder excludeIpHolder = (ExcludeIpHolder) holder;
        IpEntry ipEntry = this.ips.get(position);
        excludeIpHolder.removeIpView.setOnClickListener(new ExcludeIpClickListener(this, position, ipEntry, 0));
        ViewDataBinding viewDataBinding = excludeIpHolder.binding;
        viewDataBinding.l(viewDataBinding.j);
        viewDataBinding.setVariable(2, ipEntry);
    }

    /**
     * viewType is ignored because every row uses the exclude-IP layout.
     */
    @Override
    // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder f(int viewType, RecyclerView recyclerView) {
        return new ExcludeIpHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_exclude_ips, recyclerView, false));
    }

    public static final class ExcludeIpHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;
        public final View removeIpView;

        public ExcludeIpHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
            // Click target for the row's remove action, found by id once per holder.
            this.removeIpView = view.findViewById(R.id.removeIpView);
        }
    }

    public interface ExcludeIpsListener {
    }
}
