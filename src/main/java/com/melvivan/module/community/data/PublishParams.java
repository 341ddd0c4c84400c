package com.melvivan.module.community.data;

import com.melvivan.model.HttpResp;

import java.util.List;

/**
 * What a publish needs before uploading: the OSS credentials' answer and the (compressed) files.
 */
public class PublishParams {
    public HttpResp<StsModel> mStsModelHttpResp;
    public List<String> fileList;

    public PublishParams(HttpResp<StsModel> stsModelHttpResp, List<String> fileList) {
        this.mStsModelHttpResp = stsModelHttpResp;
        this.fileList = fileList;
    }
}
