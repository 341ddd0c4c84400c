/*
 * Content-URI loader that yields a ParcelFileDescriptor, with the resolver and URI held by the
 * ContentUriLoader base. openResource opens the URI as an AssetFileDescriptor and returns the
 * parcel descriptor inside it, and close closes that descriptor.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileDescriptorLoader extends ContentUriLoader<ParcelFileDescriptor> {

  public FileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
    super(contentResolver, uri);
  }

  @Override public Class<ParcelFileDescriptor> getResourceClass() {
    return ParcelFileDescriptor.class;
  }

  @Override public void close(ParcelFileDescriptor fileDescriptor) throws IOException {
    fileDescriptor.close();
  }

  @Override
  public ParcelFileDescriptor openResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
    // Mode "r" asks the resolver for read-only access.
    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
    ParcelFileDescriptor parcelFileDescriptor = null;
    if (assetFileDescriptor != null) {
      parcelFileDescriptor = assetFileDescriptor.getParcelFileDescriptor();
    } else {
      // A null result from the resolver goes to the not-found helper, and if that helper returns,
      // null is returned.
      FileNotFoundThrower.throwFileNotFound("FileDescriptor is null for: ", uri);
    }
    return parcelFileDescriptor;
  }
}
