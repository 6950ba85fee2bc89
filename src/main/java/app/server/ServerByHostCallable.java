/*
 * Reads the single servers row that matches a host-bound statement into one LocationItem.
 * ServerDao.observeByHost binds the host into the statement, builds this callable and hands it to
 * database.e.b along with the table name "servers". Each call runs the statement on the DAO's
 * database, maps only the first row if there is one, and closes the cursor. The statement gets s()
 * only when finalize runs.
 */
package app.server;

import android.database.Cursor;

import java.util.concurrent.Callable;

import h1.s_2;
import model.LocationItem;
import app.zip.r0_2;

public final class ServerByHostCallable implements Callable {
    public ServerByHostCallable(ServerDao serverDao, s_2 queryStatement) {
        this.dao = serverDao;
        this.statement = queryStatement;
    }

    @Override
    public final Object call() {
        LocationItem locationItem;
        boolean favourite;
        Cursor query = r0_2.F(this.dao.database, this.statement);
        try {
            int idIndex = r0_2.v(query, "id");
            int isoIndex = r0_2.v(query, "iso");
            int cityIndex = r0_2.v(query, "city");
            int countryIndex = r0_2.v(query, "country");
            int hostIndex = r0_2.v(query, "host");
            int statusIndex = r0_2.v(query, "status");
            int weightIndex = r0_2.v(query, "weight");
            int loadIndex = r0_2.v(query, "load");
            int nearlyIndex = r0_2.v(query, "nearly");
            int accessibilityIndex = r0_2.v(query, "accessibility");
            int pingIndex = r0_2.v(query, "ping");
            int ipIndex = r0_2.v(query, "ip");
            int favouriteIndex = r0_2.v(query, "favourite");
            int freeIndex = r0_2.v(query, "free");
            int paramsIndex = r0_2.v(query, "params");
            // moveToFirst reads only the first row, so if several rows share a host the rest are
            // ignored, and no match yields null.
            if (query.moveToFirst()) {
                String iso = query.isNull(isoIndex) ? null : query.getString(isoIndex);
                String city = query.isNull(cityIndex) ? null : query.getString(cityIndex);
                String country = query.isNull(countryIndex) ? null : query.getString(countryIndex);
                String host = query.isNull(hostIndex) ? null : query.getString(hostIndex);
                int load = query.getInt(loadIndex);
                // Integer flags become booleans by a nonzero test: a stored 1 gives true, 0 gives
                // false, and 2 would also give true.
                boolean nearly = query.getInt(nearlyIndex) != 0;
                String ip = query.isNull(ipIndex) ? null : query.getString(ipIndex);
                boolean free = query.getInt(freeIndex) != 0;
                // The constructor takes country before city, the reverse of the order they are
                // read in above, so keep that order when changing either.
                locationItem = new LocationItem(iso, country, city, host, ip, load, nearly, free);
                locationItem.id = query.getInt(idIndex);
                locationItem.status = query.getInt(statusIndex);
                locationItem.weight = query.getInt(weightIndex);
                locationItem.accessibility = query.getInt(accessibilityIndex);
                locationItem.ping = query.getInt(pingIndex);
                if (query.getInt(favouriteIndex) != 0) {
                    favourite = true;
                } else {
                    favourite = false;
                }
                locationItem.favourite = favourite;
                if (query.isNull(paramsIndex)) {
                    locationItem.params = null;
                } else {
                    locationItem.params = query.getString(paramsIndex);
                }
            } else {
                locationItem = null;
            }
            return locationItem;
        } finally {
            // The cursor is closed even when mapping throws; the statement is left alone so call
            // can run it again.
            query.close();
        }
    }

    @Override
    public final void finalize() {
        this.statement.s();
    }

    /**
     * Only its database field is read, as the target the statement runs on.
     */
    public final ServerDao dao;
    public final s_2 statement;
}
