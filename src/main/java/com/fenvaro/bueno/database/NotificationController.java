/*
 * Keeps a local SQLite table of notifications through DBHelper, with each data method opening its
 * own connection and closing it before it returns. New rows enter as unread ("U") via
 * insertBoxRecords, checkUnReadNotification counts rows still unread, and updateRecord flips every
 * row to read ("R"), so a count taken after updateRecord is 0 until the next insert.
 * getMaxMessageId reports the largest stored message id, and deleteAllRecords empties the table.
 * Each method catches and prints its own exceptions and returns its starting value (0) or the list
 * built so far.
 */
package com.fenvaro.bueno.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.fenvaro.bueno.model.Notifications;
import com.fenvaro.bueno.utils.Utils;

import java.util.ArrayList;

public class NotificationController {

    private DBHelper dbHelper;

    public NotificationController(Context context) {
        // Opens the database named by Utils.DATABASE_NAME at version 1 with no cursor factory;
        // creating the table is left to DBHelper.
        dbHelper = new DBHelper(context, Utils.DATABASE_NAME, null, 1);
    }

    // stores a notification as unread; rows that conflict are ignored
    public long insertBoxRecords(Notifications notifications) {
        // Stays 0 if anything throws before the insert; otherwise it takes insertWithOnConflict's
        // result, the new row id, or -1 when no row is written, for example when the row clashes
        // with an existing one under CONFLICT_IGNORE.
        long success = 0;
        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put(Utils.NotificationMessage, notifications.getMessage());
            cv.put(Utils.NotificationDate, notifications.getDate());
            cv.put(Utils.NotificationTime, notifications.getTime());
            cv.put(Utils.Column_MessageID, notifications.getMessageID());
            // Every new row starts unread, which is what checkUnReadNotification counts.
            cv.put(Utils.NotificationReadUnread, "U");

            success = database.insertWithOnConflict(Utils.NotificationTableName, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public void updateRecord() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues cValues = new ContentValues();
            cValues.put(Utils.NotificationReadUnread, "R");
            // A null where clause and null arguments mark every row in the table as read, not just
            // one.
            db.update(Utils.NotificationTableName, cValues, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int checkUnReadNotification() {

        int unreadCount = 0;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            Cursor cursor = database.rawQuery("Select * from " + Utils.NotificationTableName + " where " +
                    Utils.NotificationReadUnread + "='U'", null);
            // Only the number of matched rows is used; the row contents are never read.
            unreadCount = cursor.getCount();
            if (cursor != null) {
                cursor.close();
            }

            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return unreadCount;

    }

    public ArrayList<Notifications> getAllNotifications() {
        ArrayList<Notifications> notificationses_List = new ArrayList<>();
        try {

            SQLiteDatabase database = dbHelper.getWritableDatabase();
            Cursor cursor = database.rawQuery(
                    "Select * from " + Utils.NotificationTableName, null);

            cursor.getCount();

            // Columns are read by position: index 1 as message, 2 as date, 3 as time and 4 as
            // message id, while index 0 and the read flag are skipped. Any change in the table's
            // column order would shift these values.
            while (cursor.moveToNext()) {
                String message = cursor.getString(1);
                String date = cursor.getString(2);
                String time = cursor.getString(3);
                int message_id = cursor.getInt(4);
                Notifications notifications = new Notifications(message_id, message, date, time);
                notificationses_List.add(notifications);
                Log.d("size",String.valueOf(notificationses_List.size()));
            }

            if (cursor != null) {
                cursor.close();
            }

            if (database != null) {
                database.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationses_List;

    }

    /**
     * The highest stored message id, read from the message id column of the row the query finds.
     * An empty table leaves the result at 0.
     */
    public long getMaxMessageId() {
        long maxMessageId = 0;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // Sorting by message id descending and keeping one row yields the largest id; with ids
            // 3, 7 and 5 stored, the row holding 7 comes back.
            String sql = "SELECT * FROM " + Utils.NotificationTableName + " ORDER BY " + Utils.Column_MessageID + " DESC LIMIT 1";

            Cursor cursor = database.rawQuery(sql, null);
            maxMessageId = cursor.moveToFirst() ? cursor.getLong(cursor.getColumnIndex(Utils.Column_MessageID)) : 0;
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxMessageId;
    }

    public void deleteAllRecords() {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // A null where clause removes every row, so afterwards getMaxMessageId and
            // checkUnReadNotification both return 0.
            db.delete(Utils.NotificationTableName, null, null);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
