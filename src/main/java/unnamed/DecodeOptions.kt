/*
 * Groups Coil decoding settings; by default every boolean is true, parallelism is 4 and EXIF
 * orientation uses RESPECT_PERFORMANCE.
 */
package unnamed

import coil.decode.ExifOrientationPolicy

class DecodeOptions(
    val allowHardware: Boolean = true,
    val allowInexact: Boolean = true,
    val allowPremultiplied: Boolean = true,
    val parallelism: Int = 4,
    val exifPolicy: ExifOrientationPolicy = ExifOrientationPolicy.RESPECT_PERFORMANCE,
)
