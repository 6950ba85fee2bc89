/*
 * Supplies the SQL that deletes every row of the servers table.
 */
package app.server;

import com.welralor.data.db.AppDB;

import h1.w;

public final class ServerDeleteAllQuery extends w {
    public ServerDeleteAllQuery(AppDB db) {
        super(db);
    }

    @Override
    public final String c() {
        return "DELETE FROM servers";
    }
}
