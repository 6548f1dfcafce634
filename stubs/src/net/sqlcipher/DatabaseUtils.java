// Stand-in for SQLCipher's net.sqlcipher.DatabaseUtils (android-database-sqlcipher): the real AAR
// ships only Android native libraries, which do not load on a Robolectric device. Works on the
// stand-in SQLiteDatabase, which uses Android's own SQLite (no encryption).
package net.sqlcipher;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        try (Cursor cursor = db.rawQuery("select count(*) from " + table, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }
}
