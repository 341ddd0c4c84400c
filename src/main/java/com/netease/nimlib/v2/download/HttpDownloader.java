/*
 * Downloads a URL over HTTP into a local file, resuming from the existing file length with a Range
 * header and retrying with a fixed pause between attempts. A caller builds a DownloadRequest, gets
 * an HttpDownloader from create, and calls download; that unpacks the request into downloadFile,
 * which may swap in a high-availability URL and then runs downloadWithRetry. Each attempt goes
 * through downloadOnce into doDownload, which opens the connection, writes the body, reports
 * progress to the listener and records the outcome with DownloadReportManager and EventReporter.
 * The volatile cancelled flag is the only state shared with other threads; cancel makes the
 * running write loop stop after its current chunk.
 */
package com.netease.nimlib.v2.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nim.highavailable.HighAvailableTool;
import com.netease.nimlib.AccountCache;
import com.netease.nimlib.ClientConfig;
import com.netease.nimlib.log.SdkLog;
import com.netease.nimlib.log.core.tag.TagLog;
import com.netease.nimlib.log.desensitize.Desensitizer;
import com.netease.nimlib.net.http.ha.core.HaManager;
import com.netease.nimlib.net.http.util.FileUtil;
import com.netease.nimlib.net.http.util.HaUrlConverter;
import com.netease.nimlib.net.http.util.HttpUtil;
import com.netease.nimlib.plugin.interact.IV2ChatRoomInteract;
import com.netease.nimlib.plugin.interact.InteractRegistry;
import com.netease.nimlib.report.DownloadReportManager;
import com.netease.nimlib.report.EventReporter;
import com.netease.nimlib.report.model.DownloadChannel;
import com.netease.nimlib.report.model.RequestMethod;
import com.netease.nimlib.report.model.ResourceDownloadWay;
import com.netease.nimlib.report.model.ResultState;
import com.netease.nimlib.util.IdUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class HttpDownloader {
    /**
     * Set by cancel, possibly from another thread, and read after each chunk write; volatile so
     * the write loop sees the change. Nothing here resets it.
     */
    private volatile boolean cancelled;
    /**
     * When non-zero, the report account is looked up through the chat-room interact plugin instead
     * of AccountCache.
     */
    private int roomClientId;

    private HttpDownloader(int roomClientId) {
        this.roomClientId = roomClientId;
    }

    private static final long now() {
        return new Date().getTime();
    }

    public final void cancel() {
        cancelled = true;
    }

    /**
     * Blocks the calling thread for the whole download, including the pauses between retries.
     * Returns true on success and also when the download was cancelled.
     */
    public final boolean download(DownloadRequest request) {
        String url = DownloadRequest.getUrl(request);
        String backupUrl = DownloadRequest.getBackupUrl(request);
        String filePath = DownloadRequest.getFilePath(request);
        LoopPopups listener = DownloadRequest.getListener(request);
        long expectedSize = DownloadRequest.getExpectedSize(request);
        DownloadRequest.MediaType2 mediaType = DownloadRequest.getMediaType(request);
        boolean useDns = DownloadRequest.isUseDns(request);
        Map headers = DownloadRequest.getHeaders(request);
        int retryCount = DownloadRequest.getRetryCount(request);
        // The timeout value is used as the pause between attempts; the connection itself is set up
        // with fixed 30000 ms timeouts in doDownload.
        int timeOutMs = DownloadRequest.getTimeoutMs(request);
        DownloadChannel networkType = DownloadRequest.getNetworkType(request);
        return this.downloadFile(url, backupUrl, filePath, listener, expectedSize, mediaType, useDns, headers, retryCount, timeOutMs, networkType);
    }

    /**
     * Listener events use backupUrl when it is non-empty, otherwise originUrl, so the caller can
     * match callbacks to its own key.
     */
    private boolean downloadFile(String originUrl, String backupUrl, String path, LoopPopups loopPopups, long expectedSize, DownloadRequest.MediaType2 mediaType, boolean isDnsOpen, Map<String, String> headers, int maxNum, int userInterval, DownloadChannel downloadWay) {
        if(!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(path)) {
            String url = originUrl;
            String callbackUrl = originUrl;
            boolean isHaTransferUrl = false;
            // HaUrlConverter may return a different host URL; the flag records whether it did, so
            // a failure can be charged to the high-availability path.
            if(isDnsOpen) {
                // 是否支持高可用
                url = HaUrlConverter.convert(originUrl, backupUrl);
                isHaTransferUrl = !url.equals(originUrl);
            }

            if(!TextUtils.isEmpty(backupUrl)) {
                callbackUrl = backupUrl;
            }

            boolean ret = this.downloadWithRetry(url, callbackUrl, path, loopPopups, expectedSize, mediaType, headers, maxNum, userInterval, downloadWay);
            // Failure callbacks fire once, after all attempts have failed, not after each attempt.
            if(!ret) {
                if(loopPopups != null) {
                    // Expiry is checked on the original URL, not on the converted one, and takes
                    // priority over the generic failure callback.
                    if(DownloadUrlHelper.isExpired(originUrl)) {
                        loopPopups.onExpired(callbackUrl, "file is expire");
                    } else {
                        loopPopups.onFailed(callbackUrl, "");
                        if(isHaTransferUrl) {
                            HaManager.getInstance().onHaUrlFailed();
                        }
                    }
                }
            }

            return ret;
        } else {
            // Nothing is attempted or reported to DownloadReportManager in this case, only the
            // listener is told.
            if(loopPopups != null) {
                loopPopups.onFailed(originUrl, "url or file path is empty");
            }

            return false;
        }
    }

    /**
     * Runs retryCount + 1 attempts; with the Builder default of 3 that is four attempts, each
     * followed on failure by a sleep of time ms (5000 by default). Note that url and originUrl are
     * passed to downloadOnce in swapped order.
     */
    private boolean downloadWithRetry(String url, String originUrl, String path, LoopPopups loopPopups, long expectedSize, DownloadRequest.MediaType2 mediaType, Map<String, String> headers, int retryCount, int time, DownloadChannel downloadWay) {
        for(int i = 0; i < retryCount + 1; ++i) {
            // A cancelled attempt returns true, so cancellation also ends the retry loop.
            if(this.downloadOnce(i, originUrl, url, path, loopPopups, expectedSize, "", headers, downloadWay)) {
                return true;
            }

            SystemClock.sleep((long)time);
            SdkLog.warn("V2 HTTPDownload USUAL RETRY " + i);
        }

        return false;
    }

    private boolean downloadOnce(int i, String originUrl, String url, String path, LoopPopups loopPopups, long expectedSize, String contentType, Map<String, String> headers, DownloadChannel downloadWay) {
        // Always passes a null DNS result and an empty dnsIp, so doDownload takes its first
        // reporting branch and creates a fresh task id for every attempt.
        return this.doDownload(i, originUrl, url, path, loopPopups, expectedSize, "", headers, downloadWay, (Throwable) null, (HighAvailableTool.DnsResult) null, 0, "", (String) null);
    }

    /**
     * Makes one GET attempt and reports it as its own task. Returns true on success or
     * cancellation and false on any HTTP error, I/O error or path failure; every exit path goes
     * through the finally block that closes the stream, file and connection.
     */
    private boolean doDownload(int i, String originUrl, String url, String path, LoopPopups loopPopups, long expectedSize, String contentType, Map<String, String> headers, DownloadChannel downloadWay, Throwable lastException, HighAvailableTool.DnsResult lastDnsResult, int connectErrorCode, String dnsIp, String taskId) {
        SdkLog.info("V2 HTTPDownload GET URL " + Desensitizer.desensitize(url, ClientConfig.getOptions().logDesensitizationConfig) + " " + originUrl + " " + path + " " + expectedSize + " " + contentType + " " + lastException + " " + lastDnsResult);
        String top = AccountCache.getAccount();
        // If the interact plugin is not registered, the account from AccountCache is kept.
        if (0 != this.roomClientId) {
            IV2ChatRoomInteract interactor = (IV2ChatRoomInteract) InteractRegistry.getInstance().get(IV2ChatRoomInteract.class);
            if (null != interactor) {
                top = interactor.getAccountByRoomClientId(roomClientId);
            }
        }

        // Any channel other than FCS_NEXT is reported as the NOS download way.
        int downloadWayType = ResourceDownloadWay.kResourceDownlaodWayNOS.getValue();
        if (DownloadChannel.FCS_NEXT == downloadWay) {
            downloadWayType = ResourceDownloadWay.kResourceDownlaodWayFCSNext.getValue();
        }

        // With a DNS result, an existing taskId is reused and only the DNS IP is added to it;
        // without one, a new task id is always started.
        if (lastDnsResult == null) {
            taskId = "download_" + IdUtil.newId();
            DownloadReportManager.getInstance().startTask(top, taskId, url, downloadWayType, path, dnsIp);
            if (!TextUtils.isEmpty(dnsIp)) {
                TagLog.e("V2HTTPDownload", "lastDnsResult == null, but has dnsIp:" + dnsIp);
            }
        } else {
            if (taskId == null) {
                taskId = "download_" + IdUtil.newId();
                DownloadReportManager.getInstance().startTask(top, taskId, url, downloadWayType, path, dnsIp);
            }

            if (!TextUtils.isEmpty(dnsIp)) {
                DownloadReportManager.getInstance().setDnsIp(taskId, dnsIp);
            } else {
                TagLog.e("V2HTTPDownload", "lastDnsResult != null, but no dnsIp:" + lastDnsResult);
            }
        }
        // The retry index lets the report tie several tasks to attempts of one download.
        DownloadReportManager.getInstance().setRetryIndex(taskId, i);

        long start = now();
        SdkLog.info("V2 HTTPDownload STAT START " + start);
        if (loopPopups != null) {
            loopPopups.onStart(originUrl);
        }

        // Every path after this point ends the event through end, recordError or an early return.
        EventReporter.begin(taskId, downloadWay);

        // total is the expected full size (offset plus Content-Length) and count is the bytes
        // written during this attempt only; both feed setDownloadedSize on every exit.
        long total = 0;
        long count = 0;
        RandomAccessFile raf = null;
        HttpURLConnection connection = null;
        InputStream reqResults = null;
        String mimeType = null;
        String header = null;
        String u = url;

        try {
            // u starts as url so the catch block can still log and report a URL if resolving
            // throws.
            u = DownloadUrlHelper.resolveUrl(url);
            connection = HttpUtil.openConnection(u, "GET");
            if (headers != null) {
                HttpUtil.addHeaders(connection, headers);
            }

            // Connect and read timeouts are fixed at 30000 ms each, independent of the request
            // settings.
            HttpUtil.setup(connection, 30000, 30000, contentType, contentType);

            File file = new File(path);
            JSONObject requestHeader = HttpUtil.getRequestHeaders(connection);
            header = "";
            long offset = 0L;
            // A missing file means a fresh download: the file and its parent path are created
            // first and no Range header is sent.
            if (!file.exists()) {
                if (requestHeader != null) {
                    header = requestHeader.toString();
                }

                // ensureTargetPath reports its own failure, so this return needs no further
                // reporting here.
                if (!ensureTargetPath(taskId, u, header, path)) {
                    return false;
                }
            } else {
                // Resume case: for a 1000-byte file and expectedSize 5000 the header becomes
                // "bytes=1000-". An expectedSize of 0 or less (Builder default -1) skips the size
                // check and always resumes.
                offset = file.length();
                if (expectedSize <= 0L || offset < expectedSize) {
                    DownloadReportManager.getInstance().setRangeOffset(taskId, offset);
                    String value = "bytes=" + offset + "-";
                    connection.setRequestProperty("Range", value);
                    if (requestHeader != null) {
                        requestHeader.put("Range", value);
                    }

                    if (requestHeader != null) {
                        header = requestHeader.toString();
                    }

                    SdkLog.warn("HTTPDownload RANGE OFFSET " + offset);
                } else {
                    String reason = "V2 HTTPDownload FAILED MISMATCH OFFSET " + offset + " SIZE " + expectedSize;
                    SdkLog.warn(reason);
                    file.delete();

                    if (requestHeader != null) {
                        header = requestHeader.toString();
                    }

                    EventReporter.recordError(taskId, RequestMethod.kGet, u, 0, header, "downloadTargetPath = " + path, reason);
                    DownloadReportManager.getInstance().reportResult(taskId, ResultState.kFailed.getValue(), reason, 0, 699, null, header, null, lastException, lastDnsResult, connectErrorCode);
                    return false;
                }
            }

            // The request is sent here, after the Range header has been set.
            int responseCode = connection.getResponseCode();
            mimeType = HttpUtil.getMimeType(connection);
            if (responseCode == 200 || responseCode == 206) {
                reqResults = connection.getInputStream();
                // A 200 means the server ignored the Range header and sent the whole body, so
                // writing restarts at byte 0.
                if (responseCode == 200) {
                    offset = 0L;
                }

                if (loopPopups != null) {
                    loopPopups.onProgress(originUrl, offset);
                }

                long length = 0;
                try {
                    // For a 206 with offset 1000 and Content-Length 4000 this gives 5000. If the
                    // header is missing or not a number, total stays 0 and the listener is told 0.
                    total = offset + Long.parseLong(connection.getHeaderField("Content-Length"));
                    length = total;
                } catch (Exception ignored) {
                    // 没有有效的 Content-Length 时总长度按 0 处理
                }

                if (loopPopups != null) {
                    loopPopups.onTotalSize(originUrl, length);
                }

                byte[] buffer = new byte[4096];
                // Mode "rws" makes each write reach the storage device, content and metadata,
                // before write returns.
                raf = new RandomAccessFile(path, "rws");
                if (responseCode == 200) {
                    // Truncates any stale resumed content when the full body is being rewritten
                    // from the start.
                    raf.setLength(0L);
                }

                int readedBytesLength;
                // A read returning -1 marks the end of the body and ends the loop.
                while ((readedBytesLength = reqResults.read(buffer, 0, 4096)) > 0) {
                    raf.seek(offset);
                    raf.write(buffer, 0, readedBytesLength);
                    // Checked after the chunk is written but before offset and count grow, so the
                    // reported count leaves out that last chunk.
                    if (this.cancelled) {
                        raf.close();
                        raf = null;
                        EventReporter.end(taskId);
                        DownloadReportManager.getInstance().setDownloadedSize(taskId, count, total);
                        DownloadReportManager.getInstance().reportResult(taskId, ResultState.kAborted.getValue(), (String)null, 0, 600, null, null, null, lastException, lastDnsResult, connectErrorCode);
                        // Cancellation is reported as aborted with code 600 and returns true,
                        // which stops retries and skips both onSucceed and the failure callbacks.
                        return true;
                    }

                    offset += (long) readedBytesLength;
                    count += (long) readedBytesLength;
                    if (loopPopups != null) {
                        loopPopups.onProgress(originUrl, offset);
                    }
                }

                // Closed and nulled before the success callback so the finally block does not
                // close it again and the file is complete when listeners read it.
                raf.close();
                raf = null;
                if (loopPopups != null) {
                    loopPopups.onSucceed(originUrl);
                }

                DownloadReportManager.getInstance().setDownloadedSize(taskId, count, total);
                EventReporter.end(taskId);
                DownloadReportManager.getInstance().reportResult(taskId, ResultState.kSucceed.getValue(), null, responseCode, 0, null, header, mimeType, lastException, lastDnsResult, connectErrorCode);
                return true;
            }

            // 416 means the Range start is not valid for the server's copy; deleting the partial
            // file makes the next attempt download from scratch.
            if (responseCode == 416) {
                String reason = "V2 HTTPDownload FAILED REASON REQUESTED_RANGE_NOT_SATISFIABLE:" + HttpUtil.readAsString(connection.getErrorStream());
                SdkLog.warn(reason);
                FileUtil.delete(path);
                RequestMethod category = RequestMethod.kGet;
                EventReporter.recordError(taskId, category, u, responseCode, header, "downloadTargetPath = " + path, "HTTPDownload failed reason requested_range_not_satisfiable");
                DownloadReportManager.getInstance().setDownloadedSize(taskId, 0L, 0L);
                DownloadReportManager.getInstance().reportResult(taskId, ResultState.kFailed.getValue(), null, responseCode, 0, null, header, mimeType, lastException, lastDnsResult, connectErrorCode);
                return false;
            }

            String reason = HttpUtil.readAsString(connection.getErrorStream());
            Throwable t = new IllegalStateException(reason);
            String data = t.toString();
            // Code 799 is used when no valid HTTP status was obtained; any other error status is
            // reported with code 0 and the status itself.
            int errorCode = responseCode == 0 ? 799 : 0;
            SdkLog.warn("V2 HTTPDownload FAILED REASON: " + reason);
            DownloadReportManager.getInstance().setDownloadedSize(taskId, 0L, 0L);
            RequestMethod category = RequestMethod.kGet;
            EventReporter.recordError(taskId, category, u, responseCode, header, "downloadTargetPath = " + path, "HTTPDownload failed");
            DownloadReportManager.getInstance().reportResult(taskId, ResultState.kFailed.getValue(), reason, responseCode, errorCode, data, header, mimeType, lastException, lastDnsResult, connectErrorCode);
            return false;
        } catch (Exception ex) {
            SdkLog.warn("V2 HTTPDownload FAILED URL " + Desensitizer.desensitize(u, ClientConfig.getOptions().logDesensitizationConfig) + " EX " + ex.getMessage());
            String reason = ex.toString();
            EventReporter.recordError(taskId, RequestMethod.kGet, u, 0, header, "downloadTargetPath = " + path, "HTTPDownload exception = " + ex);
            DownloadReportManager.getInstance().setDownloadedSize(taskId, count, total);
            DownloadReportManager.getInstance().reportResult(taskId, ResultState.kFailed.getValue(), null, 0, 799, (String)reason, header, mimeType, lastException, lastDnsResult, connectErrorCode);
            return false;
        } finally {
            long end = now();
            SdkLog.info("V2 HTTPDownload STAT END " + end);
            SdkLog.info("V2 HTTPDownload STAT COST " + (end - start));
            HttpUtil.closeQuietly(reqResults);
            if (raf != null) {
                try {
                    raf.close();
                } catch (Throwable closeError) {
                    SdkLog.warn("V2 HTTPDownload FAILED CLOSE EX " + closeError.toString());
                }
            }

            if (connection != null) {
                connection.disconnect();
            }

        }
    }

    /**
     * Creates the target file and its parent path through FileUtil.ensureFile; a null result or
     * any Throwable is reported as a failure with code 10001 and returns false. Uses
     * reportBasicResult, which takes no DNS or retry details.
     */
    private boolean ensureTargetPath(String requestId, String url, String header, String path) {
        try {
            if (FileUtil.ensureFile(path) == null) {
                String reason = "V2HTTPDownload FAILED CREATE PATH " + path;
                SdkLog.warn(reason);
                EventReporter.recordError(requestId, RequestMethod.kGet, url, 0, header, "downloadTargetPath = " + path, reason);
                DownloadReportManager.getInstance().reportBasicResult(requestId, ResultState.kFailed.getValue(), reason, 0, 10001, (String)null, header, null);
                return false;
            } else {
                return true;
            }
        } catch (Throwable error) {
            String reason = "V2HTTPDownload FAILED CREATE PATH " + path + " EX " + error;
            TagLog.e("V2HTTPDownload", reason, error);
            DownloadReportManager.getInstance().reportBasicResult(requestId, ResultState.kFailed.getValue(), reason, 0, 10001, error.toString(), header, null);
            return false;
        }
    }

    /**
     * Pass 0 as roomClientId to report downloads under the main account.
     */
    public static final HttpDownloader create(int roomClientId) {
        return new HttpDownloader(roomClientId);
    }

    /**
     * Holds the settings of one download. The fields are set only by the constructor and read
     * through the static getters, which take the request as an argument.
     */
    public static class DownloadRequest {
        private String url;
        private String filePath;
        private LoopPopups listener;
        private long expectedSize;
        private DownloadRequest.MediaType2 mediaType;
        private String backupUrl;
        private final boolean useDns;
        private final Map<String, String> headers;
        private final int retryCount;
        private final int timeoutMs;
        private final DownloadChannel networkType;

        /**
         * Reached only through Builder.build, so every request carries the Builder defaults for
         * settings the Builder cannot change.
         */
        private DownloadRequest(String url, String backupUrl, String filePath, boolean useDns, long expectedSize, DownloadRequest.MediaType2 mediaType, Map<String, String> headers, int retryCount, int timeoutMs, LoopPopups listener, DownloadChannel networkType) {
            this.url = url;
            this.filePath = filePath;
            this.listener = listener;
            this.expectedSize = expectedSize;
            this.mediaType = mediaType;
            this.backupUrl = backupUrl;
            this.useDns = useDns;
            this.headers = headers;
            this.retryCount = retryCount;
            this.timeoutMs = timeoutMs;
            this.networkType = networkType;
        }

        public static String getUrl(DownloadRequest request) {
            return request.url;
        }

        public static String getBackupUrl(DownloadRequest request) {
            return request.backupUrl;
        }

        public static String getFilePath(DownloadRequest request) {
            return request.filePath;
        }

        public static LoopPopups getListener(DownloadRequest request) {
            return request.listener;
        }

        public static long getExpectedSize(DownloadRequest request) {
            return request.expectedSize;
        }

        public static DownloadRequest.MediaType2 getMediaType(DownloadRequest request) {
            return request.mediaType;
        }

        public static boolean isUseDns(DownloadRequest request) {
            return request.useDns;
        }

        public static Map getHeaders(DownloadRequest request) {
            return request.headers;
        }

        public static int getRetryCount(DownloadRequest request) {
            return request.retryCount;
        }

        public static int getTimeoutMs(DownloadRequest request) {
            return request.timeoutMs;
        }

        public static DownloadChannel getNetworkType(DownloadRequest request) {
            return request.networkType;
        }

        /**
         * Only expectedSize, backupUrl and listener can be changed; the other fields keep the
         * defaults set in the constructor, and headers stays null so no extra headers are added.
         */
        public static class Builder {
            private String url;
            private String filePath;
            private LoopPopups listener = null;
            /**
             * -1 disables the size check on a resumed file in doDownload.
             */
            private long expectedSize = -1L;
            private DownloadRequest.MediaType2 mediaType;
            private String backupUrl;
            private boolean useDns;
            private DownloadChannel networkType;
            private Map<String, String> headers;
            private int retryCount;
            private int timeoutMs;

            /**
             * Defaults are direct URL conversion enabled, CDN channel, three retries (four
             * attempts) and a 5000 ms pause between attempts. url and filePath are not checked
             * here; empty values are rejected later in downloadFile.
             */
            public Builder(String url, String filePath) {
                this.mediaType = DownloadRequest.MediaType2.UNKNOWN;
                this.useDns = true;
                this.networkType = DownloadChannel.CDN;
                this.retryCount = 3;
                this.timeoutMs = 5000;
                this.url = url;
                this.filePath = filePath;
            }

            public DownloadRequest build() {
                return new DownloadRequest(this.url, this.backupUrl, this.filePath, this.useDns, this.expectedSize, this.mediaType, this.headers, this.retryCount, this.timeoutMs, this.listener, this.networkType);
            }

            /**
             * Should be the full file size in bytes; a positive value makes an existing local file
             * of that size or larger be deleted instead of resumed.
             */
            public DownloadRequest.Builder setExpectedSize(long expectedSize) {
                this.expectedSize = expectedSize;
                return this;
            }

            /**
             * A non-empty backup URL is used as the key in listener callbacks and is given to
             * HaUrlConverter together with the main URL.
             */
            public DownloadRequest.Builder setBackupUrl(String backupUrl) {
                this.backupUrl = backupUrl;
                return this;
            }

            /**
             * May stay null; every listener call in the downloader checks for null first.
             */
            public DownloadRequest.Builder setListener(LoopPopups listener) {
                this.listener = listener;
                return this;
            }
        }

        /**
         * Carried in the request and read by download, but it does not affect how the file is
         * fetched.
         */
        public enum MediaType2 {
            UNKNOWN,
            IMAGE,
            AUDIO,
            VIDEO
        }
    }
}
