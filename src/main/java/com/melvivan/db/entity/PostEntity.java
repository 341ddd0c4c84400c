/*
 * Plain holder for one local post: its type, text, local file path, owner, address with
 * coordinates, uploaded file path, creation time and upload state. Fields are public and read or
 * written directly, mLat and mLng start as NaN rather than 0, and toString prints every field.
 */
package com.melvivan.db.entity;

public class PostEntity {
    public int mId;
    //上传状态（0未上传，1上传中，2上传完成，-1上传失败）
    public int mUploadState = POST_NO_UPLOAD;
    //上传类型
    public String mPostType;
    //简介，内容
    public String mIntro;
    //本地视频文件路径
    public String mLocalFilePath;
    //用户ID
    public String mUserId;
    //地址
    public String mAddress;
    //address lat
    public double mLat = Double.NaN;
    //address lng
    public double mLng = Double.NaN;
    //上传的视频地址
    public String uploadedOssFilePath;
    //创建时间
    public long mCreateTime;

    /**
     * mUploadState holds one of these four codes, and a new entity starts at POST_NO_UPLOAD (0).
     */
    public static final int POST_UPLOADED = 2;
    public static final int POST_UPLOADING = 1;
    public static final int POST_NO_UPLOAD = 0;
    public static final int POST_UPLOAD_FAIL = -1;

    @Override
    public String toString() {
        // uploadedOssFilePath is printed under the label uploadedVideoPath.
        return "PostEntity{" +
                "mId=" + mId +
                ", mUploadState=" + mUploadState +
                ", mPostType='" + mPostType + '\'' +
                ", mIntro='" + mIntro + '\'' +
                ", mLocalFilePath='" + mLocalFilePath + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mLat=" + mLat +
                ", mLng=" + mLng +
                ", uploadedVideoPath='" + uploadedOssFilePath + '\'' +
                ", mCreateTime=" + mCreateTime +
                '}';
    }
}
