package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs the voice assistant's local queries off the main thread and hands the answer back on it;
 * cancelAll drops every query still running, so a finished turn hears no late answer.
 */
class CancelableJobs {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val jobs = mutableListOf<Future<*>>()

    @Synchronized
    fun execute(command: LocalVoiceCommand, useEnglish: Boolean, callback: CommandExecutionCallback) {
        jobs.add(executor.submit {
            val reply = command.query(useEnglish)
            if (Thread.currentThread().isInterrupted) return@submit
            mainHandler.post {
                if (reply.isNullOrEmpty()) callback.onEmpty() else callback.onResult(reply)
            }
        })
    }

    @Synchronized
    fun cancelAll() {
        jobs.forEach { it.cancel(true) }
        jobs.clear()
        mainHandler.removeCallbacksAndMessages(null)
    }
}
