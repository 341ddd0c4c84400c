/*
 * Hooks into the S3 client's request lifecycle to time each upload request and report its start
 * and its outcome to a MultipartUploadListener. beforeRequest stores a start timestamp keyed by
 * the upload key and the request kind (initiate, part number, complete or single put) and
 * announces the start. afterResponse or afterError removes that timestamp to get a duration, then
 * reports success or failure with the byte count, the resolved IP and, for complete and single
 * uploads, the request and response headers as JSON. A host-to-IP cache with a five-minute
 * lifetime is shared by all instances; entries are dropped whenever a response arrives and in the
 * complete and single-upload paths. Failures inside the hooks are caught and logged rather than
 * passed back into the client call.
 */
package com.netease.nimlib.fusionstorage.plugin.defines;

import com.netease.nimlib.amazonaws.AmazonWebServiceRequest;
import com.netease.nimlib.amazonaws.Request;
import com.netease.nimlib.amazonaws.Response;
import com.netease.nimlib.amazonaws.handlers.RequestHandler2;
import com.netease.nimlib.amazonaws.http.HttpMethodName;
import com.netease.nimlib.amazonaws.http.HttpResponse;
import com.netease.nimlib.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.netease.nimlib.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.netease.nimlib.amazonaws.services.s3.model.ObjectMetadata;
import com.netease.nimlib.amazonaws.services.s3.model.PutObjectRequest;
import com.netease.nimlib.amazonaws.services.s3.model.UploadPartRequest;
import com.netease.nimlib.amazonaws.util.HttpUtils;
import com.netease.nimlib.log.core.base.LoopPopups;
import com.netease.nimlib.net.http.dns.LoopGestureListener;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * One instance serves one upload, since all of its timing keys and callbacks carry the single
 * uploadInfoKey given at construction.
 */
public class AmazonS3ClientRequestHandler extends RequestHandler2 {

    private static final String TAG = "AmazonS3ClientRequestHandler";

    /**
     * Maps host name to the last resolved IP. It is static, so every handler instance shares it,
     * and entries are written only by getResolveHostToIp, only for results other than null and
     * "unknown".
     */
    private static final ConcurrentHashMap<String, String> IP_CACHE = new ConcurrentHashMap<>();

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000). A cached IP is reused only while less
     * than this has passed since it was stored.
     */
    private static final long IP_CACHE_TTL = 5 * 60 * 1000;

    /**
     * Holds the millisecond time each IP_CACHE entry was stored. It is kept in step with IP_CACHE,
     * and a lookup needs entries in both maps to count as a hit.
     */
    private static final ConcurrentHashMap<String, Long> IP_CACHE_TIME = new ConcurrentHashMap<>();

    /**
     * Holds start times of part uploads keyed as uploadInfoKey + "#part#" + part number, so parts
     * of one upload in flight together get separate entries. For example, key u1 and part 3 give
     * "u1#part#3". The map is concurrent, so callbacks on several threads can put and remove
     * entries.
     */
    private final ConcurrentHashMap<String, Long> partStartTimes = new ConcurrentHashMap<>();

    /**
     * Holds start times of the one-off requests under the suffixes "#initiate", "#complete" or
     * "#single". Only one pending timing per kind is kept per handler, so a second request of the
     * same kind before the first ends overwrites its start time.
     */
    private final ConcurrentHashMap<String, Long> requestStartTimes = new ConcurrentHashMap<>();

    /**
     * Receives a start, a completion and an error callback for each phase: initiate, each part,
     * complete, and single put. The hooks below call these synchronously. A duration of -1 means
     * no start time was recorded, and a size of -1 means no byte count was found.
     */
    public interface MultipartUploadListener {
        void onInitiateMultipartUpload(String uploadInfoKey, String bucket, String key, String url, String host, String ip);

        void onInitiateMultipartUploadComplete(String uploadInfoKey,long duration, long size);

        void onInitiateMultipartUploadError(String uploadInfoKey, Exception e);

        void onPartUploadStart(String uploadInfoKey, int partNumber, long partSize, String uploadId);

        void onPartUploadComplete(String uploadInfoKey, String url, String host, String ip, int partNumber, long partSize, long duration, long size);

        void onPartUploadError(String uploadInfoKey, String url, String host, String ip, int partNumber, long partSize, long duration, Exception e);

        void onCompleteMultipartUpload(String uploadInfoKey, String uploadId, int partCount, String url, String host, String ip);

        void onCompleteMultipartUploadComplete(String uploadInfoKey, long duration, long size, String requestHeaders, String responseHeaders);

        void onCompleteMultipartUploadError(String uploadInfoKey, int responseCode, Exception e, String requestHeaders, String responseHeaders);

        void onSingleUploadStart(String uploadInfoKey, String bucket, String key, String url, String host, String ip, long fileSize);

        void onSingleUploadComplete(String uploadInfoKey, long duration, long size,
                String requestHeaders, String responseHeaders);

        void onSingleUploadError(String uploadInfoKey, int responseCode, Exception e,
                String requestHeaders, String responseHeaders);
    }

    /**
     * Serves as the prefix of every timing key and the first argument of every listener callback.
     */
    private final String uploadInfoKey;

    /**
     * Null until setMultipartUploadListener is called. While it is null, beforeRequest records
     * nothing, afterResponse only logs and clears the IP cache, and afterError returns early.
     */
    private MultipartUploadListener listener;

    public AmazonS3ClientRequestHandler(String uploadInfoKey) {
        this.uploadInfoKey = uploadInfoKey;
    }

    /**
     * Runs before each request is sent. It takes the start time first, so the later duration also
     * covers the URI and IP lookups done here, then branches on the original request type. Other
     * request types get no timing entry and no callback.
     */
    @Override
    public void beforeRequest(Request<?> request) {
        try {
            long startTime = System.currentTimeMillis();

            LoopPopups.debug(TAG, "beforeRequest: request=" + request);
            if (listener != null) {
                // Uses the full URI with query when it can be built, otherwise the bare endpoint,
                // otherwise "unknown".
                String url = getRequestUri(request);
                if (url == null) {
                    url = request.getEndpoint() != null ? request.getEndpoint().toString() : "unknown";
                }
                String host = request.getEndpoint() != null ? request.getEndpoint().getHost() : "unknown";
                // This may resolve the host afresh when no entry younger than five minutes exists,
                // which adds that lookup before the request goes out.
                String ip = getResolveHostToIp(host);

                if (request.getOriginalRequest() instanceof UploadPartRequest) {
                    // Start part upload
                    UploadPartRequest uploadPartRequest = (UploadPartRequest) request.getOriginalRequest();
                    // The part number in the key lets afterResponse or afterError for the same
                    // part find this start time and no other.
                    String partKey = uploadInfoKey + "#part#" + uploadPartRequest.getPartNumber();
                    partStartTimes.put(partKey, startTime);

                    LoopPopups.debug(TAG, "beforeRequest UploadPart: part=" + uploadPartRequest.getPartNumber()
                            + ", size=" + uploadPartRequest.getPartSize() + ", uploadId="
                            +  uploadPartRequest.getUploadId() + ", url=" + url + ", ip=" + ip);
                    // Part size and upload id come straight from the request; nothing here checks
                    // them.
                    listener.onPartUploadStart(uploadInfoKey, uploadPartRequest.getPartNumber(),
                            uploadPartRequest.getPartSize(), uploadPartRequest.getUploadId());

                } else if (request.getOriginalRequest() instanceof InitiateMultipartUploadRequest) {
                    // Start initiate multipart upload
                    InitiateMultipartUploadRequest initiateRequest = (InitiateMultipartUploadRequest) request.getOriginalRequest();
                    String requestKey = uploadInfoKey + "#initiate";
                    requestStartTimes.put(requestKey, startTime);

                    LoopPopups.debug(TAG, "beforeRequest InitiateMultipartUpload: bucket=" + initiateRequest.getBucketName()
                            + ", key=" + initiateRequest.getKey() + ", url=" + url + ", ip=" + ip);
                    listener.onInitiateMultipartUpload(uploadInfoKey, initiateRequest.getBucketName(), initiateRequest.getKey(), url, host, ip);

                } else if (request.getOriginalRequest() instanceof CompleteMultipartUploadRequest) {
                    CompleteMultipartUploadRequest uploadCompletionRequest = (CompleteMultipartUploadRequest) request.getOriginalRequest();
                    // The "#complete" suffix keeps this timing apart from the initiate and
                    // single-put entries in the same map.
                    String uploadKey = uploadInfoKey + "#complete";
                    requestStartTimes.put(uploadKey, startTime);

                    LoopPopups.debug(TAG, "beforeRequest CompleteMultipartUpload: uploadId=" + uploadCompletionRequest.getUploadId()
                            + ", parts=" + uploadCompletionRequest.getPartETags().size() + ", url=" + url + ", ip=" + ip);
                    // The part count is the number of ETags in the completion request; for
                    // example, three uploaded parts give 3.
                    listener.onCompleteMultipartUpload(uploadInfoKey, uploadCompletionRequest.getUploadId(), uploadCompletionRequest.getPartETags().size(),
                            url, host, ip);

                } else if (request.getOriginalRequest() instanceof PutObjectRequest) {
                    // Start single file upload
                    PutObjectRequest putRequest = (PutObjectRequest) request.getOriginalRequest();
                    String requestKey = uploadInfoKey + "#single";
                    requestStartTimes.put(requestKey, startTime);
                    // The size is the file length only for file-based puts. A stream upload
                    // reports 0 here, even though getTransferredBytes may later find a size in its
                    // metadata.
                    long fileSize = putRequest.getFile() != null?  putRequest.getFile().length() : 0L;
                    LoopPopups.debug(TAG, "beforeRequest PutObject: bucket=" + putRequest.getBucketName()
                            + ", key=" + putRequest.getKey() + ", url=" + url + ", ip=" + ip +",fileSize=" + fileSize);
                    listener.onSingleUploadStart(uploadInfoKey, putRequest.getBucketName(), putRequest.getKey(), url, host, ip, fileSize);
                }
            }
        } catch (Throwable t) {
            // Catching Throwable keeps a failure in logging, resolution or the listener from
            // interrupting the request.
            LoopPopups.error(TAG, "beforeRequest Exception", t);
        }
    }

    /**
     * Runs after a successful response. It removes the stored start time to compute the duration,
     * which also keeps the maps from holding stale entries, finds the byte count and, for complete
     * and single uploads, both header sets as JSON. It then calls the matching *Complete callback.
     */
    @Override
    public void afterResponse(Request<?> request, Response<?> response) {
        try {
            // The end time is taken before any other work, so the lookups below are not counted in
            // the duration.
            long endTime = System.currentTimeMillis();
            String requestType = "null";
            if (request.getOriginalRequest() != null) {
                requestType = request.getOriginalRequest().getClass().getSimpleName();
            }
            String responseType = "null";
            if (response.getAwsResponse() != null) {
                responseType = response.getAwsResponse().getClass().getSimpleName();
            }
            String host = request.getEndpoint() != null ? request.getEndpoint().getHost() : "unknown";
            // Drops the cached IP for this host on every response, even with no listener, so the
            // part branch below resolves the host again instead of reusing an entry.
            IP_CACHE.remove(host);
            IP_CACHE_TIME.remove(host);

            LoopPopups.debug(TAG, "afterResponse: requestType=" + requestType + ", responseType=" + responseType);
            if (listener != null) {
                if (request.getOriginalRequest() instanceof UploadPartRequest) {
                    // Part upload completed
                    UploadPartRequest uploadPartRequest = (UploadPartRequest) request.getOriginalRequest();
                    String url = getRequestUri(request);
                    if (url == null) {
                        url = request.getEndpoint() != null ? request.getEndpoint().toString() : "unknown";
                    }
                    // The cache was just cleared, so this normally calls resolveHostToIp, and a
                    // good result is cached again for later requests.
                    String ip = getResolveHostToIp(host);
                    String partKey = uploadInfoKey + "#part#" + uploadPartRequest.getPartNumber();
                    Long startTime = partStartTimes.remove(partKey);
                    // For example, start 1000 and end 1350 give 350 ms. The value is -1 when no
                    // start was recorded, such as when the listener was set after beforeRequest
                    // ran for this part.
                    long duration = startTime != null ? endTime - startTime : -1;
                    // Gives the Content-Length header value when present, otherwise the part size;
                    // see getTransferredBytes.
                    long size = getTransferredBytes(request);

                    LoopPopups.debug(TAG, "afterResponse UploadPart: part=" + uploadPartRequest.getPartNumber()
                            + ", duration=" + duration + "ms, transferred=" + size + " bytes");
                    listener.onPartUploadComplete(uploadInfoKey, url, host, ip, uploadPartRequest.getPartNumber(),
                            uploadPartRequest.getPartSize(), duration, size);

                } else if (request.getOriginalRequest() instanceof InitiateMultipartUploadRequest) {
                    // Initiate multipart upload completed
                    String requestKey = uploadInfoKey + "#initiate";
                    Long startTime = requestStartTimes.remove(requestKey);
                    long duration = startTime != null ? endTime - startTime : -1L;
                    long size = getTransferredBytes(request);

                    LoopPopups.debug(TAG, "afterResponse InitiateMultipartUpload: duration=" + duration + "ms, transferred=" + size + " bytes");
                    listener.onInitiateMultipartUploadComplete(uploadInfoKey, duration, size);

                } else if (request.getOriginalRequest() instanceof CompleteMultipartUploadRequest) {
                    // Complete multipart upload completed
                    IP_CACHE_TIME.remove(host);
                    IP_CACHE.remove(host);
                    String requestKey = uploadInfoKey + "#complete";
                    // Removing the entry means a repeated completion response for the same handler
                    // reports duration -1.
                    Long startTime = requestStartTimes.remove(requestKey);
                    long duration = startTime != null ? endTime - startTime : -1L;
                    String requestHeaders = getRequestHeaders(request);
                    String responseHeaders = getResponseHeaders(response);
                    // No byte count is computed for the completion request, so -1 is always
                    // passed.
                    long size = -1;

                    LoopPopups.debug(TAG, "afterResponse CompleteMultipartUpload: duration=" + duration + "ms, transferred=" + size + " bytes");
                    listener.onCompleteMultipartUploadComplete(uploadInfoKey, duration, size, requestHeaders, responseHeaders);

                } else if (request.getOriginalRequest() instanceof PutObjectRequest) {
                    IP_CACHE_TIME.remove(host);
                    IP_CACHE.remove(host);
                    // Single file upload completed
                    PutObjectRequest putRequest = (PutObjectRequest) request.getOriginalRequest();
                    String requestKey = uploadInfoKey + "#single";
                    Long startTime = requestStartTimes.remove(requestKey);
                    long duration = startTime != null ? endTime - startTime : -1L;
                    // For a put this is the Content-Length header, then the file length, then the
                    // metadata length.
                    long size = getTransferredBytes(request);
                    String requestHeaders = getRequestHeaders(request);
                    String responseHeaders = getResponseHeaders(response);
                    LoopPopups.debug(TAG, "afterResponse PutObject: duration=" + duration + "ms, transferred=" + size + " bytes");
                    listener.onSingleUploadComplete(uploadInfoKey, duration, size, requestHeaders, responseHeaders);
                } else {
                    // Requests of any other kind are only logged; no callback fires.
                    LoopPopups.debug(TAG, "Unhandled request type: " + requestType);
                }
            }
        } catch (Exception e) {
            // Exceptions raised while building the report are forwarded with response code 0 and
            // null headers. A completion request goes to onCompleteMultipartUploadError, and every
            // other request type goes to onSingleUploadError.
            LoopPopups.debug(TAG, "afterResponse catch Exception", e);
            if (listener != null && request != null) {
                if(request.getOriginalRequest() instanceof CompleteMultipartUploadRequest) {
                    listener.onCompleteMultipartUploadError(uploadInfoKey, 0, e, null, null);
                } else {
                    listener.onSingleUploadError(uploadInfoKey, 0, e, null, null);
                }

            }
        }
    }

    /**
     * Runs when a request fails. With no listener, request or original request it only logs.
     * Otherwise it removes the start time for the request kind and calls the matching error
     * callback.
     */
    @Override
    public void afterError(Request<?> request, Response<?> response, Exception e) {
        try {
            long endTime = System.currentTimeMillis();
            if (listener == null || request == null || request.getOriginalRequest() == null) {
                LoopPopups.error(TAG, "afterError: listener, request or originalRequest is null");
                return;
            }
            String host = request.getEndpoint() != null ? request.getEndpoint().getHost() : "unknown";
            AmazonWebServiceRequest originalRequest = request.getOriginalRequest();

            // The URL and IP are worked out for every kind, though only the part error callback
            // receives them.
            String url = getRequestUri(request);
            if (url == null) {
                url = request.getEndpoint() != null ? request.getEndpoint().toString() : "unknown";
            }
            String ip = getResolveHostToIp(host);

            if (originalRequest instanceof UploadPartRequest) {
                // Part upload error
                UploadPartRequest uploadPartRequest = (UploadPartRequest) originalRequest;
                String partKey = uploadInfoKey + "#part#" + uploadPartRequest.getPartNumber();
                Long startTime = partStartTimes.remove(partKey);
                // Only part errors get a measured duration; the other error branches drop the
                // start time without using it.
                long duration = startTime != null ? endTime - startTime : -1L;
                listener.onPartUploadError(uploadInfoKey, url, host, ip, uploadPartRequest.getPartNumber(),
                        uploadPartRequest.getPartSize(), duration, e);
            } else if (originalRequest instanceof InitiateMultipartUploadRequest) {
                // Initiate multipart upload error
                String requestKey = uploadInfoKey + "#initiate";
                // The entry is removed only to clear the pending timing; its value is not used.
                requestStartTimes.remove(requestKey);
                listener.onInitiateMultipartUploadError(uploadInfoKey, e);
            } else if (originalRequest instanceof CompleteMultipartUploadRequest) {
                // The cached IP is dropped here as in afterResponse, so the next request to this
                // host resolves it again.
                IP_CACHE_TIME.remove(host);
                IP_CACHE.remove(host);
                // Complete multipart upload error
                CompleteMultipartUploadRequest completeRequest = (CompleteMultipartUploadRequest) originalRequest;
                String requestKey = uploadInfoKey + "#complete";
                requestStartTimes.remove(requestKey);
                String requestHeaders = getRequestHeaders(request);
                String responseHeaders = getResponseHeaders(response);
                // Uses the HTTP status of the failed response when one exists, for example 403,
                // and 0 for failures with no HTTP response.
                int responseCode = (response != null && response.getHttpResponse() != null)? response.getHttpResponse().getStatusCode() : 0;
                listener.onCompleteMultipartUploadError(uploadInfoKey, responseCode, e, requestHeaders, responseHeaders);
            } else if (originalRequest instanceof PutObjectRequest) {
                // Single file upload error
                IP_CACHE_TIME.remove(host);
                IP_CACHE.remove(host);
                PutObjectRequest putRequest = (PutObjectRequest) originalRequest;
                String requestKey = uploadInfoKey + "#single";
                requestStartTimes.remove(requestKey);
                String requestHeaders = getRequestHeaders(request);
                String responseHeaders = getResponseHeaders(response);
                int responseCode = (response != null && response.getHttpResponse() != null)? response.getHttpResponse().getStatusCode() : 0;
                listener.onSingleUploadError(uploadInfoKey, responseCode, e, requestHeaders, responseHeaders);
            } else {
                LoopPopups.error(TAG, "afterError: Unhandled request type: " + originalRequest.getClass().getSimpleName());
            }
        } catch (Throwable t) {
            // If reporting the error itself fails, the original exception e, not t, goes to the
            // listener with code 0 and null headers.
            LoopPopups.error(TAG, "afterError: Exception in error handling", t);
            if (listener != null && request != null) {
                if(request.getOriginalRequest() instanceof CompleteMultipartUploadRequest) {
                    listener.onCompleteMultipartUploadError(uploadInfoKey, 0, e, null, null);
                } else {
                    listener.onSingleUploadError(uploadInfoKey, 0, e, null, null);
                }
            }
        }
    }

    /**
     * Returns the cached IP when both maps hold an entry for the host that is under five minutes
     * old. For example, an entry stored at 10000 ms is a hit when asked at 309999 ms and is
     * resolved again at 310000 ms. A result of null or "unknown" is returned but not cached, so
     * the next call tries again.
     */
    private String getResolveHostToIp(String host) {
        String ip = IP_CACHE.get(host);
        Long cacheTime = IP_CACHE_TIME.get(host);
        if (ip != null && cacheTime != null && System.currentTimeMillis() - cacheTime < IP_CACHE_TTL) {
            return ip;
        }
        ip = resolveHostToIp(host);
        LoopPopups.debug(TAG, "resolveHostToIp: host=" + host + ", ip=" + ip);
        if (ip != null && !"unknown".equals(ip)) {
            IP_CACHE.put(host, ip);
            IP_CACHE_TIME.put(host, System.currentTimeMillis());
        }
        return ip;
    }

    /**
     * Passes the host and 1000L to LoopGestureListener.resolveHost and returns its result
     * unchanged.
     */
    private String resolveHostToIp(String host) {
        return LoopGestureListener.resolveHost(host, 1000L);
    }

    /**
     * Takes the first usable source in this order: the Content-Length request header, a positive
     * part size, the length of an existing upload file, then a positive metadata content length.
     * It returns -1 when none applies or an error is caught. For example, a header of " 2048 "
     * gives 2048, while "abc" is logged and the part or file checks follow.
     */
    private long getTransferredBytes(Request<?> request) {
        if (request == null) {
            return -1;
        }
        try {
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                String contentLength = headers.get("Content-Length");
                // A blank header value is skipped instead of being parsed, so it falls through to
                // the request-based sources.
                if (contentLength != null && !contentLength.trim().isEmpty()) {
                    try {
                        LoopPopups.debug(TAG, "getTransferredBytes: Content-Length=" + contentLength);
                        return Long.parseLong(contentLength.trim());
                    } catch (Throwable e) {
                        LoopPopups.error(TAG, "Invalid Content-Length header: " + contentLength);
                    }
                }
            }

            AmazonWebServiceRequest awsRequest = request.getOriginalRequest();
            if (awsRequest == null) {
                return -1;
            }

            if (awsRequest instanceof UploadPartRequest) {
                UploadPartRequest uploadPartRequest = (UploadPartRequest) awsRequest;
                long partSize = uploadPartRequest.getPartSize();
                // A part size of 0 or less falls through to the final -1.
                if (partSize > 0) {
                    LoopPopups.debug(TAG, "getTransferredBytes: PartSize=" + partSize);
                    return partSize;
                }
            } else if (awsRequest instanceof PutObjectRequest) {
                PutObjectRequest putObjectRequest = (PutObjectRequest) awsRequest;
                // The file wins over metadata when it exists; for example, a 5000-byte file yields
                // 5000 whatever the metadata says.
                if (putObjectRequest.getFile() != null && putObjectRequest.getFile().exists()) {
                    try {
                        long fileSize = putObjectRequest.getFile().length();
                        LoopPopups.debug(TAG, "getTransferredBytes: FileSize=" + fileSize);
                        return fileSize;
                    } catch (Throwable e) {
                        LoopPopups.error(TAG, "Cannot access file length due to security restrictions");
                    }
                }

                // For other upload methods, try to get from ObjectMetadata
                ObjectMetadata metadata = putObjectRequest.getMetadata();
                if (metadata != null) {
                    long contentLength = metadata.getContentLength();
                    // A metadata length of 0 or less is treated as unknown and ends in -1.
                    if (contentLength > 0) {
                        return contentLength;
                    }
                }
            }
        } catch (Throwable e) {
            LoopPopups.warn(TAG, "getTransferredBytes error", e);
        }
        return -1;
    }

    /**
     * Get request headers as a JSON string.
     *
     * @param request The request object to extract headers from
     * @return JSON string representation of headers, or null if not available
     */
    private String getRequestHeaders(Request<?> request) {
        if (request == null) {
            return null;
        }
        try {
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                // Header names become JSON keys. A map that cannot be converted is caught, and
                // null is returned.
                JSONObject jsonObject = new JSONObject(headers);
                return jsonObject.toString();
            }
        } catch (Throwable e) {
            LoopPopups.warn(TAG, "getRequestHeaders error", e);
        }
        return null;
    }

    /**
     * Get response headers as a JSON string.
     *
     * @param response The response object to extract headers from
     * @return JSON string representation of headers, or null if not available
     */
    private String getResponseHeaders(Response<?> response) {
        if (response == null) {
            return null;
        }
        try {
            HttpResponse httpResponse = response.getHttpResponse();
            // A response without an HTTP part yields null rather than an empty JSON object.
            if (httpResponse == null) {
                return null;
            }
            Map<String, String> headers = httpResponse.getHeaders();
            if (headers != null) {
                JSONObject jsonObject = new JSONObject(headers);
                return jsonObject.toString();
            }
        } catch (Throwable e) {
            LoopPopups.warn(TAG, "getResponseHeaders error", e);
        }
        return null;
    }

    public String getUploadInfoKey() {
        return uploadInfoKey;
    }

    /**
     * The hooks read this field when they run, so a listener set mid-upload gets only later
     * callbacks, with duration -1 for requests that started before it.
     */
    public void setMultipartUploadListener(MultipartUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Get full request URI including query parameters.
     */
    private String getRequestUri(Request<?> req) {
        // Stays null when the endpoint is null or building fails before the path is joined, and
        // callers then fall back to the endpoint or "unknown". If a failure comes after the join,
        // the URI without a query is returned.
        String uri = null;
        try {
            URI endpoint = req.getEndpoint();
            String encodedResourcePath = req.getEncodedUriResourcePath();
            // Uses the already encoded resource path when present. Otherwise appendUri receives
            // the raw resource path with true as its last argument.
            if (encodedResourcePath != null) {
                uri = HttpUtils.appendUriEncoded(endpoint.toString(), req.getEncodedUriResourcePath());
            } else {
                uri = HttpUtils.appendUri(endpoint.toString(), req.getResourcePath(), true);
            }
            final String encodeParams = HttpUtils.encodeParameters(req);
            final HttpMethodName httpMethod = req.getHttpMethod();
            final boolean requestIsPayloadSigning = req.getContent() != null;
            final boolean requestIsPost = httpMethod == HttpMethodName.POST;
            // The query is left off only for a POST with no content. A POST with null content
            // keeps the bare path, while a PUT with parameters gets "?" plus the encoded string.
            final boolean skipAppendingEncodedParams = requestIsPost && !requestIsPayloadSigning;
            // When encodeParameters yields null, no "?" is added at all.
            if (encodeParams != null && !skipAppendingEncodedParams) {
                uri = uri + "?" + encodeParams;
            }
        } catch (Throwable t) {
            LoopPopups.error(TAG, "get request uri error", t);
        }

        return uri;
    }
}
