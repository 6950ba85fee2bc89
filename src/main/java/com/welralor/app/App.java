package com.welralor.app;

import android.app.Application;

import androidx.room.Room;

import com.tencent.mmkv.MMKV;
import com.welralor.app.database.AppDatabase;

/**
 * The application object: holds the one database that every screen and service reads.
 */
public class App extends Application {
    public static App instance;
    public AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        database = Room.databaseBuilder(this, AppDatabase.class, "welralor.db").build();
    }
}
