/*
 * Uploads a log file to OSS after fetching an STS token. uploadLog requests the token on the IO
 * scheduler, then uploadFile applies it to the OSS client and does a blocking put. The resulting
 * object path, or an empty string on failure, goes to both uploadResult and uploadResultFlow.
 * requestStsToken creates the OssUpload lazily and resets it before uploadFile uses it.
 */
package com.melvivan.module.me.viewmodel

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alibaba.oss.OssModel
import com.alibaba.oss.OssUpload
import com.alibaba.oss.StsAuth
import com.alibaba.oss.utils.OssUtil
import com.melvivan.api.retrofit.CommHttp
import com.melvivan.api.retrofit.api.OtherHandleApi
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewModel
import com.melvivan.module.community.data.StsModel
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.AppLogger
import unnamed.UserSessionManager

class UploadLogViewModel : BaseViewModel() {
    private val tag = UploadLogViewModel::class.java.simpleName

    val uploadResult: MutableLiveData<String> = MutableLiveData()
    val uploadResultFlow: MutableStateFlow<String> = MutableStateFlow("")
    var ossUpload: OssUpload? = null

    fun uploadLog(file: File?, isMotion: Boolean): MutableLiveData<String> {
        requestStsToken()
                .subscribeOn(Schedulers.io())
                .subscribe(Consumer {
                    // A non-zero response code posts nothing, so observers hear of a failure only
                    // when the request itself errors.
                    if (it.code == 0) {
                        val logPath = uploadFile(file, it.data, isMotion)
                        uploadResult.postValue(logPath)
                        uploadResultFlow.value = logPath
                    }
                }, {
                    it.printStackTrace()
                    uploadResult.postValue("")
                    uploadResultFlow.value = ""
                })
        // This returns the LiveData at once, and the path arrives later.
        return uploadResult
    }


    fun requestStsToken(): Observable<HttpResp<StsModel>> {
        ensureOssUpload()
        ossUpload!!.restOssClient()
        return OtherHandleApi(CommHttp.getHttpHostV5()).getStsTokenRequest()
                .apply { withToken(UserSessionManager.getInstance().token) }.fetchStsToken()
    }

    fun ensureOssUpload() {
        if (ossUpload == null) {
            // The first call fixes the bucket name from AppLogger.debuggable, because later calls
            // keep the existing instance.
            if (AppLogger.debuggable) {
                ossUpload = OssUpload("api-resources-test-elnetro")
            } else {
                ossUpload = OssUpload("api-resources-elnetro")
            }
        }
    }

    fun uploadFile(file: File?, model: StsModel, isMotion: Boolean): String {
        StsAuth.getInstance().setStsModel(model)
        ossUpload?.initOssClient(model)

        // STS credentials are applied even when file is null; the null check only skips the
        // upload.
        file ?: return ""
        val ossModel = OssModel()
        ossModel.srcFilePath = file.path
        ossModel.uploadFilePath =
                if (isMotion) {
                    OssUtil.getOtaLogPathSegment() + OssUtil.getOtaLogFileName()
                } else {
                    OssUtil.getLogPathSegment() + OssUtil.getFileName(file.path)
                }
        val result = ossUpload!!.syncPutObject(ossModel.uploadFilePath, ossModel.srcFilePath)
        // A result of 0 returns the remote path, while -1, -2 and any other code fall through to
        // an empty string.
        when (result) {
            0 -> {
                Log.d(tag, "上传oos,成功   ossModel:$ossModel")
                return ossModel.uploadFilePath
            }
            -1 -> {
                Log.d(tag, "上传oos,服务器异常  ossModel:$ossModel")
            }
            -2 ->
                Log.d(tag, "上传oos,网络异常   ossModel:$ossModel")
        }
        return ""
    }
}
