/*
 * Stores, reads and watches LocationItem rows of the servers table through the AppDB given at
 * construction. Each write (insert, insertAll, update, updateAll, delete, markAllFree) calls
 * database.b() and database.c(), does its work through one of the prebuilt adapters or queries,
 * calls database.q() only after that work returns, and ends with database.f() in a finally block.
 * Each read builds a statement with s_2.p, given the SQL and its number of ? placeholders.
 * getByHost and getAll map cursor rows into LocationItem objects, then close the cursor and call
 * s() before returning. observeAll and observeByHost instead hand the statement, inside a callable
 * that maps rows the same way, to database.e.b with the table name "servers".
 */
package app.server;

import android.database.Cursor;

import com.welralor.data.db.AppDB;

import java.util.ArrayList;
import java.util.List;

import h1.q_2;
import h1.s_2;
import h1.u_2;
import l1.f_2;
import model.LocationItem;
import app.zip.r0_2;

public final class ServerDao implements LocationRepository {
    public ServerDao(AppDB appDB) {
        this.database = appDB;
        this.insertAdapter = new ServerInsertAdapter(appDB);
        this.deleteAdapter = new ServerDeleteAdapter(appDB);
        this.updateAdapter = new ServerUpdateAdapter(appDB);
        this.freeUpdateQuery = new ServerFreeUpdateQuery(appDB);
        // The delete-all statement is constructed but no reference to it is kept.
        new ServerDeleteAllQuery(appDB);
    }

    @Override
    public final void delete(LocationItem locationItem) {
        // If the adapter call throws, q() is skipped because it follows that call in the try,
        // while f() in finally still runs; the other writes keep the same order.
        this.database.b();
        this.database.c();
        try {
            this.deleteAdapter.f(locationItem);
            this.database.q();
        } finally {
            this.database.f();
        }
    }

    @Override
    public final LocationItem getByHost(String str) {
        boolean favourite;
        // A new statement is made on every call and gets s() in finally, so nothing is shared
        // between calls.
        s_2 acquire = s_2.p(1, "SELECT * FROM servers WHERE host = ?");
        if (str == null) {
            acquire.t(1);
        } else {
            acquire.o(1, str);
        }
        this.database.b();
        Cursor query = r0_2.F(this.database, acquire);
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
            // Stays null when no row matches; when several rows share the host, moveToFirst means
            // only the first one the cursor gives is returned.
            LocationItem locationItem = null;
            if (query.moveToFirst()) {
                String iso = query.isNull(isoIndex) ? null : query.getString(isoIndex);
                String city = query.isNull(cityIndex) ? null : query.getString(cityIndex);
                String country = query.isNull(countryIndex) ? null : query.getString(countryIndex);
                String host = query.isNull(hostIndex) ? null : query.getString(hostIndex);
                int load = query.getInt(loadIndex);
                boolean nearly = query.getInt(nearlyIndex) != 0;
                String ip = query.isNull(ipIndex) ? null : query.getString(ipIndex);
                boolean free = query.getInt(freeIndex) != 0;
                // Country comes before city here, unlike the read order above: a row with city "A"
                // and country "B" passes "B" second and "A" third.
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
            }
            return locationItem;
        } finally {
            // Runs whether mapping succeeds or throws, closing the cursor before s() is called on
            // the statement.
            query.close();
            acquire.s();
        }
    }

    @Override
    public final void insert(LocationItem locationItem) {
        this.database.b();
        this.database.c();
        try {
            this.insertAdapter.h(locationItem);
            this.database.q();
        } finally {
            this.database.f();
        }
    }

    @Override
    public final void insertAll(List<LocationItem> list) {
        this.database.b();
        this.database.c();
        try {
            ServerInsertAdapter serverInsertAdapter = this.insertAdapter;
            // One statement from a() serves the whole list: e binds each item and W() runs it, and
            // d is called in the inner finally even if an item throws. An empty list still runs b,
            // c, a, d, q and f.
            f_2 acquire = serverInsertAdapter.a();
            try {
                for (Object obj : list) {
                    serverInsertAdapter.e(acquire, obj);
                    acquire.W();
                }
            } finally {
                serverInsertAdapter.d(acquire);
            }
            // Reached only when every item went through, so a failure on any item skips q() for
            // the whole batch.
            this.database.q();
        } finally {
            this.database.f();
        }
    }

    @Override
    public final void markAllFree() {
        this.database.b();
        ServerFreeUpdateQuery serverFreeUpdateQuery = this.freeUpdateQuery;
        f_2 acquire = serverFreeUpdateQuery.a();
        // Sets parameter 1 to 1, so every row gets free = 1, which the readers map back to true
        // since it is nonzero.
        acquire.J(1, 1);
        this.database.c();
        try {
            acquire.q();
            this.database.q();
        } finally {
            this.database.f();
            // Called after database.f(), and in finally, so it runs even when acquire.q() throws.
            serverFreeUpdateQuery.d(acquire);
        }
    }

    @Override
    public final u_2 observeAll() {
        // Rows sort by country, then favourites first, then by a CASE key: ping itself for
        // favourites and ping<=0 (0 or 1) for the rest, then by ping ascending. Non-favourite
        // pings 40, 0, 15 get keys 0, 1, 0 and come out as 15, 40, 0, so zero or negative pings go
        // last. Favourite pings 40, 0, 15 come out as 0, 15, 40.
        s_2 acquire = s_2.p(0, "SELECT * FROM servers ORDER BY country, favourite DESC, CASE WHEN favourite THEN ping ELSE ping<=0 END, ping ASC");
        // No query runs here: the callable runs the statement when invoked, and only its finalize
        // calls s() on it.
        return this.database.e.b(new String[]{"servers"}, new ServerListCallable(this, acquire));
    }

    @Override
    public final u_2 observeByHost(String str) {
        s_2 acquire = s_2.p(1, "SELECT * FROM servers WHERE host = ?");
        if (str == null) {
            acquire.t(1);
        } else {
            acquire.o(1, str);
        }
        // Unlike in getByHost, the statement outlives this method, so it gets no s() here;
        // ServerByHostCallable calls s() in its finalize.
        return this.database.e.b(new String[]{"servers"}, new ServerByHostCallable(this, acquire));
    }

    @Override
    public final void update(LocationItem locationItem) {
        this.database.b();
        this.database.c();
        try {
            this.updateAdapter.f(locationItem);
            this.database.q();
        } finally {
            this.database.f();
        }
    }

    @Override
    public final void updateAll(ArrayList arrayList) {
        this.database.b();
        this.database.c();
        try {
            // The whole list goes through g inside one b, c, q, f block, so if g throws, q() is
            // skipped for all of it.
            this.updateAdapter.g(arrayList);
            this.database.q();
        } finally {
            this.database.f();
        }
    }

    @Override
    public final ArrayList getAll() {
        boolean favourite;
        s_2 acquire = s_2.p(0, "SELECT * FROM servers");
        this.database.b();
        Cursor query = r0_2.F(this.database, acquire);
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
            // Presized to the row count. A new cursor sits before the first row, so moveToNext
            // visits every row, and an empty table yields an empty list rather than null.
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
                LocationItem locationItem = new LocationItem(iso, country, city, host, ip, load, nearly, free);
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
                arrayList.add(locationItem);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.s();
        }
    }

    /**
     * Read directly by ServerListCallable and ServerByHostCallable through their dao field.
     */
    public final q_2 database;
    public final ServerDeleteAdapter deleteAdapter;
    public final ServerFreeUpdateQuery freeUpdateQuery;
    public final ServerInsertAdapter insertAdapter;
    public final ServerUpdateAdapter updateAdapter;
}
