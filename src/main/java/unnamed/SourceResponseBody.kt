/*
 * Body over a BufferedSource: each write drains the source to exhaustion into a sink or file, so
 * later writes get nothing more.
 */
package unnamed

import unnamed.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import okio.use

@JvmInline
internal value class SourceResponseBody(val source: BufferedSource) : WritableBody {

    override suspend fun writeTo(sink: BufferedSink) {
        source.readAll(sink)
    }

    override suspend fun writeResponse(fileSystem: FileSystem, path: Path) {
        fileSystem.sink(path)
            .buffer()
            .use { source.readAll(it) }
    }

    override fun close() {
        source.close()
    }
}
