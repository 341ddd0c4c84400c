/*
 * Delegates every stream call to a wrapped stream and records the last IOException thrown by a
 * read or skip, which getException returns. obtain takes an instance from a shared pool when one
 * is available, and release returns it after clearing the wrapped stream and the stored exception.
 * Pool access is synchronized on the queue. A released instance has no wrapped stream, so calls on
 * it fail until obtain sets one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/** An {@link java.io.InputStream} that can be recycled to prevent re-allocating wrappers. */
public final class RecyclableInputStream extends InputStream {
  public static final Queue<RecyclableInputStream> POOL = Utils.createQueue(0);
  public InputStream wrapped;
  public IOException exception;

  public IOException getException() {
    return exception;
  }

  /**
   * The poll happens under the lock. When the pool is empty, a fresh instance is allocated outside
   * the lock.
   */
  public static RecyclableInputStream obtain(InputStream inputStream) {
    RecyclableInputStream result;
    synchronized (POOL) {
      result = POOL.poll();
    }
    if (result == null) {
      result = new RecyclableInputStream();
    }
    result.setStream(inputStream);
    return result;
  }

  public RecyclableInputStream() {}

  public void setStream(InputStream inputStream) {
    this.wrapped = inputStream;
  }

  @Override
  public int available() throws IOException {
    return wrapped.available();
  }

  @Override
  public void mark(int readLimit) {
    wrapped.mark(readLimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public int read() throws IOException {
    try {
      return wrapped.read();
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    try {
      return wrapped.read(buffer);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    try {
      return wrapped.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  @Override
  public long skip(long byteCount) throws IOException {
    try {
      return wrapped.skip(byteCount);
    } catch (IOException e) {
      exception = e;
      throw e;
    }
  }

  /**
   * Closing only closes the wrapped stream; putting the instance back in the pool takes a separate
   * release call.
   */
  @Override
  public void close() throws IOException {
    wrapped.close();
  }

  public void release() {
    exception = null;
    wrapped = null;
    synchronized (POOL) {
      POOL.offer(this);
    }
  }
}
