/*
 * Buffered output stream whose byte buffer is borrowed from a pool, 64 KiB by default, and
 * returned on release. Writes fill the buffer, and it is written to the wrapped stream when full
 * or on flush. close flushes, closes the wrapped stream and then gives the buffer back.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferedOutputStream extends OutputStream {
   public int count;
   public final OutputStream out;
   public BufferPool pool;
   public byte[] buffer;

   public PooledBufferedOutputStream(OutputStream outputStream, BufferPool pool) {
      this(outputStream, pool, 0x10000);
   }

   public PooledBufferedOutputStream(OutputStream outputStream, BufferPool pool, int bufferSize) {
      this.out = outputStream;
      this.pool = pool;
      this.buffer = pool.get(bufferSize, byte[].class);
   }

   public final void flushBuffer() throws IOException {
      if(this.count > 0) {
         this.out.write(this.buffer, 0, this.count);
         this.count = 0;
      }
   }

   public final void flushIfFull() throws IOException {
      if(this.count == this.buffer.length) {
         this.flushBuffer();
      }
   }

   public final void release() {
      // Nulling the field means a second release cannot put the same array into the pool twice.
      if(this.buffer != null) {
         this.pool.put(this.buffer);
         this.buffer = null;
      }
   }

   @Override
   public void close() throws IOException {
      try {
         this.flush();
      } finally {
         this.out.close();
      }

      // release runs only if flush and close both succeed; when either throws, the buffer is kept.
      this.release();
   }

   @Override
   public void flush() throws IOException {
      this.flushBuffer();
      this.out.flush();
   }

   @Override
   public void write(int oneByte) throws IOException {
      this.buffer[this.count++] = (byte)oneByte;
      this.flushIfFull();
   }

   @Override
   public void write(byte[] buffer) throws IOException {
      this.write(buffer, 0, buffer.length);
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws IOException {
      int writeOffset = 0;

      do {
         int writeLen = length - writeOffset;
         int writeOffsetTotal = offset + writeOffset;
         // With nothing buffered, a chunk of at least one buffer length skips the copy; e.g. 100
         // KiB on an empty 64 KiB buffer goes out in one call.
         if(this.count == 0 && writeLen >= this.buffer.length) {
            this.out.write(buffer, writeOffsetTotal, writeLen);
            return;
         }

         // Otherwise it copies what fits; e.g. count 60000 with 10000 bytes left copies 5536,
         // flushes the full buffer, then loops for the other 4464.
         int neededBytes = Math.min(writeLen, this.buffer.length - this.count);
         System.arraycopy(buffer, writeOffsetTotal, this.buffer, this.count, neededBytes);
         this.count += neededBytes;
         writeOffset += neededBytes;
         this.flushIfFull();
      } while(writeOffset < length);

   }
}
