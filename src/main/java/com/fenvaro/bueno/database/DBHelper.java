package com.fenvaro.bueno.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvaro.bueno.utils.Utils;

/**
 * Creates the notification table. NotificationController reads its columns by position: 0 the
 * row id, then message, date, time and message id, then the read marker ("U" or "R"). A message
 * id is stored once; a repeat is ignored.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Utils.NotificationTableName + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Utils.NotificationMessage + " TEXT, "
                + Utils.NotificationDate + " TEXT, "
                + Utils.NotificationTime + " TEXT, "
                + Utils.Column_MessageID + " INTEGER UNIQUE ON CONFLICT IGNORE, "
                + Utils.NotificationReadUnread + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
