/*
 * Stores a per-chapter integer flag in the local SQLite table ch_co, encrypting the value before
 * writing it and decrypting it when reading. One shared instance, created on the first getInstance
 * call, owns the database helper.
 */
package com.cyvilix.mangawave.functions.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvilix.mangawave.encryption.DecryptionHelper;
import com.cyvilix.mangawave.encryption.EncryptionHelper;
import com.cyvilix.mangawave.ui.sqldb.ChapterDbHelper;

public class UnChapters {

    public static final String TABLE_NAME = "ch_co";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNLOCKED = "value";

    private final ChapterDbHelper dbHelper;
    /**
     * volatile plus the double check in getInstance lets threads create one instance without
     * locking on every call. The first caller's context is kept for the instance's lifetime.
     */
    private volatile static UnChapters instance;

    private UnChapters(Context context) {
        dbHelper = new ChapterDbHelper(context);
    }

    public static UnChapters getInstance(Context context) {
        if (instance == null) {
            synchronized (UnChapters.class) {
                if (instance == null) {
                    instance = new UnChapters(context);
                }
            }
        }
        return instance;
    }

    public void setChapter(String idCh, int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, idCh);
        // The integer is stored as encrypted text, so it can only be read back through
        // DecryptionHelper.
        values.put(COLUMN_UNLOCKED, EncryptionHelper.encrypt(String.valueOf(type)));

        // Insert or replace row
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int getChapter(String idCh) {
        int v = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String[] selectionArgs = {idCh};
        try (Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_UNLOCKED}, COLUMN_ID + " = ?", selectionArgs, null, null, null)) {
            // With no row for the id, the result is 0. Otherwise, the decrypted text is parsed
            // with Integer.parseInt, which throws NumberFormatException if that text is not an
            // integer.
            if (!cursor.moveToFirst()) return v;
            String value = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_UNLOCKED));
            v = Integer.parseInt(DecryptionHelper.decrypt(value));
        }
        return v;
    }

}
