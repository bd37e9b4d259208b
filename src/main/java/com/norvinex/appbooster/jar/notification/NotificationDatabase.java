/*
 * Wraps one shared SQLite database that holds notifications (af_notifications) and recorded events
 * (af_events). getInstance creates the single instance lazily, and its constructor opens a
 * writable database through NotificationDbHelper. Every instance method that touches the database
 * is synchronized on that instance, so reads and writes run one at a time. A notification is
 * stored with its raw JSON in the metadata column and rebuilt by parsing that JSON again, with
 * local columns laid over the result. Detailed SQL logging is on only while NotificationsManager
 * reports the SDK as initializing.
 */
package com.norvinex.appbooster.jar.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norvinex.appbooster.jar.NotificationsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class NotificationDatabase
{
    private SQLiteDatabase db;

    private static NotificationDatabase instance = null;

    private static int refCount = 0;

    private NotificationDatabase(Context context)
    {
        // Assigning through a local leaves db null if the helper throws, because the error is only
        // logged.
        SQLiteDatabase squiteDb = null;
        try
        {
            NotificationDbHelper dbOpenHelper = new NotificationDbHelper(this, context);
            squiteDb = dbOpenHelper.getWritableDatabase();
        }
        catch (Exception e)
        {
            Log.e("af_db", "", e);
        }
        db = squiteDb;
    }

    private ItemList queryNotifications(Context context, String sql)
    {
        Cursor cursor = null;
        boolean trace = NotificationsManager.isSdkInitializing();
        ItemList _return = new ItemList();
        try
        {
            cursor = db.rawQuery(sql, null);
            if (trace) Log.i("af_db", "[sql] " + sql);
            if (cursor != null)
            {
                // Recuperation des notifications
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    // A row that fails to parse comes back null and is skipped, so the list can be
                    // shorter than the row count.
                    NotificationItem item = readNotification(context, cursor);
                    if (trace && item != null) Log.i("af_db", "Found " + item.notificationId + " <" + item.type + ">");
                    if (item != null) _return.addItem(item);
                    cursor.moveToNext();
                }
            }
        }
        finally
        {
            // The cursor is closed even when rawQuery or the loop throws; those exceptions still
            // reach the caller.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        if (trace) Log.i("af_db", "[" + _return.size() + "] rows were found");

        return _return;
    }

    private NotificationItem readNotification(Context context, Cursor cursor)
    {
        NotificationItem item = null;
        try
        {
            // The item is rebuilt from the stored JSON through NotificationResponse. The columns
            // read next then replace read, priority, printCount and lastPrinted, because those can
            // change locally after the save.
            String json = cursor.getString(cursor.getColumnIndex("metadata"));
            NotificationResponse response = new NotificationResponse(json);
            item = response.toNotification(context);
            item.metadata = json;
            item.read = cursor.getInt(cursor.getColumnIndex("read")) != 0;
            item.priority = cursor.getInt(cursor.getColumnIndex("priority"));
            item.printCount = cursor.getInt(cursor.getColumnIndex("printCount"));
            item.lastPrinted = cursor.getLong(cursor.getColumnIndex("lastPrinted"));
        }
        catch (Exception e)
        {
            Log.e("af_db", "", e);
            item = null;
        }
        return item;
    }

    /**
     * Static and synchronized, so two threads calling first at once still get one instance. The
     * context is used only on the first call.
     */
    public static synchronized NotificationDatabase getInstance(Context context)
    {
        if (instance == null)
            instance = new NotificationDatabase(context);
        refCount++;
        return instance;
    }

    /**
     * Marquer une notification comme lue
     * @param notification Notification courante
     */
    synchronized void markRead(NotificationItem notification)
    {
        ContentValues values = new ContentValues();
        // A pinned notification gets priority 999 when marked read, and copyFrom keeps that
        // priority when the same item arrives again.
        if (notification.pinned) values.put("priority", 999);
        values.put("read", 1);
        // Matched by af_id as a bound argument. nbUpdated is 0 when no row has that id.
        int nbUpdated = db.update("af_notifications", values, String.format(Locale.US, "%s=?",
                "af_id"), new String[] {
                Integer.toString(notification.notificationId)});
        boolean trace = NotificationsManager.isSdkInitializing();
        if (trace) Log.i("af_db", "Updated notification " + notification.notificationId + ": " + nbUpdated);
    }

    /**
     * Supprimer toutes les notifications expirees
     */
    private void deleteExpired()
    {
        boolean trace = NotificationsManager.isSdkInitializing();
        // Seconds, the same unit that saveNotifications writes into creation_date.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        // %<s reuses the column name. With now = 1000, rows whose expiration_date is 500 are
        // deleted, while rows with 0, NULL or 2000 are kept.
        String where = String.format(Locale.US, "%s != 0 AND %<s < %d", "expiration_date",
                currentTimestamp);
        int nbUpdated = db.delete("af_notifications", where, null);
        if (trace)
        {
            Log.i("af_db", "[sql] DELETE from af_notifications WHERE " + where);
            Log.i("af_db", "[" + nbUpdated + "] rows were removed");
        }
    }

    /**
     * Recuperer l'ensemble des notifications (lues ou non)
     *
     * @param context {@link Context}
     * @param onlyUnread Flag indiquant si seules les notification non lues doivent etre recuperees
     * @return {@link ItemList} contenant les notifications
     */
    public synchronized ItemList getNotifications(Context context, boolean onlyUnread)
    {
        // Purging runs before every list read. getNotification does not purge, so an expired row
        // can still be fetched by id until the next list read.
        deleteExpired();
        String sql = "SELECT * FROM af_notifications";
        if (onlyUnread) sql += " WHERE read=0";
        // The newest release date comes first in the returned list.
        sql += " ORDER BY release_date DESC";
        return queryNotifications(context, sql);
    }

    /**
     * Recuperer une notification ayant pour identifiant <var>notificationId</var>
     *
     * @param context {@link Context}
     * @param notificationId Identifiant de la notification a recuperer
     * @return {@link NotificationItem} trouvee ou <code>null</code>
     */
    public synchronized NotificationItem getNotification(Context context, int notificationId)
    {
        // Locale.US keeps the %d id in ASCII digits so that it matches the stored af_id.
        String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s=%d",
                "af_notifications", "af_id",
                notificationId);
        ItemList items = queryNotifications(context, sql);
        // Returns the first matching row, or null if there is none or it failed to parse.
        return items.size() > 0 ? items.getItem(0) : null;
    }

    /**
     * Lire les evenements enregistres
     *
     * @return Liste des evenements precedemment ajoutes a la base de donnees
     */
    public synchronized List<EventRecord> getEvents()
    {
        SQLiteDatabase dbWrite = db;
        List<EventRecord> _return = new ArrayList<EventRecord>();
        Cursor cursor = null;
        String sql = "SELECT * FROM af_events";
        boolean trace = NotificationsManager.isSdkInitializing();
        try
        {
            cursor = dbWrite.rawQuery(sql, null);
            if (trace) Log.i("af_db", "[sql] " + sql);

            if (cursor != null)
            {
                // Recuperation des evenements
                cursor.moveToFirst();
                // Each row becomes an EventRecord of af_id, event, creation_date and target_appid.
                // No rows are removed here, because clearEvents does that.
                while (!cursor.isAfterLast())
                {
                    String id = cursor.getString(cursor.getColumnIndex("af_id"));
                    int name = cursor.getInt(cursor.getColumnIndex("event"));
                    long time = cursor.getLong(cursor.getColumnIndex("creation_date"));
                    String targetAppId = cursor.getString(cursor.getColumnIndex("target_appid"));
                    _return.add(new EventRecord(id, name, time, targetAppId));
                    cursor.moveToNext();
                }
            }
        }
        finally
        {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        if (trace) Log.i("af_db", "[" + _return.size() + "] rows were found");
        return _return;
    }

    /**
     * Ajouter les notifications recues par le serveur a la base de donnees
     *
     * @param map {@link NotificationMap} Notifications groupees par type
     */
    public synchronized void saveNotifications(NotificationMap map)
    {
        SQLiteDatabase dbWrite = db;
        // One timestamp is shared by the whole batch, so every notification saved in one call gets
        // the same creation_date.
        long timestamp = System.currentTimeMillis() / 1000;
        boolean trace = NotificationsManager.isSdkInitializing();
        for (int i : map.keySet())
            for (NotificationItem notification : map.get(i))
            {
                ContentValues values = new ContentValues();
                values.put("af_id", notification.notificationId);
                values.put("read", notification.read);
                values.put("type", notification.type);
                values.put("metadata", notification.metadata);
                values.put("creation_date", timestamp);
                values.put("release_date", notification.releaseDate);
                values.put("expiration_date", notification.expirationDate);
                values.put("priority", notification.priority);
                values.put("printCount", notification.printCount);
                values.put("lastPrinted", notification.lastPrinted);
                try
                {
                    long id = dbWrite.insertOrThrow("af_notifications", null, values);
                    if (trace) Log.i("af_db", "Added notification " + notification.notificationId + ": "
                            + id);
                }
                catch (SQLException e)
                {
                    int nbUpdated = dbWrite.update("af_notifications", values, String.format(Locale.US,
                            "%s=%d", "af_id", notification.notificationId), null);
                    if (trace) Log.i("af_db", "Updated notification " + notification.notificationId + ": "
                            + nbUpdated);
                }
            }
    }

    /**
     * Ajouter un evenement a la liste
     *
     * @param notification Notification associee a l'evenement. Peut etre vide
     * @param eventName nom de l'evenement
     */
    public synchronized void addEvent(NotificationItem notification, String eventName)
    {
        SQLiteDatabase dbWrite = db;
        ContentValues values = new ContentValues();
        // A null notification is allowed: af_id and target_appid are then stored as NULL.
        values.put("af_id", notification != null ? notification.notificationId : null);
        values.put("event", eventName);
        values.put("target_appid", notification != null ? notification.targetAppId : null);
        values.put("creation_date", System.currentTimeMillis() / 1000);
        try
        {
            // Unlike insertOrThrow, insert returns -1 on an SQL error instead of throwing, and
            // that shows in the trace as id #-1.
            long id = dbWrite.insert("af_events", "id", values);
            if (NotificationsManager.isSdkInitializing()) Log.i("af_db", "Added Event " + (eventName == null ? "null" : eventName) + ", id #"
                    + id);
        }
        catch (RuntimeException e)
        {
            Log.e("af_db", "", e);
        }
    }

    /**
     * Supprimer tous les evenements enregistres dans la base de donnees
     */
    public synchronized void clearEvents()
    {
        SQLiteDatabase dbWrite = db;
        // The "1" clause matches every row, and delete returns how many rows were removed.
        int nbRemoved = dbWrite.delete("af_events", "1", null);
        if (NotificationsManager.isSdkInitializing())
        {
            Log.i("af_db", "[sql] DELETE FROM \"af_events\"");
            Log.i("af_db", "[" + nbRemoved + "] rows were removed");
        }
    }
}
