package com;

import com.welralor.app.App;
import com.welralor.app.ui.MainActivity;
import com.welralor.app.ui.fragments.MainFragment;

/**
 * Work on a server or an update; the mode picks it: 0 offers a downloaded update, 2 reads a
 * server from the table for the connect screen (off the UI thread).
 */
public class ServerUpdateRunnable implements Runnable {
    public final Object owner;
    public final int mode;
    public final String value;

    public ServerUpdateRunnable(Object owner, int mode, String value) {
        this.owner = owner;
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // An update already downloaded is offered at once.
                ((MainActivity) owner).showUpdateDialog(value);
                return;
            case 2:
                ((MainFragment) owner).updateServerInfo(((ServerDao) App.instance.database.serversDao()).getById(value));
                return;
        }
    }
}
