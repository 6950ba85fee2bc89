package com;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the rows of its servers statement (1 all servers, 2 the favourites) into a list of
 * ServerItem; the statement stays open so the live query can run it again after each change.
 */
public class ServerQueryCallable implements Callable<List<ServerItem>> {
    public final ServerDao dao;
    public final RoomStatement statement;
    public final int mode;

    public ServerQueryCallable(ServerDao dao, RoomStatement statement, int mode) {
        this.dao = dao;
        this.statement = statement;
        this.mode = mode;
    }

    @Override
    public final List<ServerItem> call() {
        final Cursor cursor = dao.database.query(statement.query, null);
        try {
            final List<ServerItem> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(ServerDao.read(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected final void finalize() {
        statement.release();
    }
}
