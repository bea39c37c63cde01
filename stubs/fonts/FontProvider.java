// Stand-in for the system's font provider app: answers "query = ?" from a small table of its own.
package fonts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class FontProvider extends ContentProvider {
    private final SQLiteDatabase fonts = SQLiteDatabase.create(null);

    @Override
    public boolean onCreate() {
        // The table lacks the file_id and result_code columns of the fonts contract, so matching
        // rows give a weight but no font file.
        fonts.execSQL("CREATE TABLE fonts (_id INTEGER PRIMARY KEY, query TEXT, font_weight INTEGER)");
        fonts.execSQL("INSERT INTO fonts (query, font_weight) VALUES (?, ?), (?, ?), (?, ?)", new Object[] {"name=Serif", 400, "name=Serif", 700, "name=Mono", 400});
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Ignores the uri and returns every row matching the caller's selection, so selection
        // "query = ?" with "name=Serif" yields two rows, weights 400 and 700, where a font
        // provider would return font file rows.
        return fonts.query("fonts", projection, selection, selectionArgs, null, null, sortOrder);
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
