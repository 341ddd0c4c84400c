package com.melvivan.net.http.request;

import com.melvivan.net.http.callback.DownloadProgressCallBack;
import com.melvivan.net.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A GET whose body is saved as savePath/saveName (the url's last segment when no name is given).
 * Progress goes to update; the saved file's path to onComplete.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public <T> void execute(DownloadProgressCallBack<T> callBack) {
        onMain(callBack::onStart);
        runInBackground(() -> {
            try {
                String path = download(callBack);
                onMain(() -> {
                    callBack.onComplete(path);
                    callBack.onCompleted();
                });
            } catch (ApiException e) {
                onMain(() -> {
                    callBack.onError(e);
                    callBack.onCompleted();
                });
            }
        });
    }

    private String download(DownloadProgressCallBack<?> callBack) throws ApiException {
        HttpUrl httpUrl = resolveUrl();
        String name = saveName;
        if (name == null || name.isEmpty()) {
            java.util.List<String> segments = httpUrl.pathSegments();
            name = segments.isEmpty() ? "download" : segments.get(segments.size() - 1);
        }
        File dir = new File(savePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ApiException(-1, "cannot create " + dir, null);
        }
        File file = new File(dir, name);
        try (Response response = call(new Request.Builder().url(httpUrl).build())) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message(), null);
            }
            long total = body.contentLength();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    final long soFar = read;
                    onMain(() -> callBack.update(soFar, total, false));
                }
            }
            final long done = read;
            onMain(() -> callBack.update(done, total, true));
        } catch (IOException e) {
            throw new ApiException(-1, e.getMessage(), e);
        }
        return file.getAbsolutePath();
    }
}
