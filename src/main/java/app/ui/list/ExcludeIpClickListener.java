/*
 * Click handler whose action code chooses between two adapters. Code 0 treats the adapter as
 * ExcludeIpsAdapter and the data as an IpEntry: it starts a BackgroundTask with code 8 for that
 * entry on a new thread and sets the handler activity's result. Any other code treats them as
 * LocationAdapter and Server and forwards the server to onLocationClick. Each branch does nothing
 * when that adapter's listener is null.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ExcludeIpsAdapter.ExcludeIpsListener;
import app.ui.list.LocationAdapter.LocationListener;

import com.welralor.ui.SettingsExcludeIpsActivity;

import locations.LocationClickHandler;

import model.IpEntry;
import model.Server;

import settings.ExcludeIpsHandler;

import tasks.BackgroundTask;

public final class ExcludeIpClickListener implements View.OnClickListener {
    public final int action;
    public final RecyclerView.Adapter adapter;
    public final Object data;

    /**
     * The adapter and obj must match the branch that i selects, since onClick casts both without
     * checks. ExcludeIpsAdapter passes 0 and LocationAdapter's favorite rows pass 1.
     */
    public ExcludeIpClickListener(RecyclerView.Adapter adapter, int position, Object obj, int i) {
        this.action = i;
        this.adapter = adapter;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object obj = this.data;
        switch (this.action) {
            case 0:
                ExcludeIpsAdapter excludeIpsAdapter = (ExcludeIpsAdapter) this.adapter;
                IpEntry ipEntry = (IpEntry) obj;
                ExcludeIpsListener excludeIpsListener = excludeIpsAdapter.listener;
                if (excludeIpsListener != null) {
                    // The listener must be an ExcludeIpsHandler, whose activity both runs the task
                    // and receives the result.
                    ExcludeIpsHandler handler = (ExcludeIpsHandler) excludeIpsListener;
                    int requestCode = SettingsExcludeIpsActivity.REQUEST_CODE;
                    Activity activity = handler.activity;
                    // The task runs on its own thread, so the click returns at once. The result
                    // below is set without waiting for the task to finish.
                    new Thread(new BackgroundTask(activity, 8, ipEntry)).start();
                    // -1 equals Activity.RESULT_OK, with an empty Intent as the result data.
                    activity.setResult(-1, new Intent());
                    return;
                }
                return;
            default:
                // LocationAdapter reaches this branch through the root view of its favorite rows,
                // using action 1.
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
