/*
 * Groups static wrappers over Okio's factory methods for sinks, sources, buffered wrappers and a
 * zip file system. Each wrapper keeps no state of its own.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;
import okio.Sink;
import okio.Source;

/**
 * Static entry points for creating sinks and sources.
 */
public final class OkioKt {
  /**
   * Every method here forwards its arguments unchanged to OkioBuffers or Okio. Results and
   * exceptions come from there.
   */
  public static final Sink blackholeSink() {
    return Okio.blackhole();
  }

  public static final BufferedSink buffer(Sink receiver) {
    return Okio.buffer(receiver);
  }

  public static final BufferedSource buffer(Source receiver) {
    return Okio.buffer(receiver);
  }

  public static final FileSystem timeout(FileSystem receiver,
      Path path) throws IOException {
    // Returns the file system that Okio.openZip opens over the zip archive at path within
    // receiver.
    return Okio.openZip(receiver, path);
  }

  public static final boolean isAndroidGetsocknameError(AssertionError receiver) {
    return Okio.isAndroidGetsocknameError(receiver);
  }

  public static final Sink appendingSink(File receiver)
      throws FileNotFoundException {
    // Writes go to the end of the existing file instead of replacing its contents.
    return Okio.appendingSink(receiver);
  }

  public static final Sink sink(File receiver) throws FileNotFoundException {
    return Okio.sink(receiver);
  }

  /**
   * For example, mask 1 with append true opens for overwrite because the default wins, while mask
   * 0 with append true opens for append. marker is not read.
   */
  public static Sink sink$default(File receiver, boolean append, int mask, Object marker)
      throws FileNotFoundException {
    // Bit 0 of mask set means append was left out and takes its default, false.
    return Okio.sink(receiver, (mask & 1) == 0 && append);
  }

  public static final Sink sink(File receiver, boolean append)
      throws FileNotFoundException {
    return Okio.sink(receiver, append);
  }

  public static final Sink sink(OutputStream receiver) {
    return Okio.sink(receiver);
  }

  public static final Sink sink(Socket receiver) throws IOException {
    // Socket sinks and sources throw IOException when the socket's stream cannot be obtained.
    return Okio.sink(receiver);
  }

  public static final Source source(File receiver) throws FileNotFoundException {
    return Okio.source(receiver);
  }

  public static final Source source(InputStream receiver) {
    return Okio.source(receiver);
  }

  public static final Source source(Socket receiver) throws IOException {
    return Okio.source(receiver);
  }
}
