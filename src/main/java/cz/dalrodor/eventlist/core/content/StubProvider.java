/*
 * Meets the ContentProvider contract with no storage behind it: queries and type lookups yield
 * null, inserts yield no uri, deletes and updates report zero rows, and creation always succeeds.
 */
package cz.dalrodor.eventlist.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Empty provider for the sync authorities. The sync adapters need a provider per authority, but
 * the data lives in the ORMLite database, so every operation returns null or 0.
 */
public class StubProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Returning true reports a successful start; there is nothing to open or initialize.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Anything that queries this provider must be ready for a null cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
