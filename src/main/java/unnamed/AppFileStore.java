/*
 * Resolves the app's private files directory from a required Context and creates it when absent;
 * ensureDirectory returns the directory when it already exists or mkdirs succeeds, and null
 * otherwise.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class AppFileStore {
    public final Context context;
    public AppFileStore(Context context) {
        if (context == null) {
            NullChecks.fail("Context must not be null");
            // If fail returns normally, throw null still raises a NullPointerException, so no
            // instance ever holds a null context.
            throw null;
        }
        this.context = context;
    }
    public File getDirectory() {
        return ensureDirectory(this.context.getFilesDir());
    }
    public File ensureDirectory(File dir) {
        if (dir == null) {
            a46.h().d("Twitter", "Null File");
            return null;
        } else if (dir.exists() || dir.mkdirs()) {
            return dir;
        } else {
            a46.h().w("Twitter", "Couldn't create file");
            return null;
        }
    }
}
