package com.core.lib.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.core.lib.http.model.Message;
import com.core.lib.http.model.MsgBox;

import unnamed.MessageDao;
import unnamed.MsgBoxDao;

/**
 * The app's database: the message-centre boxes and the chat messages. Room builds
 * RocketDatabase_Impl by name.
 */
@Database(entities = {MsgBox.class, Message.class}, version = 1, exportSchema = false)
public abstract class RocketDatabase extends RoomDatabase {
    public abstract MsgBoxDao msgBoxDao();

    public abstract MessageDao messageDao();
}
