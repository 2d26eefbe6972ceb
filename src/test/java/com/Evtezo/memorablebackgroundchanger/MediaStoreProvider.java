/*
 * Keeps image rows in an in-memory SQLite table and ties each row to a file under external
 * storage, so content URIs handed out on insert can later be queried and opened. insert fills
 * _data and date_added from the caller's values. query narrows to one row when the URI ends in a
 * numeric id. openFile runs that same query to find the path and creates parent folders before
 * opening. onCreate must run first because it creates the table; getType, delete and update do
 * nothing.
 */
package com.Evtezo.memorablebackgroundchanger;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The host's MediaStore images provider, which Robolectric lacks: rows in SQLite, each image a file
 * under external storage at its relative path, as the device keeps them.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, _data TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Any type other than image/png, including a missing one, gets .jpg; e.g. relative_path
        // Pictures/x, name x and image/png give Pictures/x/x.png under external storage.
        String extension = "image/png".equals(values.getAsString("mime_type")) ? ".png" : ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(),
                values.getAsString("relative_path") + "/" + values.getAsString("_display_name") + extension);
        row.put("_data", file.getPath());
        // Seconds rather than milliseconds, as MediaStore's date_added column holds.
        row.put("date_added", System.currentTimeMillis() / 1000);
        // The new row id is appended to the URI, so query and openFile can later find this row by
        // the URI's last segment.
        return ContentUris.withAppendedId(uri, db.insert("images", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().contains("thumbnails")) return null; // no thumbnails kept
        // A URI ending in digits, such as .../media/5, replaces any selection the caller passed
        // with that id; a collection URI keeps the caller's selection.
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{"_data"}, null, null, null)) {
            // No row for the id means there is no path to open, e.g. id 99 when only row 1 exists.
            if (!cursor.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(cursor.getString(0));
            // The relative path's folders may not exist yet; creating them lets a write mode
            // create the file.
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
