package com;

import androidx.room.RoomSQLiteQuery;

/**
 * A query statement from Room's pool with its number of bind arguments.
 */
public class RoomStatement {
    public final RoomSQLiteQuery query;

    public RoomStatement(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static RoomStatement acquire(int argCount, String sql) {
        return new RoomStatement(RoomSQLiteQuery.acquire(sql, argCount));
    }

    public final void release() {
        query.release();
    }
}
