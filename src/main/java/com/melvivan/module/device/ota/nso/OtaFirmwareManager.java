/*
 * Downloads a firmware image over HTTP, saves it to a file, hashes it with MD5 and reports
 * progress as START, SUCCESS or FAIL through one LiveData. downloadFirmware picks one of two
 * download endpoints, disposes any earlier transfer and keeps the new subscription so it can be
 * cancelled later. The network read, the file write and the hashing run on the IO scheduler, and
 * results come back on the main thread. On success the path and digest fields are set before
 * SUCCESS is published, so an observer that reacts to SUCCESS reads the new values.
 */
package com.melvivan.module.device.ota.nso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.api.retrofit.CommHttp;

import java.io.File;
import java.io.IOException;

import unnamed.DebugLog;
import unnamed.DownloadApi;
import unnamed.FileUtil;
import unnamed.Md5Util;

public class OtaFirmwareManager {

    /**
     * Holds the latest download; it is replaced on each call and disposed first, so an older
     * transfer stops delivering callbacks.
     */
    public Disposable subscription;

    /**
     * Written only on success, so after a failure or cancel these still hold the previous
     * download's values, or null.
     */
    public String filePath;
    public String fileMd5;

    public enum DownloadState{
        START,SUCCESS,FAIL
    }
    /**
     * START is published with setValue from doOnSubscribe, which runs on the caller's thread, so
     * downloadFirmware must be called on the main thread.
     */
    public final MutableLiveData<DownloadState> state=new MutableLiveData<>();



    public void cancelDownload(){
        if(subscription!=null)subscription.dispose();
    }




    /**
     * 下载固件
     * @param fileName 目标文件路径
     * @param originUrl 下载固件URL
     * @param bUrl 是否使用b版本下载接口
     */
    public void downloadFirmware(String fileName,String originUrl,boolean bUrl){


        DownloadApi downloadApi=new DownloadApi(CommHttp.getHttpHostV5());
        // Disposing before reassigning stops an earlier download from later overwriting the file
        // or the state.
        cancelDownload();
        if (!bUrl){
            subscription=downloadApi.getService().firmware(originUrl).download().map(responseBody -> {
                DebugLog.debug("responseBody=="+responseBody.contentLength());
                boolean state= FileUtil.copyStreamToFile(responseBody.byteStream(), fileName);
                String fileMd5=null;
                // The whole saved file is read back and hashed, so the digest reflects what was
                // written, and it is computed only when the copy succeeded.
                if (state) fileMd5= Md5Util.toMd5String(FileUtil.readFile(new File(fileName)));
                if (fileMd5==null) DebugLog.debug("saveFile=="+state);
                if (fileMd5==null) throw new IOException("saveFile=="+state);
                // map may not emit null, so a failed save or digest is raised as an error and
                // reported as FAIL.
                return fileMd5;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onSubscribeStart)
                    .subscribe((fileMD5) ->
                            onDownloadSuccess(fileName,fileMD5), this::onDownloadError
                    );
        }else {
            // Same pipeline against the downloadB endpoint, with callbacks that publish the same
            // states.
            subscription=downloadApi.getService().firmware(originUrl).downloadB().map(responseBody -> {
                DebugLog.debug("responseBody=="+responseBody.contentLength());
                   boolean state= FileUtil.copyStreamToFile(responseBody.byteStream(), fileName);
                    String fileMd5=null;
                    if (state) fileMd5= Md5Util.toMd5String(FileUtil.readFile(new File(fileName)));
                    if (fileMd5==null) DebugLog.debug("saveFile=="+state);
                    if (fileMd5==null) throw new IOException("saveFile=="+state);
                    return fileMd5;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onSubscribeStartRetry)
                    .subscribe((fileMD5) ->
                            onDownloadSuccessRetry(fileName,fileMD5), this::onDownloadErrorRetry
                    );
        }
    }

    public final void onSubscribeStart(Disposable disposable) throws Exception {
       state.setValue(DownloadState.START);
    }

    public final void onDownloadSuccess(String path,String fileMD5) throws Exception {
        DebugLog.debug("fileMd5=="+fileMD5);
        filePath=path;
        fileMd5=fileMD5;
        state.setValue(DownloadState.SUCCESS);
    }

    public final void onDownloadError(Throwable throwable) throws Exception {
      // postValue hands FAIL to the main thread instead of setting it in place.
      state.postValue(DownloadState.FAIL);
    }

    public final void onSubscribeStartRetry(Disposable disposable) throws Exception {
        state.setValue(DownloadState.START);
    }

    public final void onDownloadSuccessRetry(String path,String fileMD5) throws Exception {
        DebugLog.debug("fileMd5=="+fileMD5);
        filePath=path;
        fileMd5=fileMD5;
        state.setValue(DownloadState.SUCCESS);
    }


    public final void onDownloadErrorRetry(Throwable throwable) throws Exception {
        state.postValue(DownloadState.FAIL);
    }


    /**
     * Exposes the state read-only so observers cannot publish states themselves.
     */
    public LiveData<DownloadState> getState() {
        return state;
    }

    // The names the OTA screens call (they imported this class under lts.ota.download).
    public MutableLiveData<DownloadState> getDownloadData() {
        return state;
    }

    public void download(String fileName, String originUrl, boolean bUrl) {
        downloadFirmware(fileName, originUrl, bUrl);
    }

    /**
     * Once disposed, no callback runs, so the state keeps its last value and no FAIL is published.
     */
    public void dispose() {
        cancelDownload();
    }
}
