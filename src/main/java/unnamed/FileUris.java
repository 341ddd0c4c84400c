/*
 * Turns a File into a content Uri through androidx FileProvider and prepares an Intent to hand
 * that file to another app. The authority is always the app's package name followed by
 * getAuthoritySuffix(). getUri and buildUri give the same result, and prepareIntent uses getUri to
 * fill the intent's data and type and to add the read grant. The file must lie under a path the
 * FileProvider for that authority is set up to share; otherwise getUriForFile throws
 * IllegalArgumentException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUris
{
    public static String getAuthoritySuffix() {
        return ".android7.fileprovider";
    }
    
    public static Uri getUri(final Context context, final File file) {
        return buildUri(context, file);
    }
    
    public static Uri buildUri(final Context context, final File file) {
        // For a package named a.b the authority is a.b.android7.fileprovider, so it must match the
        // authority declared for the FileProvider.
        return FileProvider.getUriForFile(context, context.getPackageName() + getAuthoritySuffix(), file);
    }
    
    public static void prepareIntent(final Context context, final Intent intent, final String type, final File file, final boolean writable) {
        // Data and type are set in one call because Intent.setType on its own would clear data set
        // earlier.
        intent.setDataAndType(getUri(context, file), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (writable) {
            // Grants write access too, but only when writable is true.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
