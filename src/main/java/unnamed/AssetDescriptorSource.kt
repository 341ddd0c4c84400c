/*
 * Pairs a data source with an asset file descriptor as an image source.
 */
package unnamed

import android.content.res.AssetFileDescriptor

class AssetDescriptorSource(
    val source: DataSource,
    val fileDescriptor: AssetFileDescriptor
) : ImageSource.Base()
