/*
 * Supplies the one-parameter SQL that sets free on every servers row; markAllFree binds it to 1.
 */
package app.server;

import com.welralor.data.db.AppDB;

import h1.w;

public final class ServerFreeUpdateQuery extends w {
    public ServerFreeUpdateQuery(AppDB db) {
        super(db);
    }

    @Override
    public final String c() {
        return "UPDATE servers SET free = ?";
    }
}
