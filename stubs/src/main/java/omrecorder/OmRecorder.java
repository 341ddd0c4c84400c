/*
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): builds a PCM recorder that
 * runs the PullTransport on its own thread, writing to the file if one is given.
 */
package omrecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class OmRecorder {
    private OmRecorder() {
    }

    public static Recorder pcm(final PullTransport pullTransport, final File file) {
        return new Recorder() {
            private Thread thread;
            private OutputStream out;

            @Override
            public void startRecording() {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            out = file == null ? new java.io.ByteArrayOutputStream() {
                                @Override
                                public synchronized void write(byte[] b, int off, int len) {
                                }
                            } : new FileOutputStream(file);
                            pullTransport.start(out);
                        } catch (IOException | RuntimeException ignored) {
                        }
                    }
                }, "OmRecorder");
                thread.start();
            }

            @Override
            public void stopRecording() throws IOException {
                pullTransport.stop();
                if (out != null) out.close();
            }

            @Override
            public void release() {
                pullTransport.stop();
                thread = null;
            }
        };
    }
}
