package com.welralor.app;

import android.app.Application;

import androidx.room.Room;
import androidx.work.Configuration;

import com.StateHolder;
import com.tencent.mmkv.MMKV;
import com.welralor.app.database.AppDatabase;

/**
 * The application object: holds the database and the tunnel's state that every screen and service
 * reads.
 */
public class App extends Application implements Configuration.Provider {
    public static App instance;
    public AppDatabase database;
    public final StateHolder stateHolder = new StateHolder();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        database = Room.databaseBuilder(this, AppDatabase.class, "welralor.db").build();
    }

    /** WorkManager starts on its first use with the default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
