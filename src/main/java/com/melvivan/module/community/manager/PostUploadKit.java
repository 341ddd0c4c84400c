/*
 * Queues local posts, uploads their media files to OSS object storage, then publishes each post to
 * the community server, one post at a time. Posts enter either singly or as the logged-in user's
 * list loaded from the database, and wait in a shared queue guarded by the PostUploadKit class
 * lock. handleNext polls one post into mActive, checks its files and uploads them, or reuses
 * content it already uploaded, before syncUploadToService publishes it. The success and failure
 * callbacks of these steps call handleNext again, which reports the finished post and takes the
 * next, until the queue is empty. isStartUploading marks a running batch so a second one does not
 * start.
 */
package com.melvivan.module.community.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.oss.OssModel;
import com.alibaba.oss.OssUpload;
import com.alibaba.oss.StsAuth;
import com.alibaba.oss.utils.OssUtil;
import com.google.gson.reflect.TypeToken;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.datasource.PostDataSource;
import com.melvivan.db.entity.PostEntity;
import com.melvivan.engine.crash.CollectMsg;
import unnamed.UserSessionManager;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.PublishParams;
import com.melvivan.module.community.data.PublishReqData;
import com.melvivan.module.community.data.StsModel;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.module.community.http.topic.request.PostRequest;
import com.melvivan.module.community.video.MediaDecoder;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.event.VideoOperationEvent;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.FileUtils;
import com.melvivan.utils.ImageUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PostUploadKit {

    /**
     * Set when upload starts a batch and cleared only by handleNext once the queue is empty, so a
     * batch runs until every queued post has been handled.
     */
    private final AtomicBoolean isStartUploading = new AtomicBoolean(false);
    private final LogUtils log = new LogUtils("PostUploadKit");
    /**
     * Post being processed now; it has already been polled off the queue, and handleNext reports
     * its result before replacing it.
     */
    private PostEntity mActive;
    /**
     * Holds mActive's id while it is being published; reset sets it back to -1 after the
     * completion event.
     */
    private int mCurrPublishPostId = -1;
    private PostDataSource mPostDataSource;
    private OssUpload mOssUpload;
    private Disposable mDbDataDispose;

    /**
     * Pending posts, touched from caller threads and Rx callbacks; every access below holds the
     * PostUploadKit class lock.
     */
    private LinkedList<PostEntity> mPostEntities;
    private PostUploadKit() {
    }

    public static PostUploadKit getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Starts a one-item batch through upload, which returns at once while a batch is running;
     * addUploadingVideoEntity checks for that case and queues instead.
     */
    public void startUpload(PostEntity localVideoEntity) {
        initDataSource();
        List<PostEntity> postEntityList = new ArrayList<>(1);
        postEntityList.add(localVideoEntity);
        upload(Observable.just(postEntityList));
    }

    /**
     * Without a logged-in user id nothing is loaded and no batch starts.
     */
    public void startUpload() {
        String userId = UserSessionManager.getInstance().getUserId();
        log.e("startUpload====>" + userId);
        if (TextUtils.isEmpty(userId)) return;
        initDataSource();
        io.reactivex.Observable<List<PostEntity>> dbObservable = mPostDataSource.getNotUploadPostList(2, userId);
        upload(dbObservable);
    }

    /**
     * Lazy creation; both startUpload overloads call this before upload, and handleNext relies on
     * the data source existing.
     */
    private void initDataSource() {
        if (mPostDataSource == null) {
            mPostDataSource = PostDataSourceProvider.providePostDataSource(MelviVanApp.sContext);
        }
    }

    /**
     * Only the first list the observable emits is used: accept calls dispose, which ends the
     * subscription, so later database emissions do not refill the queue.
     */
    private void upload(io.reactivex.Observable<List<PostEntity>> dbObservable) {
        // A running batch makes this a no-op, so the caller's list is not queued.
        if (isStartUploading.get()) return;
        isStartUploading.set(true);

        log.e("upload====>");
        // Cancels any subscription left over from an earlier load before replacing it.
        dispose();
        mDbDataDispose = dbObservable
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<PostEntity>>() {
                    @Override
                    public void accept(List<PostEntity> localEntityList) throws Exception {
                        dispose();
                        log.e("upload====>" + localEntityList.size());
                        if (localEntityList.size() > 0) {
                            synchronized (PostUploadKit.class) {
                                if (mPostEntities == null) {
                                    mPostEntities = new LinkedList<>();
                                }
                                // Entities added while the list was loading stay after it, unless
                                // the list already holds them (same id).
                                for (PostEntity item : localEntityList) {
                                    mPostEntities.removeIf(queued -> queued.mId == item.mId);
                                }
                                // Loaded posts go to the front. Example: queue [5], loaded [3, 5];
                                // id 5 is removed from the queue, giving [], then the insert gives
                                // [3, 5].
                                mPostEntities.addAll(0, localEntityList);
                            }
                            handleNext();
                        } else {
                            log.d("当前数据库没有未上传的数据==========>");
                            // handleNext still runs so posts queued during loading get handled,
                            // or, with none, the batch flag is cleared.
                            handleNext();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dispose();
                        log.d("获取未上传的帖子数据失败==========>");
                        // A failed load is treated like an empty one: whatever is already queued
                        // still gets processed.
                        handleNext();
                    }
                });
    }

    private void dispose() {
        if (mDbDataDispose != null) {
            mDbDataDispose.dispose();
            mDbDataDispose = null;
        }
    }

    private void handleNext() {
        if (mActive != null) {
            // mUploadState is set to 2 only after the server accepts the post; any other state is
            // reported as a failure.
            notifyUploadComplete(mActive.mUploadState == 2);
        }
        // next returns null when the queue is empty, which ends the batch below.
        mActive = next();
        log.d("handleNext==========>" + mActive);
        if (mActive == null) {
            log.d("当前所有帖子处理完成===");
            isStartUploading.set(false);
            return;
        }

        // mLocalFilePath holds the post's local file paths as a JSON string array.
        List<String> filePathList = GsonUtils.fromJson(mActive.mLocalFilePath, new TypeToken<List<String>>() {
        }.getType());
        final List<String> validFilePath = new ArrayList<>(5);
        for (String path : filePathList) {
            File file = new File(path);
            if (file.exists()) {
                validFilePath.add(path);
            }
        }
        // With no file left on disk the post cannot be uploaded, so its row is deleted and it is
        // reported as failed.
        if(validFilePath.size() == 0){
            log.d("handleNext 当前文件不存在，删除数据==========>" + mActive);
            mPostDataSource.delPost(mActive.mId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            // The -1 set here makes the next handleNext send success=false for
                            // this post.
                            mActive.mUploadState = -1;
                            handleNext();
                        }
                    });
            return;
        }
        mCurrPublishPostId = mActive.mId;
        // An empty uploadedOssFilePath means the media was never uploaded; a value stored by
        // syncServiceFail after a failed publish lets a retry skip OSS and publish that stored
        // content directly.
        if (TextUtils.isEmpty(mActive.uploadedOssFilePath)) {
            log.d("handleNext uploadToOSS，validFilePath==========>" + validFilePath);
            uploadToOSS(validFilePath);
        } else {
            log.d("视频文件和封面图已上传到云服务器 ===");
            syncUploadToService(mActive.uploadedOssFilePath);
        }
    }

    /**
     * True from the start of a batch until handleNext finds the queue empty.
     */
    public boolean isUploading() {
        return isStartUploading.get();
    }

    /**
     * The entity is appended while a batch is running, even one still loading its list. When no
     * batch is running, it starts its own one-item batch.
     */
    public void addUploadingVideoEntity(PostEntity postEntity) {
        // The decision to queue is made under the class lock, so isPublishing and next see the
        // appended post consistently.
        boolean queued = false;
        synchronized (PostUploadKit.class) {
            if (isUploading()) {
                if (mPostEntities == null) {
                    mPostEntities = new LinkedList<>();
                }
                mPostEntities.addLast(postEntity);
                queued = true;
            }
        }
        // Outside the lock, a post that was not queued starts its own batch.
        if (!queued) {
            startUpload(postEntity);
        }
    }

    /**
     * Saves the post's state asynchronously without waiting; nothing is saved if the data source
     * has not been created.
     */
    private void updateVideoUploadState(PostEntity postEntity) {
        if (mPostDataSource != null) {
            mPostDataSource.insertOrUpdateVideo(postEntity)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            log.d("更新数据库当前视频文件上传状态=");
                        }
                    });
        }
    }

    /**
     * Deletes the local row after the server accepted the post; it runs asynchronously and does
     * not delay handleNext.
     */
    private void delLocPost(int localPostId) {
        if (mPostDataSource != null) {
            mPostDataSource.delPost(localPostId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            log.d("上传完成，删除数据库保存的数据=");
                        }
                    });
        }
    }

    /**
     * Needs mActive to still be the finished post, which is why handleNext calls it before taking
     * the next one.
     */
    private void notifyUploadComplete(boolean isSuccess) {
        VideoOperationEvent errorEvent = new VideoOperationEvent();
        errorEvent.type = 3;
        errorEvent.success = isSuccess;
        errorEvent.mLocalVideoId = mActive.mId;
        LiveDataBus.getInstance().with("video_operation_event").postValue(errorEvent);
        reset();
    }

    /**
     * Pairs STS credentials with the prepared file list, uploads each file synchronously, and
     * emits a JSON content string describing the uploaded files; an empty string means nothing was
     * uploaded.
     */
    private void uploadToOSS(final List<String> srcFiles) {
        // 根据帖子类型字符串查找对应的枚举
        PostTypeEnum postTypeEnum = null;
        PostTypeEnum[] postTypeEnums = PostTypeEnum.values();
        // Linear search by raw string; localPostType stays null when no constant matches.
        for (PostTypeEnum postType : postTypeEnums) {
            if (postType.getRawValue().equals(mActive.mPostType)) {
                postTypeEnum = postType;
                break;
            }
        }
        final PostTypeEnum localPostType = postTypeEnum;
        // zipWith waits for both the credentials and the prepared files, then the BiFunction
        // combines them into one PublishParams.
        Single.fromObservable(getStsTokenObservable())
                .zipWith(Single.fromCallable(new Callable<List<String>>() {
                    @Override
                    public List<String> call() {
                        //视频帖子不压缩
                        if (mActive.mPostType.equals(PostTypeEnum.VIDEO.getRawValue())) {
                            return srcFiles;
                        }

                        //图片帖子中不小于1M的图片进行压缩
                        int count = srcFiles.size();
                        // One output path per input, in the same order, either the compressed copy
                        // or the original.
                        List<String> result = new ArrayList<String>(count);
                        ActivityManager activityManager = (ActivityManager) MelviVanApp.sContext.getSystemService(Context.ACTIVITY_SERVICE);
                        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                        if (activityManager != null) {
                            activityManager.getMemoryInfo(info);
                        }
                        File dstFile = null;
                        for (int i = 0; i < count; i++) {
                            String srcFile = srcFiles.get(i);
                            File file = new File(srcFile);
                            long length = file.length();
                            boolean isSuccess = false;
                            // 1048576 bytes is 1 MiB: an 800 KB photo is kept as it is, a 3 MB
                            // photo is re-encoded into a new file.
                            if (length >= 1048576L) {
                                log.e("compressBitmap process===========");
                                dstFile = FileUtils.generateSaveFilePath(MelviVanApp.sContext);
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // A bounds-only decode reads the image size without allocating
                                    // pixels, so the sample size can be worked out first.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(srcFile, options);
                                    int maxBmpWidth = (int) BitmapLoadUtils.calculateMaxBitmapSize(MelviVanApp.sContext);
                                    int maxBmpHeight = maxBmpWidth;
                                    // The same maximum is passed for width and height, so the
                                    // limit is a square.
                                    options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, maxBmpHeight, maxBmpHeight);
                                    options.inJustDecodeBounds = false;
                                    Bitmap bitmap = BitmapFactory.decodeFile(srcFile, options);
                                    FileOutputStream fos = new FileOutputStream(dstFile.getAbsolutePath());
                                    try {
                                        // Re-encodes as JPEG at quality 95 into the generated
                                        // file.
                                        isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                                    } finally {
                                        fos.close();
                                    }
                                } catch (Throwable ignored) {
                                    isSuccess = false;
                                }
                            }
                            // dstFile is only read here when isSuccess is true, which happens only
                            // after it was set for this file.
                            if (isSuccess) {
                                result.add(dstFile.getAbsolutePath());
                            } else {
                                result.add(srcFile);
                            }
                        }
                        return result;
                    }
                }), new BiFunction<HttpResp<StsModel>, List<String>, PublishParams>() {
                    @Override
                    public PublishParams apply(HttpResp<StsModel> stsModelHttpResp, List<String> fileList) {
                        return new PublishParams(stsModelHttpResp, fileList);
                    }
                })
                .flatMap(new Function<PublishParams, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(PublishParams publishParams) {
                        // A failed response or missing data skips the upload and falls through to
                        // the empty result below.
                        if (publishParams.mStsModelHttpResp.isSuccessful()) {
                            StsModel stsModel = publishParams.mStsModelHttpResp.getData();
                            if (stsModel != null) {
                                log.e("data=" + stsModel);
                                // Caches the credentials so getStsTokenObservable reuses them next
                                // time, and rebuilds the client with them.
                                StsAuth.getInstance().setStsModel(stsModel);
                                mOssUpload.initOssClient(stsModel);

                                int count = publishParams.fileList.size();
                                //生成oos上传的实体
                                List<OssModel> ossModelList = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    OssModel ossModel = new OssModel();
                                    String filePath = publishParams.fileList.get(i);
                                    ossModel.srcFilePath = filePath; //原始文件
                                    // PIC and VIDEO get different remote folders, each keyed by
                                    // the local file name; other types leave uploadFilePath unset.
                                    switch (localPostType) {
                                        case PIC:
                                            ossModel.uploadFilePath = OssUtil.getImagePathSegment() + OssUtil.getFileName(filePath);
                                            break;
                                        case VIDEO:
                                            ossModel.uploadFilePath = OssUtil.getVideoPathSegment() + OssUtil.getFileName(filePath);
                                            break;
                                        default:
                                            break;
                                    }
                                    ossModelList.add(ossModel);
                                }

                                log.e("ossModelList=" + ossModelList);
                                //上传oos
                                List<OssModel> resultList = new ArrayList<>(count);
                                for (OssModel ossModel : ossModelList) {
                                    // Each call blocks until the file is uploaded; only code 0
                                    // counts, so the post lists only files that succeeded, and the
                                    // -1 and -2 failures are also reported through CollectMsg.
                                    int code = mOssUpload.syncPutObject(ossModel.uploadFilePath, ossModel.srcFilePath);
                                    switch (code) {
                                        case 0:
                                            resultList.add(ossModel);
                                            break;
                                        case -1://服务端异常
                                            CollectMsg.publishFailEvent(MelviVanApp.sContext, "上传oos,服务器异常");
                                            break;
                                        case -2://网络异常
                                            CollectMsg.publishFailEvent(MelviVanApp.sContext, "上传oos,网络异常");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                log.e("resultList=" + resultList);
                                String content = "";
                                // With no file uploaded the method falls through and emits an
                                // empty string, which the subscriber treats as failure.
                                if (resultList.size() > 0) {
                                    List<PublishReqData> dataList = new ArrayList<>(resultList.size());
                                    for (OssModel ossModel : resultList) {
                                        PublishReqData publishReqDataPic = new PublishReqData();
                                        publishReqDataPic.setUrl(ossModel.uploadFilePath);
                                        if (PostTypeEnum.PIC == localPostType) {//图片
                                            // Dimensions come from the local file that was
                                            // uploaded, the compressed copy when one was made.
                                            Point point = ImageUtils.getBitmapBound(ossModel.srcFilePath);
                                            publishReqDataPic.setWidth(point.x);
                                            publishReqDataPic.setHeight(point.y);
                                        } else if (PostTypeEnum.VIDEO == localPostType) {
                                            MediaDecoder decoder = new MediaDecoder(ossModel.srcFilePath);
                                            try {
                                                //根据选取的视频文件的帧获取视频的宽高
                                                Point point = decoder.decodeFrameSize(2000L);
                                                publishReqDataPic.setWidth(point.x);
                                                publishReqDataPic.setHeight(point.y);

                                                //设置视频时长
                                                String duration = decoder.getVideoFileLength();
                                                // The duration is set only when it is all digits:
                                                // "15320" is parsed, while "" or "15.3" leave it
                                                // unset.
                                                if (!TextUtils.isEmpty(duration) && duration.matches("\\d+")) {
                                                    publishReqDataPic.setDuration(Integer.parseInt(duration));
                                                }
                                            } finally {
                                                //释放meida
                                                decoder.release();
                                            }
                                        }
                                        // The size is that of the uploaded local file.
                                        File file = new File(ossModel.srcFilePath);
                                        if (file.exists()) {
                                            long fileSize = file.length();
                                            publishReqDataPic.setSize(fileSize);
                                            log.e("Size ==" + publishReqDataPic.getSize());
                                        }
                                        dataList.add(publishReqDataPic);
                                    }
                                    // The content string published and stored later is this JSON
                                    // list of url, size and dimension entries, not a single URL.
                                    content = GsonUtils.toJson(dataList);
                                    log.e("content=" + content);
                                    return Single.just(content);
                                }
                            }
                        }
                        return Single.just("");
                    }
                })
                .compose(new GenericSchedulersSingleTransformer<String>())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String uploadedPath) throws Exception {
                        // The empty string is the failure signal from the chain above.
                        if (!TextUtils.isEmpty(uploadedPath)) {
                            syncUploadToService(uploadedPath);
                        } else {
                            // The failed state is saved to the database before moving to the next
                            // post.
                            mActive.mUploadState = -1;
                            updateVideoUploadState(mActive);
                            handleNext();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception in the chain, from the token request, compression or
                        // upload, ends the same way as an empty result.
                        mActive.mUploadState = -1;
                        updateVideoUploadState(mActive);
                        handleNext();
                    }
                });
    }

    /**
     * Publishes mActive with the uploaded content; the success and failure callbacks both call
     * handleNext to keep the batch going.
     */
    private void syncUploadToService(final String uploadedVideoUrl) {
        if (mActive == null) return;
        PostTypeEnum postTypeEnum = null;
        PostTypeEnum[] postTypeEnums = PostTypeEnum.values();
        for (PostTypeEnum type : postTypeEnums) {
            if (type.getRawValue().equals(mActive.mPostType)) {
                postTypeEnum = type;
                break;
            }
        }
        Single.fromObservable(getPublishObservable(uploadedVideoUrl, mActive.mIntro, postTypeEnum))
                .compose(new GenericSchedulersSingleTransformer<HttpResp>())
                .subscribe(new Consumer<HttpResp>() {
                    @Override
                    public void accept(HttpResp resp) throws Exception {
                        if (resp.isSuccessful()) {
                            if (mActive != null) {
                                // State 2 makes the next handleNext report success; the row is
                                // then deleted because the post now exists on the server.
                                mActive.mUploadState = 2;
                                mActive.uploadedOssFilePath = uploadedVideoUrl;
                                delLocPost(mActive.mId);
                            }
                        } else {
                            syncServiceFail(uploadedVideoUrl);
                        }
                        handleNext();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        syncServiceFail(uploadedVideoUrl);
                        handleNext();
                    }
                });
    }

    /**
     * Stores the already uploaded content with the failed state, so a later attempt publishes it
     * directly instead of uploading the files again.
     */
    private void syncServiceFail(String uploadedVideoUrl) {
        if (mActive != null) {
            //上传失败，后续需要直接使用同步url地址，不再采用将文件上传到oss服务器
            mActive.uploadedOssFilePath = uploadedVideoUrl;
            mActive.mUploadState = -1;
            updateVideoUploadState(mActive);
        }
    }

    /**
     * 构建发布帖子的请求
     */
    private io.reactivex.Observable<HttpResp> getPublishObservable(String url, String content, PostTypeEnum postType) {
        // Fields come from mActive, so it must be set; the location is passed longitude first,
        // then latitude.
        PostRequest postRequest = new TopicApi(CommunityHttp.getDefault()).getPostRequest();
        postRequest.withIntro(content)
                .withLocation(String.valueOf(mActive.mLng), String.valueOf(mActive.mLat))
                .withPostType(postType)
                .withDeviceName(AppUtils.getDeviceModel())
                .withSourcePlatformType(SourcePlatformType.ELNETRO_RIDING)
                .withContent(url)
                .withCreateTime(mActive.mCreateTime)
                .withLang(LanguageUtils.getLanguageType(MelviVanApp.sContext))
                .withToken(UserSessionManager.getInstance().getToken());
        return postRequest.publishTopic();
    }

    private void reset() {
        mCurrPublishPostId = -1;
    }


    /**
     * 查看当前videoLocalId对应的视频是否是上传状态
     */
    public boolean isPublishing(int videoLocalId) {
        // The queued entries are checked, and so is the active post, which was already polled off
        // the queue.
        synchronized (PostUploadKit.class) {
            // Held under the class lock so the queue cannot change during the scan.
            if (mPostEntities != null && mPostEntities.size() > 0) {
                for (PostEntity postEntity : mPostEntities) {
                    if (postEntity.mId == videoLocalId) {
                        return true;
                    }
                }
            }
            if (mActive != null && mActive.mId == videoLocalId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the queue was never created or is empty.
     */
    public PostEntity next() {
        synchronized (PostUploadKit.class) {
            if (mPostEntities != null) return mPostEntities.pollFirst();
        }
        return null;
    }

    /**
     * Cached credentials are wrapped in a response with code 0 so they pass through the same zip
     * as a fresh token request.
     */
    private io.reactivex.Observable<HttpResp<StsModel>> getStsTokenObservable() {
        initOss();
        StsModel cacheStsModel = StsAuth.getInstance().getStsModel();
        if (cacheStsModel == null) {
            // With no cached credentials the client is reset before new ones are requested;
            // uploadToOSS then rebuilds it with them.
            mOssUpload.restOssClient();
            return new TopicApi(CommunityHttp.getDefault()).getStsTokenRequest().fetchStsToken();
        } else {
            log.e("取缓存---------");
            HttpResp<StsModel> httpResp = new HttpResp<>();
            httpResp.setCode(0);
            httpResp.setData(cacheStsModel);
            return io.reactivex.Observable.just(httpResp);
        }
    }

    /**
     * The bucket is chosen once from LogUtils.isDebug when the client is first created; later
     * changes to that flag do not affect it.
     */
    private void initOss() {
        if (mOssUpload == null) {
            String bucket = "bbs-source";
            if (LogUtils.isDebug) {
                bucket = "bbs-source-test";
            }
            mOssUpload = new OssUpload(bucket);
        }
    }

    /**
     * Holder class: the instance is created when getInstance is first called, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class Holder {
        private static final PostUploadKit INSTANCE = new PostUploadKit();
    }
}
