/*
 * Click handler shared by app and location rows, with the branch fixed by its action code. Code 0
 * casts the adapter to AppsAdapter and sends the AppInfo to onAppClick. Any other code casts the
 * adapter to LocationAdapter and sends the Server to onLocationClick. Each branch does nothing
 * when that adapter's listener is null.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.AppsAdapter.AppsListener;
import app.ui.list.LocationAdapter.LocationListener;

import apps.AppsClickHandler;

import locations.LocationClickHandler;

import model.AppInfo;
import model.Server;

public final class RowClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final Object data;

    /**
     * i must match the adapter and data types: AppsAdapter passes 0 and LocationAdapter passes 1.
     * A mismatch throws ClassCastException when the row is clicked.
     */
    public RowClickListener(RecyclerView.Adapter adapter, int position, Object obj, int i) {
        this.action = i;
        this.adapter = adapter;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.data;
        switch (this.action) {
            case 0:
                AppsAdapter appsAdapter = (AppsAdapter) this.adapter;
                AppInfo appInfo = (AppInfo) obj;
                AppsListener appsListener = appsAdapter.listener;
                // The listener field has a marker type, so it is cast to AppsClickHandler to reach
                // onAppClick.
                if (appsListener != null) {
                    ((AppsClickHandler) appsListener).onAppClick(appInfo);
                    return;
                }
                return;
            default:
                LocationAdapter locationAdapter = (LocationAdapter) this.adapter;
                Server server = (Server) obj;
                LocationListener locationListener = locationAdapter.listener;
                if (locationListener != null) {
                    ((LocationClickHandler) locationListener).onLocationClick(server);
                    return;
                }
                return;
        }
    }
}
