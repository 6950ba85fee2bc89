/*
 * Binds a LocationItem into an UPDATE OR ABORT on servers that rewrites all fifteen columns of the
 * row whose id equals the item's id. ServerDao.update and updateAll reach it through f and g.
 */
package app.server;

import com.welralor.data.db.AppDB;

import h1.d;
import l1.f_2;
import model.LocationItem;

public final class ServerUpdateAdapter extends d {
    @Override
    public final String c() {
        return "UPDATE OR ABORT `servers` SET `id` = ?,`iso` = ?,`city` = ?,`country` = ?,`host` = ?,`status` = ?,`weight` = ?,`load` = ?,`nearly` = ?,`accessibility` = ?,`ping` = ?,`ip` = ?,`favourite` = ?,`free` = ?,`params` = ? WHERE `id` = ?";
    }

    /**
     * Parameter numbers follow the column list in c(), where city comes before country, unlike the
     * LocationItem constructor. The id is bound twice, at 1 for SET and 16 for WHERE, so the row
     * keeps the id it is found by.
     */
    @Override
    public final void e(f_2 statement, Object obj) {
        LocationItem locationItem = (LocationItem) obj;
        statement.J(1, locationItem.id);
        if (locationItem.iso == null) {
            statement.t(2);
        } else {
            statement.o(2, locationItem.iso);
        }
        if (locationItem.city == null) {
            statement.t(3);
        } else {
            statement.o(3, locationItem.city);
        }
        if (locationItem.country == null) {
            statement.t(4);
        } else {
            statement.o(4, locationItem.country);
        }
        if (locationItem.host == null) {
            statement.t(5);
        } else {
            statement.o(5, locationItem.host);
        }
        statement.J(6, locationItem.status);
        statement.J(7, locationItem.weight);
        statement.J(8, locationItem.load);
        // Booleans go in as 1 or 0: nearly true binds 1, which the readers turn back into true.
        statement.J(9, locationItem.nearly ? 1L : 0L);
        statement.J(10, locationItem.accessibility);
        statement.J(11, locationItem.ping);
        if (locationItem.ip == null) {
            statement.t(12);
        } else {
            statement.o(12, locationItem.ip);
        }
        statement.J(13, locationItem.favourite ? 1L : 0L);
        statement.J(14, locationItem.free ? 1L : 0L);
        if (locationItem.params == null) {
            statement.t(15);
        } else {
            statement.o(15, locationItem.params);
        }
        statement.J(16, locationItem.id);
    }

    public ServerUpdateAdapter(AppDB db) {
        super(db, 0);
    }
}
