package com.melvivan.net.http.callback;

/**
 * Follows a download: update with the bytes read so far, then onComplete with the saved file's
 * path, or onError.
 */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onSuccess(T t) {
    }
}
