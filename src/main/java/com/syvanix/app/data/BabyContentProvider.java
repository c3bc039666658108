/*
 * Exposes the baby and events SQLite tables through content URIs. A static UriMatcher maps each
 * URI to a table name, and the database comes from a BabyDbHelper created once in onCreate. Each
 * operation resolves its table before touching the database and rejects unknown URIs with an
 * exception. Each write that the code counts as successful calls notifyChange on the same URI.
 * Query registers that URI on the cursors it returns, so those notifications reach observers of
 * the cursor.
 */
package com.syvanix.app.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves the baby and events tables under authority com.syvanix.app.db, which must match
 * BASE_URI in BabyContract.
 */
@SuppressWarnings("ConstantConditions")
public class BabyContentProvider extends ContentProvider {

    /**
     * Match codes returned by uriMatcher; any other URI matches as NO_MATCH and falls to a default
     * branch that throws.
     */
    private static final int BABY = 0;
    private static final int EVENT = 1;

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table paths are registered. A URI with an id appended, such as the one
        // insert returns, does not match either code.
        uriMatcher.addURI("com.syvanix.app.db", "baby", BABY);
        uriMatcher.addURI("com.syvanix.app.db", "events", EVENT);
    }

    private Context context;
    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Kept so each method can reach the ContentResolver for change notifications.
        context = getContext();
        dbHelper = new BabyDbHelper(context);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String tableName;
        switch (uriMatcher.match(uri)) {
            case BABY:
                tableName = "baby";
                break;
            case EVENT:
                tableName = "events";
                break;
            default:
                throw new IllegalArgumentException("uri not recognized!");
        }

        // Selection, arguments, projection and sort order pass straight through; grouping, having
        // and limit are always null.
        Cursor cursor = db.query(
                tableName,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                null);

        // Ties the cursor to the query URI, so a later notifyChange on that URI from insert,
        // delete or update tells its observers the data changed.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI, including unmatched ones, gets the same type string.
        return "com.syvanix.app.item";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName;

        switch (uriMatcher.match(uri)) {
            case BABY:
                tableName = "baby";
                break;
            case EVENT:
                tableName = "events";
                break;
            default:
                throw new IllegalArgumentException("uri not recognized!");
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With CONFLICT_IGNORE, a row that breaks a constraint is skipped and -1 is returned;
        // inserting a second row with an existing _id, for example, ends in the SQLException
        // below.
        long row = db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);

        if (row != -1) {
            context.getContentResolver().notifyChange(uri, null);
            // Appends the new row id, so row 12 in events yields the events URI followed by /12.
            return ContentUris.withAppendedId(uri, row);
        } else {
            throw new SQLException("insert with conflict!");
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int affectedRows;

        // Only events rows can be deleted; the baby URI is rejected like an unknown one.
        switch (uriMatcher.match(uri)) {
            case EVENT:
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // A null selection removes every event row, and the count removed is returned.
                affectedRows = db.delete("events", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("uri not recognized!");
        }

        if (affectedRows != -1) {
            context.getContentResolver().notifyChange(uri, null);
            return affectedRows;
        } else {
            throw new SQLException("Failed to delete event!");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the baby table can be updated; the events URI throws UnsupportedOperationException
        // rather than IllegalArgumentException.
        switch (uriMatcher.match(uri)) {
            case BABY:
                break; // OK
            default:
                throw new UnsupportedOperationException("Uri: " + uri + " update operation is unsupported");
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        int affectedRows = db.update("baby", values, selection, selectionArgs);

        if (affectedRows != -1) {
            context.getContentResolver().notifyChange(uri, null);
            return affectedRows;
        } else {
            throw new SQLException("update failed!");
        }
    }
}
