package com;

/**
 * The servers DAO that the database builds.
 */
public class ServerDao implements ServerRepository {
    public final androidx.room.RoomDatabase database;
    public final int mode;

    public ServerDao(androidx.room.RoomDatabase database, int mode) {
        this.database = database;
        this.mode = mode;
    }
}
