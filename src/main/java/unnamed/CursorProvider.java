/*
 * Declares a single hook that returns a Cursor for a given content Uri.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface CursorProvider
{
    Cursor query(final Uri uri);
}
