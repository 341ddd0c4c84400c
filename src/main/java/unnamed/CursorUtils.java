package unnamed;

import android.database.Cursor;

/** Closes a cursor that may be null or already closed. */
public class CursorUtils {
    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void closeQuietly(Cursor cursor) {
        try {
            close(cursor);
        } catch (Exception ignored) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        close(cursor);
    }
}
