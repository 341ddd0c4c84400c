/*
 * Wraps an OkHttp RequestBody so an upload reports its progress. writeTo routes the delegate's
 * bytes through a buffered CountingSink, which keeps a running byte total and reports it with the
 * body length to the listener.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import unnamed.BufferedSink;
import unnamed.ForwardingSink;
import unnamed.Okio;
import unnamed.Sink;

public class ProgressRequestBody extends RequestBody {

    public RequestBody delegate;
    public ProgressListener listener;
    public CountingSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            // -1 is OkHttp's value for an unknown length, so listeners may receive -1 as the
            // total.
            return -1;
        }

    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // 包装完成的BufferedSink
        this.sink = new CountingSink(sink);
        // A new CountingSink per writeTo restarts the count at zero whenever the body is written
        // again.
        BufferedSink bufferedSink = Okio.buffer(this.sink);

        // 写入
        delegate.writeTo(bufferedSink);
        // 刷新
        bufferedSink.flush();
    }

    /**
     * 重新定义的sink
     */
    public final class CountingSink extends ForwardingSink {
        public long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Counting follows a successful downstream write. For example, a 10000-byte body
            // written as 8192 and then 1808 bytes reports (8192, 10000) and then (10000, 10000).
            bytesWritten += byteCount;

            // 回调
            listener.onProgress(bytesWritten, contentLength());
        }
    }

    public interface ProgressListener {
        /**
         * 上传进度
         *
         * @param written 已读取
         * @param total   总大小
         */
        void onProgress(long written, long total);
    }


}
