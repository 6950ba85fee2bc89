/*
 * RecyclerView adapter that shows AppInfo entries as three kinds of row: a header with a clickable
 * action view, an empty-state row and a regular app row. getItemViewType classifies each entry
 * from its isHeader and isEmpty flags, and f inflates the layout and holder for that code.
 * onBindViewHolder casts the holder back by the same code, attaches click listeners that lead to
 * the AppsListener field, and pushes the entry and a fresh AppItemModel into the row's data
 * binding. The apps list and the listener are public fields that callers set.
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

import model.AppInfo;

import viewmodel.AppItemModel;

public final class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Application context;
    /**
     * Header and app rows route clicks here through AppActionListener and RowClickListener. It may
     * be null, in which case clicks are ignored.
     */
    public AppsListener listener;
    /**
     * Backing list that getItemCount, getItemViewType and onBindViewHolder each read directly, so
     * positions must stay within its size.
     */
    public List<AppInfo> apps = new ArrayList();

    public AppsAdapter(Application app) {
        this.context = app;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.apps.size();
    }

    /**
     * Maps each entry to a row code: 2 for any non-header entry, 0 for an empty header and 1 for a
     * normal header. For example, isHeader=true with isEmpty=true gives 0, and isHeader=false with
     * isEmpty=true still gives 2.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        if (!this.apps.get(position).isHeader) {
            return 2;
        }
        if (this.apps.get(position).isEmpty) {
            return 0;
        }
        return 1;
    }

    /**
     * Each branch casts the holder to the class that f creates for the same code, so the codes
     * here must stay aligned with f and getItemViewType. Every branch sets binding variable 3 to
     * the entry and variable 4 to a new AppItemModel built from the application.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfo appInfo = this.apps.get(position);
        int viewType = getItemViewType(position);
        Application application = this.context;
        if (1 == viewType) {
            AppHeaderHolder appHeaderHolder = (AppHeaderHolder) holder;
            // Action 0 makes AppActionListener pass this appInfo to the listener's onAppClick.
            appHeaderHolder.actionView.setOnClickListener(new AppActionListener(this, position, appInfo, 0));
            ViewDataBinding viewDataBinding = appHeaderHolder.binding;
            viewDataBinding.l(viewDataBinding.j);
            viewDataBinding.setVariable(3, appInfo);
            viewDataBinding.setVariable(4, new AppItemModel(application));
        } else if (getItemViewType(position) == 0) {
            ViewDataBinding viewDataBinding2 = ((EmptyHolder) holder).binding;
            viewDataBinding2.l(viewDataBinding2.j);
            viewDataBinding2.setVariable(3, appInfo);
            viewDataBinding2.setVariable(4, new AppItemModel(application));
        } else {
            AppHolder appHolder = (AppHolder) holder;
            // Regular rows use RowClickListener with action 0, which reaches the same onAppClick
            // call as header rows.
            appHolder.actionView.setOnClickListener(new RowClickListener(this, position, appInfo, 0));
            ViewDataBinding viewDataBinding3 = appHolder.binding;
            viewDataBinding3.l(viewDataBinding3.j);
            viewDataBinding3.setVariable(3, appInfo);
            viewDataBinding3.setVariable(4, new AppItemModel(application));
        }
    }

    /**
     * Creates the holder for a code from getItemViewType. Code 1 gets the header layout, code 0
     * the empty layout, and any other code the regular app layout. Views are inflated with
     * attachToRoot false, so RecyclerView adds them itself.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder f(int viewType, RecyclerView recyclerView) {
        if (viewType == 1) {
            return new AppHeaderHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_apps_header, recyclerView, false));
        }
        if (viewType == 0) {
            return new EmptyHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_apps_empty, recyclerView, false));
        }
        return new AppHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_holder_apps, recyclerView, false));
    }

    /**
     * Holder for the empty-state row. It has only a binding and no click target.
     */
    public static final class EmptyHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public EmptyHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
        }
    }

    /**
     * Holder for a regular app row. actionView is found by id here and receives its click listener
     * on each bind.
     */
    public static final class AppHolder extends RecyclerView.ViewHolder {
        public final View actionView;
        public final ViewDataBinding binding;

        public AppHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
            this.actionView = view.findViewById(R.id.actionView);
        }
    }

    /**
     * Holder for a header row, which gets the same binding and actionView lookup as an app row.
     */
    public static final class AppHeaderHolder extends RecyclerView.ViewHolder {
        public final View actionView;
        public final ViewDataBinding binding;

        public AppHeaderHolder(View view) {
            super(view);
            this.binding = DataBindingUtil.bind(view);
            this.actionView = view.findViewById(R.id.actionView);
        }
    }

    /**
     * Marker type. Both click listeners cast a non-null listener to AppsClickHandler, so any
     * object assigned here must be one.
     */
    public interface AppsListener {
    }
}
