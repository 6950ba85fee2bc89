package com;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The servers DAO that the database builds.
 */
public class ServerDao implements ServerRepository {
    public final RoomDatabase database;
    public final int mode;

    public ServerDao(RoomDatabase database, int mode) {
        this.database = database;
        this.mode = mode;
    }

    /** The server with this id (the selected-server setting holds it), or null. */
    public final ServerItem getById(String id) {
        final RoomStatement statement = RoomStatement.acquire(1, "SELECT * FROM servers WHERE id = ?");
        statement.query.bindString(1, id);
        final Cursor cursor = database.query(statement.query, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /** The columns of a server row, as the backend names them. */
    public static final String[] COLUMNS = {"id", "iso", "country", "city", "host", "ip", "status", "weight", "load",
            "nearly", "accessibility", "ping", "favourite", "free", "params"};

    /**
     * Replaces the servers with the backend's rows in one transaction; a server keeps the
     * favourite mark the user gave it.
     */
    public final void replaceAll(JsonArray rows) {
        database.beginTransaction();
        try {
            final Set<Long> favourites = new HashSet<>();
            final Cursor cursor = database.query("SELECT id FROM servers WHERE favourite", null);
            while (cursor.moveToNext()) {
                favourites.add(cursor.getLong(0));
            }
            cursor.close();
            database.compileStatement("DELETE FROM servers").executeUpdateDelete();
            final SupportSQLiteStatement insert = database.compileStatement("INSERT OR REPLACE INTO servers (id, iso, country, city, "
                    + "host, ip, status, weight, load, nearly, accessibility, ping, favourite, free, params) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            for (JsonElement element : rows) {
                final JsonObject row = element.getAsJsonObject();
                insert.clearBindings();
                for (int i = 0; i < COLUMNS.length; i++) {
                    final JsonElement value = row.get(COLUMNS[i]);
                    if (i == 12) {
                        insert.bindLong(13, favourites.contains(row.get("id").getAsLong()) ? 1 : 0);
                    } else if (value == null || value.isJsonNull()) {
                        // Text columns may be empty; number columns default to 0.
                        if (i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 14) {
                            insert.bindNull(i + 1);
                        } else {
                            insert.bindLong(i + 1, 0);
                        }
                    } else if (value.getAsJsonPrimitive().isNumber()) {
                        insert.bindLong(i + 1, value.getAsLong());
                    } else {
                        insert.bindString(i + 1, value.getAsString());
                    }
                }
                insert.executeInsert();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Marks a server a favourite or not, in one transaction (the live queries run again). */
    public final void setFavourite(int id, boolean favourite) {
        database.beginTransaction();
        try {
            final SupportSQLiteStatement update = database.compileStatement("UPDATE servers SET favourite = ? WHERE id = ?");
            update.bindLong(1, favourite ? 1 : 0);
            update.bindLong(2, id);
            update.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The row under the cursor; columns are looked up by name. */
    public static ServerItem read(Cursor cursor) {
        final ServerItem item = new ServerItem();
        item.id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        item.countryCode = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "iso"));
        item.country = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "country"));
        item.city = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "city"));
        item.host = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "host"));
        item.ip = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "ip"));
        item.favourite = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "favourite")) != 0;
        return item;
    }
}
