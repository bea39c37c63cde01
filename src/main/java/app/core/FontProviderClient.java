/*
 * Queries a content URI for rows with a projection and selection arguments, and releases the
 * client on close.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

public interface FontProviderClient {
    void close();

    Cursor query(Uri uri, String[] projection, String[] selectionArgs);
}
