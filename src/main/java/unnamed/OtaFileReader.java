/*
 * Supplies firmware image bytes in chunks for an update. init takes either a file path, which goes
 * to loadFile, or an in-memory byte array from the config. A file no larger than
 * SizeLimits.maxFileSize is read whole into otaData by a ReadFileTask; a larger one is opened as a
 * RandomAccessFile. Both run on one single-thread executor. readBuffer serves chunks from otaData
 * when it is present and from the file otherwise. Results go to the SuccessCallback, and failures
 * go through CallbackUtils.notifyFailure with numeric codes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OtaFileReader {
  /**
   * When this is non-null and non-empty, readBuffer uses it and ignores the file.
   */
  public byte[] otaData;
  /**
   * Single-threaded, so file loads and chunk reads run one at a time, in the order they are
   * submitted.
   */
  public ExecutorService executor;
  public final String tag;
  /**
   * Set only for large files. seek and read share one file pointer, so chunk reads go through the
   * executor one after another.
   */
  public RandomAccessFile randomAccessFile;

  public OtaFileReader() {
    super();
    Class<?> type = this.getClass();
    this.tag = type.getSimpleName();
  }

  public static String getTag(OtaFileReader reader) {
    return reader.tag;
  }

  public static byte[] setOtaData(OtaFileReader reader, byte[] data) {
    reader.otaData = data;
    return data;
  }

  /**
   * Parameter order is (len, offset), the reverse of readBuffer. A read that returns fewer bytes
   * than len, or -1 at end of file, is reported as error 16388 with offset, length and file size.
   * An IOException is reported as 20486.
   */
  public final void readFromFile(int len, int offset, SuccessCallback cb) {
    try {
      byte[] buffer = new byte[len];
      this.randomAccessFile.seek(((long)offset));
      int read = this.randomAccessFile.read(buffer);
      if(read != len) {
        long fileLength = this.randomAccessFile.length();
        Object[] args = new Object[4];
        args[0] = offset;
        args[1] = len;
        args[2] = read;
        args[3] = fileLength;
        String format = "Can not read file data by RandomAccessFile. offset = %d, len = %d, read data size = %d" +
          ", file data length = %d.";
        String method = "readOtaData";
        CallbackUtils.notifyFailure(this.tag, method, cb,
          ErrorFactory.withMessage(16388, CallbackUtils.format(format, args)));
      }
      else if(cb != null) {
        byte[] data = Arrays.copyOfRange(buffer, 0, read);
        cb.onSuccess(data);
      }
    }
    catch(IOException e) {
      String message = "Failed to read data. " + e.getMessage();
      CallbackUtils.notifyFailure(this.tag, "readOtaData", cb, ErrorFactory.withMessage(20486, message));
    }
  }

  /**
   * Closes any previously opened file first, ignoring close errors, so only one handle stays open.
   * Any failure while opening reports 20484.
   */
  public final void openFile(File file, SuccessCallback cb) {
    try {
      if(this.randomAccessFile != null) {
        try {
          this.randomAccessFile.close();
        }
        catch(IOException ignored) {
        }
      }
      this.randomAccessFile = new RandomAccessFile(file, "r");
      if(cb != null) {
        cb.onSuccess(Boolean.TRUE);
      }
      return;
    }
    catch(Exception e) {
      e.printStackTrace();
      CallbackUtils.notifyFailure(this.tag, "readFile", cb, ErrorFactory.fromCode(20484));
    }
  }

  public final void loadFile(String otaPath, SuccessCallback<Boolean> cb) {
    File file = new File(otaPath);
    // A missing path or a directory is reported synchronously on the caller's thread.
    if(!file.exists() || !file.isFile()) {
      CallbackUtils.notifyFailure(this.tag, "readFile", cb, ErrorFactory.fromCode(20484));
    }
    else {
      ExecutorService current = this.executor;
      // Recreates the executor after release() or on first use.
      if(current == null || current.isShutdown()) {
        this.executor = Executors.newSingleThreadExecutor();
      }

      // Files up to the size limit are read into memory, larger ones are read on demand.
      long fileLength = file.length();
      long maxSize = SizeLimits.maxFileSize;
      Executor target = this.executor;
      // Only files strictly larger than the limit stay on disk; a file exactly at the limit is
      // loaded into memory.
      if(fileLength > maxSize) {
        target.execute(() -> {
          this.openFile(file, cb);
        });
      }
      else {
        ReadFileTask task = new ReadFileTask(otaPath, new SuccessCallback<byte[]>() {
          @Override
          public void onFailure(ConnectError error) {
            String readerTag = OtaFileReader.getTag(OtaFileReader.this);
            CallbackUtils.notifyFailure(readerTag, "readFile", cb, error);
          }

          @Override
          public void onSuccess(byte[] data) {
            // The data is stored before success is reported, so a readBuffer call made from the
            // callback finds it.
            OtaFileReader.setOtaData(OtaFileReader.this, data);
            int length = data == null ? 0 : data.length;
            StringBuilder message = new StringBuilder("onSuccess, length = ");
            message.append(length);
            String readerTag = OtaFileReader.getTag(OtaFileReader.this);
            OtaLogger.debug(readerTag, "readFile", message.toString());
            if(cb != null) {
              cb.onSuccess(Boolean.TRUE);
            }
          }
        });
        target.execute(task);
      }
    }
  }

  /**
   * A null config gives 4097. A valid path takes precedence over in-memory data. An empty array
   * gives 20485. In-memory data reports success synchronously, while a path reports later from the
   * executor thread.
   */
  public void init(OtaConfig config, SuccessCallback<Boolean> cb) {
    if(config == null) {
      String message = "BluetoothOTAConfigure is null.";
      CallbackUtils.notifyFailure(this.tag, "init", cb, ErrorFactory.withMessage(4097, message));
    }
    else {
      String path = config.getFirmwareFilePath();
      String pathMessage = "ota file path : " + path;
      OtaLogger.info(this.tag, "init", pathMessage);
      if(FileUtils2.isValidPath(path)) {
        this.loadFile(path, cb);
      }
      else {
        byte[] data = config.getFirmwareFileData();
        if(data == null || data.length <= 0) {
          CallbackUtils.notifyFailure(this.tag, "init", cb, ErrorFactory.fromCode(20485));
        }
        else {
          this.otaData = data;
          String sizeMessage = "ota data size : " + data.length;
          OtaLogger.info(this.tag, "init", sizeMessage);
          if(cb != null) {
            cb.onSuccess(Boolean.TRUE);
          }
        }
      }
    }
  }

  public void readBuffer(int offset, int len, SuccessCallback<byte[]> cb) {
    if(offset >= 0 && len >= 0) {
      if(this.otaData != null && this.otaData.length > 0) {
        byte[] chunk = new byte[len];
        // Example with 100 bytes of data: offset 90 and len 20 ask for up to byte 110, so error
        // 16388 is reported. Offset 80 and len 20 copy bytes 80 to 99.
        if(offset + len > this.otaData.length) {
          String format = "Can not read file data by Buffer. offset = %d, len = %d, file data length = %d.";
          String method = "readOtaData";
          CallbackUtils.notifyFailure(this.tag, method, cb,
            ErrorFactory.withMessage(16388, CallbackUtils.format(format, offset, len, this.otaData.length)));
        }
        else {
          System.arraycopy(this.otaData, offset, chunk, 0, len);
          if(cb != null) {
            cb.onSuccess(chunk);
          }
        }
      }
      else if(this.randomAccessFile != null && this.executor != null && !this.executor.isShutdown()) {
        this.executor.execute(() -> {
          this.readFromFile(len, offset, cb);
        });
      }
      else {
        String method = "readOtaData";
        CallbackUtils.notifyFailure(this.tag, method, cb,
          ErrorFactory.withMessage(4097, CallbackUtils.format("Can not read file data. offset = %d, len = %d.", offset, len)));
      }
    }
    else {
      CallbackUtils.notifyFailure(this.tag, "readOtaData", cb,
        ErrorFactory.withMessage(4097, CallbackUtils.format("Can not read file data. offset = %d, len = %d.", offset, len)));
    }
  }

  public void release() {
    if(this.executor != null && !this.executor.isShutdown()) {
      // shutdownNow interrupts a running load or read. Setting the field to null makes loadFile
      // build a new executor.
      this.executor.shutdownNow();
      this.executor = null;
    }

    if(this.otaData != null) {
      this.otaData = null;
      System.gc();
    }

    if(this.randomAccessFile == null) {
      return;
    }

    try {
      this.randomAccessFile.close();
    }
    catch(IOException e) {
      e.printStackTrace();
      return;
    }
    finally {
      // The field is cleared even when close fails, so a later readBuffer reports failure instead
      // of using a closed file.
      this.randomAccessFile = null;
    }
  }
}
