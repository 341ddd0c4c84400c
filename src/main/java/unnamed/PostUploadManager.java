/*
 * Runs a one-at-a-time background pipeline that turns a user's pending local posts into published
 * posts. Entities come either from the local store or from a single submission, and wait in a
 * queue guarded by a lock on the class. processNext takes each one in turn. It keeps the files
 * that still exist, shrinks large images, gets storage credentials, pushes the files to OSS,
 * builds JSON content and publishes it through the topic API. The `uploading` flag marks an active
 * run. A successful publish deletes the local record, while a failed publish keeps the built
 * content so a later run can publish without uploading again.
 */
package unnamed;

import com.melvivan.engine.crash.CollectMsg;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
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
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.PublishParams;
import com.melvivan.module.community.data.PublishReqData;
import com.melvivan.module.community.data.StsModel;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.event.VideoOperationEvent;
import com.melvivan.db.datasource.PostDataSource;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.request.StsTokenRequest;
import com.melvivan.db.entity.PostEntity;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.module.community.manager.PostDataSourceProvider;
import com.melvivan.utils.LanguageUtils;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PostUploadManager {
    public PostDataSource database;
    /**
     * Set by subscribeUpload and cleared only when processNext finds the queue empty; while it is
     * true, subscribeUpload returns at once and enqueue appends to the queue instead.
     */
    public final AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Subscription to the observable that loads the list to upload; it is disposed when the list
     * or its error arrives, and before a new load starts.
     */
    public Disposable uploadDisposable;
    /**
     * Created lazily and read or changed only inside synchronized blocks on
     * PostUploadManager.class.
     */
    public LinkedList<PostEntity> uploadQueue;
    public OssUpload ossUpload;
    /**
     * Entity being handled; the async callbacks below all act on this field, so it must not change
     * until processNext moves on.
     */
    public PostEntity currentItem;
    public final AppLogger logger = new AppLogger("PostUploadKit");
    /**
     * Local id of the entity whose files are being uploaded or published, or -1 when none;
     * postOperationEvent resets it after each item.
     */
    public int currentVideoId = -1;

    /**
     * Holder idiom: class initialization runs once, so the single instance is created on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        public static final PostUploadManager INSTANCE = new PostUploadManager();

        public static PostUploadManager get() {
            return INSTANCE;
        }
    }

    public static PostUploadManager getInstance() {
        return InstanceHolder.get();
    }

    public boolean isUploading() {
        return uploading.get();
    }

    /**
     * Does nothing when no user id is set; otherwise loads that user's not-yet-uploaded posts and
     * starts a run unless one is already active.
     */
    public void startUpload() {
        final String userId = UserSessionManager.getInstance().getUserId();
        logger.error("startUpload====>" + userId);
        if (!TextUtils.isEmpty(userId)) {
            initDatabase();
            subscribeUpload(database.getNotUploadPostList(2, userId));
        }
    }

    /**
     * Wraps one entity in a one-element list so it takes the same setUploadList path; it is
     * dropped if a run is already active, which is why enqueue checks the flag first.
     */
    public void submitItem(PostEntity entity) {
        initDatabase();
        List<PostEntity> list = new ArrayList<>(1);
        list.add(entity);
        subscribeUpload(Observable.just(list));
    }

    /**
     * Appends to the queue while a run is active, even one still loading its list. Otherwise it
     * starts a new run holding just this entity.
     */
    public void enqueue(PostEntity entity) {
        boolean queued = false;
        synchronized (PostUploadManager.class) {
            if (isUploading()) {
                if (uploadQueue == null) {
                    uploadQueue = new LinkedList<>();
                }
                uploadQueue.addLast(entity);
                queued = true;
            }
        }
        if (!queued) {
            submitItem(entity);
        }
    }

    /**
     * Must run before any store access; saveItem and deleteLocalRecord silently skip their work
     * while the store is still null.
     */
    public void initDatabase() {
        if (database == null) {
            database = PostDataSourceProvider.providePostDataSource(ElnetroApp.appContext);
        }
    }

    /**
     * The flag is set before subscribing, so entities enqueued while the list is still loading go
     * to the queue. The load runs on the io scheduler and nothing moves delivery elsewhere, so
     * setUploadList and processNext start on an io thread.
     */
    public void subscribeUpload(Observable<List<PostEntity>> observable) {
        if (uploading.get()) {
            return;
        }
        uploading.set(true);
        logger.error("upload====>");
        disposeUpload();
        uploadDisposable = observable
                .subscribeOn(Schedulers.io())
                .subscribe(this::setUploadList, this::onLoadUnuploadedError);
    }

    public void disposeUpload() {
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
            uploadDisposable = null;
        }
    }

    /**
     * The bucket is chosen by AppLogger.debuggable; the client is built once and reused by every
     * later upload.
     */
    public void initOssClient() {
        if (ossUpload == null) {
            String bucketName = AppLogger.debuggable ? "bbs-source-test" : "bbs-source";
            ossUpload = new OssUpload(bucketName);
        }
    }

    /**
     * Puts the loaded list ahead of the queue contents, so entities enqueued while the list was
     * loading are handled after it; one the list already holds (same id) is not kept twice.
     */
    public void setUploadList(List<PostEntity> items) throws Exception {
        disposeUpload();
        logger.error("upload====>" + items.size());
        if (items.size() > 0) {
            synchronized (PostUploadManager.class) {
                if (uploadQueue == null) {
                    uploadQueue = new LinkedList<>();
                }
                for (PostEntity item : items) {
                    // Example: the queue holds ids [7, 9] and the loaded list is [9, 4]; 9 is
                    // removed, leaving [7], and the insert at index 0 gives [9, 4, 7].
                    uploadQueue.removeIf(queued -> queued.mId == item.mId);
                }
                uploadQueue.addAll(0, items);
            }
            processNext();
        } else {
            logger.debug("当前数据库没有未上传的数据==========>");
            processNext();
        }
    }

    /**
     * A failed load is treated like an empty list: queued entities still run, and the flag is
     * eventually cleared.
     */
    public void onLoadUnuploadedError(Throwable e) throws Exception {
        disposeUpload();
        logger.debug("获取未上传的帖子数据失败==========>");
        processNext();
    }

    /**
     * One step of the run loop, called after every item finishes. It reports the previous item,
     * takes the next one, and either starts its upload or publish or ends the run.
     */
    public void processNext() {
        if (currentItem != null) {
            // State 2 is set only by onPublishSuccess, so any other state is reported as a
            // failure.
            postOperationEvent(currentItem.mUploadState == 2);
        }
        currentItem = pollNextItem();
        logger.debug("handleNext==========>" + currentItem);
        if (currentItem != null) {
            // mLocalFilePath holds a JSON array of local paths; blank paths and files that no
            // longer exist are filtered out below.
            List<String> filePath = (List<String>) GsonUtils.fromJsonType(currentItem.mLocalFilePath, new TypeToken<List<String>>() {
            }.getType());
            List<String> validFilePath = new ArrayList<>(5);
            for (String path : filePath) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        validFilePath.add(path);
                    }
                }
            }
            if (validFilePath.size() == 0) {
                logger.debug("handleNext 当前文件不存在，删除数据==========>" + currentItem);
                // With no usable file the record is deleted, and the chain continues only when the
                // deletion completes, via resetAndNext.
                database.delPost(currentItem.mId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(() -> resetAndNext());
            } else {
                currentVideoId = currentItem.mId;
                // uploadedOssFilePath holds the publish content saved by updateItemUrl after an
                // earlier failed publish; when it is present the upload is skipped and only the
                // publish is retried.
                if (TextUtils.isEmpty(currentItem.uploadedOssFilePath)) {
                    logger.debug("handleNext uploadToOSS，validFilePath==========>" + validFilePath);
                    compressAndUpload(validFilePath);
                } else {
                    logger.debug("视频文件和封面图已上传到云服务器 ===");
                    publishPost(currentItem.uploadedOssFilePath);
                }
            }
        } else {
            logger.debug("当前所有帖子处理完成===");
            // Ends the run; the next startUpload, submitItem or enqueue starts a new one.
            uploading.set(false);
        }
    }

    /**
     * Returns null when the queue was never created or is empty, which makes processNext end the
     * run.
     */
    public PostEntity pollNextItem() {
        synchronized (PostUploadManager.class) {
            if (uploadQueue == null) {
                return null;
            }
            return uploadQueue.pollFirst();
        }
    }

    /**
     * Marks the item as failed so the processNext report carries success false.
     */
    public void resetAndNext() throws Exception {
        currentItem.mUploadState = -1;
        processNext();
    }

    /**
     * Keeps the built content so a later run publishes straight away, then persists the entity
     * with state -1.
     */
    public void updateItemUrl(String url) {
        if (currentItem != null) {
            currentItem.uploadedOssFilePath = url;
            currentItem.mUploadState = -1;
            saveItem(currentItem);
        }
    }

    /**
     * Fire-and-forget write on the io scheduler; nothing is logged on completion unless the write
     * succeeds.
     */
    public void saveItem(PostEntity entity) {
        if (database != null) {
            database.insertOrUpdateVideo(entity)
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> logUpdateUploadState());
        }
    }

    public void logUpdateUploadState() throws Exception {
        logger.debug("更新数据库当前视频文件上传状态=");
    }

    /**
     * Called only after a successful publish, so the entity no longer counts as pending.
     */
    public void deleteLocalRecord(int id) {
        if (database != null) {
            database.delPost(id)
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> logUploadComplete());
        }
    }

    public void logUploadComplete() throws Exception {
        logger.debug("上传完成，删除数据库保存的数据=");
    }

    /**
     * 图片大于1MB时先压缩，然后上传到OSS并发布帖子
     */
    public void compressAndUpload(final List<String> filePath) {
        // Resolved before the async work starts; null when mPostType matches no enum value.
        PostTypeEnum itemType = getItemType();
        // The credential fetch and the file preparation are zipped into one PublishParams.
        // uploadFiles then consumes it, and its content string or any error ends in
        // onPublishResult or onUploadError.
        Single.fromObservable(fetchStsModel())
                .zipWith(Single.fromCallable(new Callable<List<String>>() {
                    @Override
                    public List<String> call() {
                        // Video paths pass through unchanged; only image posts are considered for
                        // compression.
                        if (currentItem.mPostType.equals(PostTypeEnum.VIDEO.getRawValue())) {
                            return filePath;
                        }
                        int size = filePath.size();
                        List<String> resultPathList = new ArrayList<>(size);
                        ActivityManager am = (ActivityManager) ElnetroApp.appContext.getSystemService(Context.ACTIVITY_SERVICE);
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        if (am != null) {
                            am.getMemoryInfo(memoryInfo);
                        }
                        for (int i = 0; i < size; i++) {
                            File destFp = null;
                            String srcPath = filePath.get(i);
                            File srcFp = new File(srcPath);
                            boolean success = false;
                            // The threshold is 1024 * 1024 = 1,048,576 bytes; for example, an 800
                            // KB image is uploaded as is, while a 3 MB one is re-encoded into a
                            // temp file.
                            if (srcFp.length() >= 1024 * 1024) {
                                logger.error("compressBitmap process===========");
                                destFp = FileUtil.createTempFile(ElnetroApp.appContext);
                                try {
                                    final BitmapFactory.Options options = new BitmapFactory.Options();
                                    // A bounds-only decode reads the dimensions without allocating
                                    // pixels. From them a sample size is chosen so the real decode
                                    // fits the maximum bitmap size; for example, inSampleSize 2
                                    // halves both width and height.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(srcPath, options);
                                    int maxBitmapSize = (int) BitmapLoadUtils.calculateMaxBitmapSize(ElnetroApp.appContext);
                                    options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, maxBitmapSize, maxBitmapSize);
                                    options.inJustDecodeBounds = false;
                                    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
                                    try (FileOutputStream out = new FileOutputStream(destFp.getAbsolutePath())) {
                                        // Re-encodes as JPEG at quality 95 into the temp file;
                                        // success becomes true only if compress reports it.
                                        success = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                                    }
                                } catch (Throwable throwable) {
                                    // Catching Throwable also covers out-of-memory during decode,
                                    // and the original path is used instead.
                                    success = false;
                                }
                            }
                            // One path is added per input, so the result keeps the input's length
                            // and order.
                            if (success) {
                                resultPathList.add(destFp.getAbsolutePath());
                            } else {
                                resultPathList.add(srcPath);
                            }
                        }
                        return resultPathList;
                    }
                }), PublishParams::new)
                .flatMap(publishParams -> uploadFiles(itemType, publishParams))
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(this::onPublishResult, this::onUploadError);
    }

    /**
     * Linear scan of the enum by raw value; returns null when nothing matches.
     */
    private PostTypeEnum getItemType() {
        PostTypeEnum itemType = null;
        PostTypeEnum[] values = PostTypeEnum.values();
        for (PostTypeEnum value : values) {
            if (value.getRawValue().equals(currentItem.mPostType)) {
                itemType = value;
                break;
            }
        }
        return itemType;
    }

    /**
     * Runs synchronously inside the chain. It returns the JSON publish content, or an empty string
     * when the credential response failed, carried no data, or no file uploaded.
     */
    public SingleSource<String> uploadFiles(PostTypeEnum itemType, PublishParams params) throws Exception {
        if (params.mStsModelHttpResp.isSuccessful()) {
            StsModel data = params.mStsModelHttpResp.getData();
            if (data != null) {
                logger.error("data=" + data);
                // Caching the credentials lets the next fetchStsModel reuse them instead of
                // requesting new ones.
                StsAuth.getInstance().setStsModel(data);
                ossUpload.initOssClient(data);
                int length = params.fileList.size();
                //0、遍历文件列表，生成上传模型
                List<OssModel> ossModelList = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    OssModel ossModel = new OssModel();
                    String srcFilePath = params.fileList.get(i);
                    ossModel.srcFilePath = srcFilePath;
                    // For types other than PIC and VIDEO, uploadFilePath stays unset.
                    switch (itemType) {
                        case PIC:
                            ossModel.uploadFilePath = OssUtil.getImagePathSegment() + OssUtil.getFileName(srcFilePath);
                            break;
                        case VIDEO:
                            ossModel.uploadFilePath = OssUtil.getVideoPathSegment() + OssUtil.getFileName(srcFilePath);
                            break;
                    }
                    ossModelList.add(ossModel);
                }
                logger.error("ossModelList=" + ossModelList);
                //1、将文件上传到OSS，保留上传成功的文件
                List<OssModel> resultList = new ArrayList<>(length);
                for (OssModel ossModel : ossModelList) {
                    // Blocking upload. Code 0 keeps the file, -1 and -2 are reported through
                    // CollectMsg, and any other code drops the file without a report.
                    int code = ossUpload.syncPutObject(ossModel.uploadFilePath, ossModel.srcFilePath);
                    switch (code) {
                        case 0:
                            resultList.add(ossModel);
                            break;
                        case -1:
                            CollectMsg.publishFailEvent(ElnetroApp.appContext, "上传oos,服务器异常");
                            break;
                        case -2:
                            CollectMsg.publishFailEvent(ElnetroApp.appContext, "上传oos,网络异常");
                            break;
                    }
                }
                //2、生成发帖请求的内容
                logger.error("resultList=" + resultList);
                // A post whose files only partly uploaded is published with just the files that
                // succeeded.
                if (resultList.size() > 0) {
                    List<PublishReqData> dataList = new ArrayList<>(resultList.size());
                    for (OssModel ossModel : resultList) {
                        PublishReqData pData = new PublishReqData();
                        pData.setUrl(ossModel.uploadFilePath);
                        if (PostTypeEnum.PIC == itemType) {
                            // Dimensions come from the local source, which is the compressed temp
                            // file for large images.
                            Point pic = BitmapUtils.getImageSize(ossModel.srcFilePath);
                            pData.setWidth(pic.x);
                            pData.setHeight(pic.y);
                        } else if (PostTypeEnum.VIDEO == itemType) {
                            VideoInfoReader reader = new VideoInfoReader(ossModel.srcFilePath);
                            Point video = reader.getVideoSize(2000L);
                            pData.setWidth(video.x);
                            pData.setHeight(video.y);
                            final String duration = reader.getDuration();
                            // Duration is set only when the reader returns all digits; otherwise
                            // it keeps its default.
                            if (!TextUtils.isEmpty(duration) && duration.matches("\\d+")) {
                                pData.setDuration(Integer.parseInt(duration));
                            }
                            reader.release();
                        }
                        File file = new File(ossModel.srcFilePath);
                        if (file.exists()) {
                            pData.setSize(file.length());
                            logger.error("Size ==" + pData.getSize());
                        }
                        dataList.add(pData);
                    }
                    // This JSON array becomes the post content, and the same string is saved by
                    // updateItemUrl when publishing fails.
                    String content = GsonUtils.toJson(dataList);
                    logger.error("content=" + content);
                    return Single.just(content);
                }
            }
        }
        // 空内容表示没有可发布的文件
        return Single.just("");
    }

    /**
     * Empty content means nothing was uploaded. The entity is saved as failed without stored
     * content, so a later run uploads its files again.
     */
    public void onPublishResult(String content) throws Exception {
        if (!TextUtils.isEmpty(content)) {
            publishPost(content);
        } else {
            currentItem.mUploadState = -1;
            saveItem(currentItem);
            processNext();
        }
    }

    /**
     * Any error in credential fetch, compression or upload is handled the same way as empty
     * content.
     */
    public void onUploadError(Throwable throwable) throws Exception {
        currentItem.mUploadState = -1;
        saveItem(currentItem);
        processNext();
    }

    /**
     * The content is either freshly built by uploadFiles or the string stored from an earlier
     * attempt.
     */
    public void publishPost(final String content) {
        //需要保证当前currentItem不能为null
        if (currentItem == null) {
            return;
        }
        PostTypeEnum itemType = getItemType();
        Single.fromObservable(buildPublishRequest(content, currentItem.mIntro, itemType))
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> onPublishSuccess(content, resp), throwable -> onPublishError(content, throwable));
    }

    /**
     * Success marks state 2 so processNext reports it, then deletes the local record. A response
     * that is not successful keeps the content for a retry.
     */
    public void onPublishSuccess(String content, HttpResp resp) throws Exception {
        if (resp.isSuccessful()) {
            if (currentItem != null) {
                currentItem.mUploadState = 2;
                currentItem.uploadedOssFilePath = content;
                deleteLocalRecord(currentItem.mId);
            }
        } else {
            updateItemUrl(content);
        }
        processNext();
    }

    /**
     * A network or request error also keeps the content, so the next run retries only the publish.
     */
    public void onPublishError(String content, Throwable throwable) throws Exception {
        updateItemUrl(content);
        processNext();
    }

    /**
     * Reads location from currentItem, longitude before latitude, so currentItem must be set when
     * this is called.
     */
    public Observable<HttpResp> buildPublishRequest(String content,
                                             String title,
                                             PostTypeEnum itemType) {

        PostRequest2 request = new ApiBuilder(ApiConfig.getDefault()).createPostRequest();
        request.setIntro(title)
                .setLocation(String.valueOf(currentItem.mLng), String.valueOf(currentItem.mLat))
                .setPostType(itemType)
                .setDeviceName(AppVersionUtil.getDeviceName())
                .setSourcePlatform(SourcePlatformType.ELNETRO_RIDING)
                .setContent(content)
                .setLang(LanguageUtils.getLanguage(ElnetroApp.appContext))
                .setToken(UserSessionManager.getInstance().getToken());
        return request.publishTopic();
    }

    /**
     * Called first in compressAndUpload, so it also ensures the OSS client exists.
     */
    public Observable<HttpResp<StsModel>> fetchStsModel() {
        initOssClient();
        StsModel stsModel = StsAuth.getInstance().getStsModel();
        if (stsModel == null) {
            // With no cached credentials the OSS client is reset and a fresh token is requested
            // with the session token.
            ossUpload.restOssClient();
            return ((StsTokenRequest) new TopicApi(CommunityHttp.getDefault()).getStsTokenRequest()
                    .withToken(UserSessionManager.getInstance().getToken())).fetchNewStsToken();
        }
        logger.error("取缓存---------");
        // Cached credentials are wrapped in a response with code 0, so uploadFiles handles them
        // the same way as a fetched response.
        HttpResp<StsModel> stsModelHttpResp = new HttpResp<>();
        stsModelHttpResp.setCode(0);
        stsModelHttpResp.setData(stsModel);
        return Observable.just(stsModelHttpResp);
    }

    /**
     * Posts on the "video_operation_event" key with the local id. postValue allows this to be
     * called from the background threads this class runs on, and currentVideoId is cleared
     * afterwards.
     */
    public void postOperationEvent(boolean success) {
        VideoOperationEvent event = new VideoOperationEvent();
        event.type = 3;
        event.success = success;
        event.mLocalVideoId = currentItem.mId;
        LiveDataBus.getInstance().<VideoOperationEvent>with("video_operation_event").postValue(event);
        resetCurrentId();
    }

    public void resetCurrentId() {
        this.currentVideoId = -1;
    }
}
