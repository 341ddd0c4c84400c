/*
 * Writes audio from an AudioSourceProvider into a file. The constructor opens a FileOutputStream
 * on the file, and writeTask hands that stream to the source at background thread priority.
 * release tears down the recorder, then the stream, then the single-thread executor held by the
 * task.
 */
package unnamed;

import android.media.AudioRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class  StreamWriterTask implements Releasable {

    public final ExecutorService executor;
    public final AudioSourceProvider source;
    public final File file;
    public OutputStream output;


    /**
     * Reads the stream through getOutput when it runs, so it uses whatever output holds at that
     * moment; an IOException from the source is printed and ends the task without being rethrown.
     */
    public final Runnable writeTask = new Runnable() {
        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            try {
                source.writeTo(getOutput(StreamWriterTask.this));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    } ;

    public StreamWriterTask(AudioSourceProvider source, File file) {
        this.source = source;
        this.file = file;
        // With a null file no stream is opened, and output stays null.
        if (file != null) {
            this.output = openOutput(file);
        }
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static OutputStream getOutput(StreamWriterTask task) {
        return task.output;
    }

    /**
     * A file that cannot be opened is logged by name and yields null; a null file is passed to
     * RuntimeExceptionThrower instead.
     */
    public final OutputStream openOutput(File file) {
        OutputStream fileStream = null;
        if (file != null) {
            try {
                fileStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                ErrorLogger.log("could not build OutputStream from this file", file.getName(), e);
            }
        } else {
            RuntimeExceptionThrower.throwRuntime("file is null !");
        }
        return fileStream;
    }

    /**
     * Order: release the recorder behind the source, then close the stream, then shut down the
     * executor, which finishes work already submitted but accepts no new tasks; the first two
     * steps are skipped when their object is null.
     */
    @Override
    public void release() {
        AudioRecordWrapper sourceWrapper = source.source();
        if (sourceWrapper != null) {
            AudioRecord audioRecord = sourceWrapper.getAudioRecord();
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        executor.shutdown();
    }
}
