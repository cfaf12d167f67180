package com.core.lib;

import androidx.room.Room;

import com.base.lib.BaseApplication;
import com.core.lib.db.RocketDatabase;

public class MyApplication extends BaseApplication {

    private RocketDatabase database;

    public static MyApplication getInstance() {
        return (MyApplication) BaseApplication.getInstance();
    }

    /** The app's database, opened on first use. */
    public synchronized RocketDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(this, RocketDatabase.class, "rocket.db").build();
        }
        return database;
    }
}
