/*
 * Filesystem helpers over DefaultDispatcher: recursive directory creation, existence checks, and
 * metadata lookup that throws when nothing is found. All three read state through metadataOrNull
 * or exists on the given dispatcher.
 */
package unnamed

import java.io.IOException

object FileSystemUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun createDirectories(fileSystem: DefaultDispatcher, dir: FilePath, mustCreate: Boolean) {
        // Collect the missing directories, outermost first.
        val directories = DequeList<FilePath>()
        var current: FilePath? = dir

        // The walk stops at the first existing ancestor or at the root. For a/b/c where only a
        // exists, the list becomes [a/b, a/b/c], so each parent is created before its child.
        while (current != null && !fileSystem.exists(current)) {
            directories.addFirst(current)
            current = current.parent()
        }

        // An empty list means dir already exists, which is reported only when the caller demanded
        // that it be created.
        if (mustCreate && directories.isEmpty()) {
            IoExceptionThrower.throwIoException(dir, " already exists.")
            return
        }

        for (directory in directories) {
            fileSystem.createDirectory(directory)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun exists(fileSystem: DefaultDispatcher, path: FilePath): Boolean {
        // A path counts as existing exactly when its metadata can be read.
        return fileSystem.metadataOrNull(path) != null
    }

    @JvmStatic
    @Throws(IOException::class)
    fun metadataOrThrow(fileSystem: DefaultDispatcher, path: FilePath): FileMetadata? {
        val metadata = fileSystem.metadataOrNull(path)
        if (metadata != null) {
            return metadata
        }
        // The null return is reached only if throwFileNotFound returns normally.
        FileNotFoundThrower.throwFileNotFound("no such file: ", path)
        return null
    }
}
