package com.alibaba.oss;

import com.melvivan.module.community.data.StsModel;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.ApiHosts;

/**
 * Stand-in for the app's Aliyun OSS upload module (not served): stores each object on the backend
 * stand-in (PUT {server}/oss/{bucket}/{key}, the server the ApiHosts host setting names), signed
 * with the STS token the app fetched. Results as the callers read them: 0 uploaded, -1 refused by
 * the server, -2 not reachable.
 */
public class OssUpload {
    private String bucket;
    private StsModel stsModel;
    private OkHttpClient client;

    public OssUpload(String bucket) {
        this.bucket = bucket;
    }

    public void initOssClient(StsModel stsModel) {
        this.stsModel = stsModel;
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public void restOssClient() {
        stsModel = null;
        client = null;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public int syncPutObject(String objKey, String filePath) {
        String url = objectUrl(bucket, objKey);
        if (url == null || client == null || stsModel == null) {
            return -2;
        }
        File file = new File(filePath);
        Request request = new Request.Builder()
                .url(url)
                .header("x-oss-security-token", String.valueOf(stsModel.getSecurityToken()))
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? 0 : -1;
        } catch (IOException e) {
            return -2;
        }
    }

    /**
     * The object's address, valid until expireEndMillis.
     */
    public String presignConstrainedObjectURL(String bucket, String objKey, long expireEndMillis) {
        String url = objectUrl(bucket, objKey);
        return url == null ? null : url + "?Expires=" + expireEndMillis / 1000;
    }

    private static String objectUrl(String bucket, String objKey) {
        String server = ApiHosts.getServer();
        return server == null ? null : server + "/oss/" + bucket + "/" + objKey;
    }
}
