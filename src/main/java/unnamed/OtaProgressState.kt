package unnamed

/**
 * Where a Pika firmware upgrade stands, for the upgrade screens' progress and debug lines.
 * Pika 2: packet index of total, status (0 prepare sent ... 7 complete, 8 not allowed), number of
 * files and the overall percent. Pika: files in all and still pending, the current file, its
 * queued commands, the packet index, and the last replies to the start and end commands.
 */
class OtaProgressState {
    var total = 0
    var index = 0
    var status = 0
    var fileCount = 0
    var percent = 0f
    var filePath: String? = null
    var pending = 0
    var commands = 0
    var lastResponse: String? = null
    var lastAckResponse: String? = null
}
