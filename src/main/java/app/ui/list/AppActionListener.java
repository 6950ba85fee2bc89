/*
 * Click handler that runs the branch fixed by its action code. With code 0 it casts the adapter to
 * AppsAdapter and the data to AppInfo, then passes that entry to the adapter listener's
 * onAppClick.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.AppsAdapter.AppsListener;

import apps.AppsClickHandler;

import model.AppInfo;

public final class AppActionListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final Object data;

    /**
     * The action code i picks the onClick branch, and AppsAdapter's header rows pass 0. The
     * adapter and obj must match that branch's types, because onClick casts both without checking.
     */
    public AppActionListener(RecyclerView.Adapter adapter, int position, Object obj, int i) {
        this.action = i;
        this.adapter = adapter;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                AppsAdapter appsAdapter = (AppsAdapter) this.adapter;
                AppInfo appInfo = (AppInfo) this.data;
                AppsListener appsListener = appsAdapter.listener;
                // When no listener is set, the click does nothing.
                if (appsListener != null) {
                    ((AppsClickHandler) appsListener).onAppClick(appInfo);
                    return;
                }
                return;
            default:
                ((LocationAdapter) this.adapter).getClass();
                return;
        }
    }
}
