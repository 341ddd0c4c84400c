package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Static entry points for creating sinks and sources.
 */
public final class OkioKt {
  /**
   * Every method here forwards its arguments unchanged to OkioBuffers or OkioPlatform. Results and
   * exceptions come from there.
   */
  public static final Sink blackholeSink() {
    return OkioBuffers.blackholeSink();
  }

  public static final BufferedSink buffer(Sink receiver) {
    return OkioBuffers.buffer(receiver);
  }

  public static final BufferedSource buffer(Source receiver) {
    return OkioBuffers.buffer(receiver);
  }

  public static final StorageSystem timeout(StorageSystem receiver,
      StoragePath path) throws IOException {
    return OkioPlatform.timeout(receiver, path);
  }

  public static final boolean isAndroidGetsocknameError(AssertionError receiver) {
    return OkioPlatform.isAndroidGetsocknameError(receiver);
  }

  public static final Sink appendingSink(File receiver)
      throws FileNotFoundException {
    return OkioPlatform.appendingSink(receiver);
  }

  /**
   * Forwards to its own OkioPlatform overload rather than to sink(receiver, false).
   */
  public static final Sink sink(File receiver) throws FileNotFoundException {
    return OkioPlatform.sink(receiver);
  }

  /**
   * mask and marker are passed through as given; this class does not read them.
   */
  public static Sink sink$default(File receiver, boolean append, int mask, Object marker)
      throws FileNotFoundException {
    return OkioPlatform.sink$default(receiver, append, mask, marker);
  }

  public static final Sink sink(File receiver, boolean append)
      throws FileNotFoundException {
    return OkioPlatform.sink(receiver, append);
  }

  public static final Sink sink(OutputStream receiver) {
    return OkioPlatform.sink(receiver);
  }

  public static final Sink sink(Socket receiver) throws IOException {
    return OkioPlatform.sink(receiver);
  }

  public static final Source source(File receiver) throws FileNotFoundException {
    return OkioPlatform.source(receiver);
  }

  public static final Source source(InputStream receiver) {
    return OkioPlatform.source(receiver);
  }

  public static final Source source(Socket receiver) throws IOException {
    return OkioPlatform.source(receiver);
  }
}
