/*
 * Maps every row returned by the statement ServerDao.observeAll builds into a list of LocationItem
 * objects, in the order that statement's ORDER BY gives. ServerDao hands this callable to
 * database.e.b with the table name "servers". Each call runs the statement on the DAO's database
 * and closes the cursor in finally. The statement gets s() only from finalize.
 */
package app.server;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import h1.s_2;
import model.LocationItem;
import app.zip.r0_2;

public final class ServerListCallable implements Callable {
    public ServerListCallable(ServerDao serverDao, s_2 queryStatement) {
        this.dao = serverDao;
        this.statement = queryStatement;
    }

    @Override
    public final Object call() {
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
            // Presized to the row count. A fresh cursor starts before the first row, so moveToNext
            // visits every row, and no rows give an empty list, not null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String iso = query.isNull(isoIndex) ? null : query.getString(isoIndex);
                String city = query.isNull(cityIndex) ? null : query.getString(cityIndex);
                String country = query.isNull(countryIndex) ? null : query.getString(countryIndex);
                String host = query.isNull(hostIndex) ? null : query.getString(hostIndex);
                int load = query.getInt(loadIndex);
                boolean nearly = query.getInt(nearlyIndex) != 0;
                String ip = query.isNull(ipIndex) ? null : query.getString(ipIndex);
                boolean free = query.getInt(freeIndex) != 0;
                // The constructor takes country before city, the reverse of the read order above.
                LocationItem locationItem = new LocationItem(iso, country, city, host, ip, load, nearly, free);
                locationItem.id = query.getInt(idIndex);
                locationItem.status = query.getInt(statusIndex);
                locationItem.weight = query.getInt(weightIndex);
                locationItem.accessibility = query.getInt(accessibilityIndex);
                locationItem.ping = query.getInt(pingIndex);
                // Stored flags are read by a nonzero test, so 1 gives true and 0 gives false.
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
                arrayList.add(locationItem);
            }
            return arrayList;
        } finally {
            // Closes the cursor whether or not mapping throws; the statement is kept so the next
            // call can run it again.
            query.close();
        }
    }

    @Override
    public final void finalize() {
        this.statement.s();
    }

    /**
     * Only its database field is read.
     */
    public final ServerDao dao;
    public final s_2 statement;
}
