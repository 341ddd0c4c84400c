/*
 * Compresses a string with GZIP and returns the result as Base64 text, and reverses that in
 * unGzip, with no state shared between calls. The text-to-byte steps use the platform default
 * charset. Null or empty input, and any input that fails with an IOException, come back unchanged,
 * so a caller cannot tell a failure from a pass-through.
 */
package com.melvivan.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {
  private ZipUtils() {
  }

  /**
   * 压缩数据
   */
  public static String gzip(String data) {
    if (data == null || data.length() == 0) {
      return data;
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream gzip = null;
    try {
      gzip = new GZIPOutputStream(out);
      byte[] dataBys = data.getBytes();
      gzip.write(dataBys, 0, dataBys.length);
      // finish() writes the GZIP trailer into out; without it toByteArray() would hold an
      // incomplete stream that unGzip cannot read to the end.
      gzip.finish();
      String compressedStr = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
      return compressedStr;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (gzip != null) {
        try {
          gzip.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached only after an IOException, so the caller gets the uncompressed input back.
    return data;
  }

  /**
   * 解压数据
   */
  public static String unGzip(String data) {
    if (data == null || data.length() == 0) {
      return data;
    }

    GZIPInputStream unzip = null;
    try {
      byte[] compressed = Base64.decode(data, Base64.NO_WRAP);

      ByteArrayInputStream in = new ByteArrayInputStream(compressed);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int offset = -1;
      unzip = new GZIPInputStream(in);

      // Copies the inflated bytes in chunks of at most 1024 until read returns -1 at the end of
      // the stream.
      while ((offset = unzip.read(buffer)) != -1) {
        out.write(buffer, 0, offset);
      }

      String decompressed = new String(out.toByteArray());
      return decompressed;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (unzip != null) {
        try {
          unzip.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached when the decoded bytes are not valid GZIP, so the input text is returned as it was.
    return data;
  }
}
