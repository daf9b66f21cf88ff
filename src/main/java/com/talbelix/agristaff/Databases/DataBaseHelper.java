/*
 * Keeps two SQLite tables: records, filled one RecordModel at a time and read back as a cursor
 * sorted by a chosen column, and history, title and description pairs read back in insertion
 * order. SQLiteOpenHelper opens the database on the first get call, and that is when onCreate
 * makes both tables. Neither table has a key, so inserting the same record twice stores it twice;
 * replacing the records means emptying the table first.
 */
package com.talbelix.agristaff.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talbelix.agristaff.ModelClasses.RecordModel;

/**
 * Local copy of the contact records, and the notification history for offline use.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "agristaff.db";
    private static final String RECORDS = "records";
    private static final String HISTORY = "history";

    public DataBaseHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the version would leave the existing tables
        // as they are.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user1 holds phone 4, user2 the fax and user3 the position.
        db.execSQL("CREATE TABLE " + RECORDS + " (id TEXT, name TEXT, phone1 TEXT, phone2 TEXT, phone3 TEXT, "
                + "user1 TEXT, user2 TEXT, user3 TEXT, category_id TEXT, contact_type TEXT, address TEXT, email TEXT)");
        // The columns are named name and number but hold a notification's title and description,
        // as addToHistory shows.
        db.execSQL("CREATE TABLE " + HISTORY + " (name TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Copies each model field into its column, with phone 4, fax and position going to user1,
     * user2 and user3; null fields are stored as SQL NULL.
     */
    public void addToRecords(RecordModel model) {
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("name", model.getName());
        values.put("phone1", model.getPhone_1());
        values.put("phone2", model.getPhone_2());
        values.put("phone3", model.getPhone_3());
        values.put("user1", model.getPhone_4());
        values.put("user2", model.getFax());
        values.put("user3", model.getPosition());
        values.put("category_id", model.getCategory());
        values.put("contact_type", model.getContact_type());
        values.put("address", model.getAddress());
        values.put("email", model.getEmail());
        getWritableDatabase().insert(RECORDS, null, values);
    }

    public void emptyRecords() {
        getWritableDatabase().delete(RECORDS, null, null);
    }

    /**
     * Every record, ordered by the given column without regard to case.
     */
    public Cursor getRecords(String column) {
        // The column name goes straight into ORDER BY, so it must be a real column. "name" gives
        // ORDER BY name COLLATE NOCASE, which places a lowercase name among the capitalized ones
        // by its letters rather than after them. The caller closes the cursor.
        return getReadableDatabase().query(RECORDS, null, null, null, null, null, column + " COLLATE NOCASE");
    }

    public long countRecords() {
        // Counts rows through DatabaseUtils; zero means nothing has been stored yet.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), RECORDS);
    }

    public void addToHistory(String title, String description) {
        ContentValues values = new ContentValues();
        values.put("name", title);
        values.put("number", description);
        getWritableDatabase().insert(HISTORY, null, values);
    }

    public void emptyHistory() {
        getWritableDatabase().delete(HISTORY, null, null);
    }

    public Cursor getHistory() {
        // Ordered by rowid, which is insertion order, so the oldest entry comes first; the caller
        // closes the cursor.
        return getReadableDatabase().query(HISTORY, null, null, null, null, null, "rowid");
    }
}
