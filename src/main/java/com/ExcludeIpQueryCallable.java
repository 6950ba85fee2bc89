package com;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the rows of its exclude_ips statement into a list of ExcludeIpEntity; the statement stays
 * open so the live query can run it again after each change.
 */
public class ExcludeIpQueryCallable implements Callable<List<ExcludeIpEntity>> {
    public final ExcludeIpDao dao;
    public final RoomStatement statement;
    public final int mode;

    public ExcludeIpQueryCallable(ExcludeIpDao dao, RoomStatement statement, int mode) {
        this.dao = dao;
        this.statement = statement;
        this.mode = mode;
    }

    @Override
    public final List<ExcludeIpEntity> call() {
        final Cursor cursor = dao.database.query(statement.query, null);
        try {
            final int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
            final List<ExcludeIpEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new ExcludeIpEntity(cursor.getString(ipIndex)));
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
