/*
 * RecyclerView adapter that lists LogEntry records with one layout for every row. f inflates the
 * log row into a LogHolder. onBindViewHolder writes the entry to binding variable 7 and a new
 * LogDetails built from the application to variable 9. Rows get no click handling.
 */
package app.ui.list;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welralor.app.R;

import java.util.ArrayList;
import java.util.List;

import model.LogEntry;

import viewmodel.LogDetails;

public final class LogAdapter extends RecyclerView.Adapter {
    public final Application context;
    /**
     * Public backing list. getItemCount and onBindViewHolder index it directly, so bound positions
     * must stay within its size.
     */
    public List<LogEntry> logs = new ArrayList();

    public LogAdapter(Application app) {
        this.context = app;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.logs.size();
    }

    /**
     * A new LogDetails is built on every bind rather than shared across rows.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogHolder logHolder = (LogHolder) holder;
        LogEntry logEntry = this.logs.get(position);
        ViewDataBinding viewDataBinding = logHolder.binding;
        viewDataBinding.l(viewDataBinding.j);
        viewDataBinding.setVariable(7, logEntry);
        viewDataBinding.setVariable(9, new LogDetails(this.context));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder f(int viewType, RecyclerView recyclerView) {
        return new LogHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_log, recyclerView, false));
    }

    public static final class LogHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public LogHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
        }
    }
}
