/*
 * Publishes a post of pictures or a video for the attached view and reports start, success or
 * failure back to it. publish takes one of two paths. With useRxPublish set, it saves a PostEntity
 * through the PostDataSource, reads the entity back and hands it to PostUploadManager. Otherwise
 * it fetches STS credentials, compresses large images, uploads the files to OSS and sends a
 * publish request listing them. Coordinates from BaiduLocationService are kept in latitude and
 * longitude and attached to both paths. Every subscription goes into compositeDisposable, and
 * detachView disposes them all and removes the listeners.
 */
package unnamed;

import com.melvivan.engine.crash.CollectMsg;
import com.melvivan.db.datasource.PostDataSource;
import com.melvivan.db.entity.PostEntity;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.request.StsTokenRequest;
import com.melvivan.module.community.manager.PostDataSourceProvider;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;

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
import com.melvivan.application.ElnetroApp;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.location.baiduLocation.AppLocationListener;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.PublishParams;
import com.melvivan.module.community.data.PublishReqData;
import com.melvivan.module.community.data.StsModel;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PublishPresenter 
        extends WeakViewPresenter<PlayerCallback> 
        implements AppLocationListener, NetworkStatus.StatusListener {

    public AppLogger logger = new AppLogger(PublishPresenter.class.getSimpleName());

    /**
     * Stays 0 until onReceiveLocation gets a usable fix; it is stored on saved entities and sent
     * as text in publish requests.
     */
    public double latitude, longitude;

    /**
     * Holds every subscription made here; once detachView disposes it, further subscriptions added
     * to it are disposed at once.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Picks the path in publish; true sends posts through the local PostDataSource and
     * PostUploadManager.
     */
    public boolean useRxPublish = true;

    public final OssUpload ossUpload;

    public final ApiBuilder apiService;

    public final BaiduLocationService locationService;

    /**
     * PostDataSource used to save posts and to look them up again.
     */
    public PostDataSource ossClientFactory;

    /**
     * Registers as location and network listener and starts locating at once; detachView undoes
     * both registrations.
     */
    public PublishPresenter() {
        ossClientFactory = PostDataSourceProvider.providePostDataSource(ElnetroApp.appContext);

        apiService = new ApiBuilder(ApiConfig.getDefault());
        locationService = BaiduLocationService.getInstance(ElnetroApp.appContext
        );
        locationService.registerListener(this);
        //start location
        locationService.start();

        NetworkStatus.getInstance().addListener(this);

        // The bucket name depends on AppLogger.debuggable.
        ossUpload = new OssUpload(AppLogger.debuggable ? "bbs-source-test" : "bbs-source");
    }

    /**
     * Emits one HttpResp of StsModel. A model cached in StsAuth is wrapped with code 0 so it takes
     * the same shape as a fetched response; without a cache, the OSS client is reset and a new
     * token is requested using the session token.
     */
    private Observable<HttpResp<StsModel>> loadStsModel() {
        StsModel stsModel = StsAuth.getInstance().getStsModel();
        if (stsModel == null) {
            // uploadOssFiles sets the client up again with whichever model arrives.
            ossUpload.restOssClient();
            return ((StsTokenRequest) new TopicApi(CommunityHttp.getDefault()).getStsTokenRequest()
                    .withToken(UserSessionManager.getInstance().getToken())).fetchNewStsToken();
        }

        logger.error("取缓存---------");
        HttpResp<StsModel> modelHttpResp = new HttpResp<>();
        modelHttpResp.setCode(0);
        modelHttpResp.setData(stsModel);
        return Observable.just(modelHttpResp);
    }

    /**
     * Restarts location on reconnect unless latitude and longitude are both already non-zero.
     */
    @Override
    public void onConnected() {
        if (latitude != 0d && longitude != 0d) {
            return;
        }
        locationService.start();
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Builds the publish request. The location goes as longitude then latitude, and the timestamp
     * is in whole seconds, e.g. 1700000000123 ms becomes 1700000000. content is the JSON file list
     * from uploadOssFiles.
     */
    public final Observable<HttpResp> createPublishRequest(String content, String intro, PostTypeEnum typeEnum) {
        PostRequest2 postRequest = apiService.createPostRequest();
        postRequest.setIntro(intro)
                .setLocation(String.valueOf(longitude), String.valueOf(latitude))
                .setPostType(typeEnum)
                .setDeviceName(AppVersionUtil.getDeviceName())
                .setSourcePlatform(SourcePlatformType.ELNETRO_RIDING)
                .setContent(content)
                .setTimestamp(System.currentTimeMillis() / 1000L)
                .setLang(LanguageUtils.getLanguage(ElnetroApp.appContext))
                .setToken(UserSessionManager.getInstance().getToken());
        return postRequest.publishTopic();
    }

    /**
     * Looks up the saved post by its file-path JSON and user id. When the network is available,
     * the post is submitted to PostUploadManager if it is idle, or queued if it is busy. The view
     * is told of success with the entity id and type even when offline.
     */
    public final void uploadAndPublish(final String content, final String userId) {
        compositeDisposable.add(Single.fromCallable(new Callable<PostEntity>() {

                    @Override
                    public PostEntity call() throws Exception {
                        return PublishPresenter.this.ossClientFactory.findPost(content, userId);
                    }
                })
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(new Consumer<PostEntity>() {

                    @Override
                    public void accept(PostEntity entity) throws Exception {
                        if (NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
                            //添加后台任务
                            PostUploadManager postUploadManager = PostUploadManager.getInstance();
                            if (!postUploadManager.isUploading()) {
                                postUploadManager.submitItem(entity);
                            } else {
                                postUploadManager.enqueue(entity);
                            }
                        }
                        getView().onPublishSuccess(entity.mId, entity.mPostType);
                    }
                }, 
                        e -> PublishPresenter.this.handlePublishError(e))
                );
    }

    public final void handlePublishError(Throwable throwable) throws Exception {
        getView().onPublishFailed();
    }

    /**
     * Runs after the local insert completes, passing the same JSON string that publish stored in
     * mLocalFilePath.
     */
    public final void onLocalPublishSuccess(PostEntity entity) throws Exception {
        uploadAndPublish(entity.mLocalFilePath, entity.mUserId);
    }
    
    public final void handleLocalPublishError(Throwable throwable) throws Exception {
        getView().onPublishFailed();
    }

    /**
     * Returns one path per input, in the same order; videos come back unchanged. Each image of 1
     * MiB or more is decoded with a sample size that fits the maximum bitmap size and saved as a
     * JPEG at quality 95 into a temp file. Smaller files, and any that fail, keep their original
     * path.
     */
    public final List<String> compressImages(final PostTypeEnum typeEnum, List<String> fileList) throws Exception {
        if (typeEnum == PostTypeEnum.VIDEO) return fileList;

        final int size = fileList.size();
        List<String> compressList = new ArrayList<>(size);
        ActivityManager am = (ActivityManager) ElnetroApp.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(memoryInfo);
        }
        File tempFileTarget = null;
        for (int i = 0; i < size; i++) {
            boolean compressImage = false;
            final String filePath = fileList.get(i);
            //压缩
            final long maxFileSize = 1024 * 1024;

            File file = new File(filePath);
            if (file.length() >= maxFileSize) {
                logger.error("compressBitmap process===========");
                tempFileTarget = FileUtil.createTempFile(ElnetroApp.appContext);
                try {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the image dimensions without allocating pixels,
                    // so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    //calculate inSampleSize
                    BitmapFactory.decodeFile(filePath, options);
                    long maxBitmapSize = BitmapLoadUtils.calculateMaxBitmapSize(ElnetroApp.appContext);
                    options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, maxBitmapSize, maxBitmapSize);
                    options.inJustDecodeBounds = false;

                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    try (FileOutputStream out = new FileOutputStream(tempFileTarget.getAbsolutePath())) {
                        compressImage = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    }
                } catch (Throwable throwable) {
                    // Any failure, including a decode that returns null and then fails at
                    // compress, falls back to the original file.
                    compressImage = false;
                }
            }


            // compressImage is true only after tempFileTarget was created in this same iteration.
            if (compressImage) {
                compressList.add(tempFileTarget.getAbsolutePath());
            } else {
                compressList.add(filePath);
            }
        }
        return compressList;
    }

    /**
     * Without a successful STS response or its data, this returns an empty HttpResp and uploads
     * nothing. Otherwise it caches the model for later loadStsModel calls, sets up the OSS client
     * and uploads each file synchronously. It then publishes metadata for the files that
     * succeeded.
     */
    public final SingleSource<HttpResp> uploadOssFiles(final PostTypeEnum typeEnum, final String intro, PublishParams publishParam) throws Exception {
        if (!publishParam.mStsModelHttpResp.isSuccessful()){
            return Single.just(new HttpResp());
        }
        StsModel stsModel = publishParam.mStsModelHttpResp.getData();
        if (stsModel == null) {
            return Single.just(new HttpResp());
        }
        logger.error("sts data loaded");
        StsAuth.getInstance().setStsModel(stsModel);
        //上传文件到oos中, 同步
        ossUpload.initOssClient(stsModel);
        final int size = publishParam.fileList.size();
        List<OssModel> ossModelList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            OssModel ossModel = new OssModel();
            final String filePath = publishParam.fileList.get(i);
            ossModel.srcFilePath = filePath;
            // Only PIC and VIDEO set uploadFilePath; other types leave it unset.
            switch (typeEnum) {
                case PIC:
                    ossModel.uploadFilePath = OssUtil.getImagePathSegment() + OssUtil.getFileName(filePath);
                    break;
                case VIDEO:
                    ossModel.uploadFilePath = OssUtil.getVideoPathSegment() + OssUtil.getFileName(filePath);
                    break;
            }
            ossModelList.add(ossModel);
        }
        logger.error("ossModelList=" + ossModelList);
        //上传操作
        List<OssModel> resultModelList = new ArrayList<>(size);
        // The uploads run one after another and block until each finishes. Code 0 keeps the file,
        // -2 and -1 are reported through CollectMsg, and other codes drop the file without a
        // report.
        for (OssModel om : ossModelList) {
            int code = ossUpload.syncPutObject(om.uploadFilePath, om.srcFilePath);
            switch (code) {
                case 0:
                    resultModelList.add(om);
                    break;
                case -2:
                    CollectMsg.publishFailEvent(ElnetroApp.appContext, "上传oos,网络异常");
                    break;
                case -1:
                    CollectMsg.publishFailEvent(ElnetroApp.appContext, "上传oos,服务器异常");
                    break;
            }
        }
        logger.error("resultList=" + resultModelList);
        // Only the uploaded files are published, e.g. 3 files with 1 failed give a request listing
        // 2; if none succeeded, an empty HttpResp is returned.
        if (resultModelList.size() > 0) {
            final List<PublishReqData> reqDataList = new ArrayList<>(resultModelList.size());

            for (OssModel resultModel : resultModelList) {
                PublishReqData reqData = new PublishReqData();
                reqData.setUrl(resultModel.uploadFilePath);
                //计算大小, width, height, duration, size
                if (PostTypeEnum.PIC == typeEnum) {
                    android.graphics.Point point = BitmapUtils.getImageSize(resultModel.srcFilePath);
                    reqData.setWidth(point.x);
                    reqData.setHeight(point.y);
                } else if (PostTypeEnum.VIDEO == typeEnum) {
                    VideoInfoReader videoInfoReader = new VideoInfoReader(resultModel.srcFilePath);
                    Point videoSize = videoInfoReader.getVideoSize(2L * 1000L);
                    reqData.setWidth(videoSize.x);
                    reqData.setHeight(videoSize.y);
                    String duration = videoInfoReader.getDuration();
                    // The duration is set only when it is all digits, e.g. "15000" becomes 15000;
                    // anything else leaves it unset.
                    if (!TextUtils.isEmpty(duration) && duration.matches("\\d+")) {
                        reqData.setDuration(Integer.parseInt(duration));
                    }
                    videoInfoReader.release();
                }

                File file = new File(resultModel.srcFilePath);
                // The size is set only if the source file still exists.
                if (file.exists()) {
                    reqData.setSize(file.length());
                    logger.error("Size ==" + reqData.getSize());
                }
                reqDataList.add(reqData);
            }
            String content = GsonUtils.toJson(reqDataList);
            logger.error("content=" + content);
            return Single.fromObservable(createPublishRequest(content, intro, typeEnum));
        }
        return Single.just(new HttpResp());
    }

    /**
     * Called through doOnSubscribe when the direct pipeline starts; it does nothing without an
     * attached view.
     */
    public final void showLoading(Disposable disposable) throws Exception {
        if (isViewAttached()) {
            getView().onPublishStart();
        }
    }

    public final void handleUploadResult(HttpResp httpResp) throws Exception {
        if (isViewAttached()) {
            if (httpResp.isSuccessful()) {
                // The direct path has no local entity, so success is reported with id -1 and an
                // empty type.
                getView().onPublishSuccess(-1, "");
            } else {
                getView().onPublishFailed();
                // Reports the response code as text to CollectMsg.
                CollectMsg.publishFailEvent(ElnetroApp.appContext, "" + httpResp.getCode());
            }
        }
    }

    /**
     * Reports the error message to CollectMsg even when no view is attached.
     */
    public final void handleUploadError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        CollectMsg.publishFailEvent(ElnetroApp.appContext, throwable.getMessage());
        if (isViewAttached()) {
            getView().onPublishFailed();
        }
    }

    //发布接口
    public void publish(List<String> fileList, String intro, PostTypeEnum typeEnum) {
        // The saved-entity path runs and returns when useRxPublish is true; the direct pipeline
        // below runs only when it is false.
        if (useRxPublish) {
            final PostEntity entity = new PostEntity();
            // The file list is stored as JSON, and that same string later finds the post again in
            // uploadAndPublish.
            entity.mLocalFilePath = GsonUtils.toJson(fileList);
            entity.mIntro = intro;
            entity.mPostType = typeEnum.getRawValue();
            entity.mCreateTime = System.currentTimeMillis() / 1000L;
            entity.mUserId = UserSessionManager.getInstance().getUserId();
            entity.mLat = latitude;
            entity.mLng = longitude;
            // Inserts on the io scheduler and handles the outcome on the main thread.
            compositeDisposable.add(
                    ossClientFactory.insertOrUpdateVideo(entity).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> PublishPresenter.this.onLocalPublishSuccess(entity), e -> handleLocalPublishError(e))
            );
            return;
        }

        // zipWith waits for both the STS response and the compressed file list, then combines them
        // into PublishParams for the upload and publish step.
        compositeDisposable.add(Single.fromObservable(loadStsModel()).zipWith(Single.fromCallable(() -> compressImages(typeEnum, fileList)), PublishParams::new)
                .flatMap(publishParams -> uploadOssFiles(typeEnum, intro, publishParams))
                .compose(new GenericSchedulersSingleTransformer<>())
                .doOnSubscribe((Disposable disposable) -> showLoading(disposable))
                .subscribe(httpResp -> handleUploadResult(httpResp), throwable -> handleUploadError(throwable)));
    }

    @Override
    public void onReceiveLocation(AppLocationBean bean) {
        if ((bean.getLatitude() == 0 && bean.getLongitude() == 0) || (bean.getLatitude() == Double.MIN_VALUE && bean.getLongitude() == Double.MIN_VALUE)){
            //定位良好才做以下操作
            return;
        }
        logger.error("onReceiveLocation ==" + bean.getLatitude() + "; lon ==" + bean.getLongitude());
        latitude = bean.getLatitude();
        longitude = bean.getLongitude();
        locationService.stop();
    }

    /**
     * Starts locating again, e.g. to refresh the stored coordinates.
     */
    public void startLocation() {
        if (locationService != null) {
            locationService.start();
        }
    }

    @Override
    public void detachView() {
        locationService.unregisterListener(this);
        NetworkStatus.getInstance().removeListener(this);

        compositeDisposable.dispose();
        super.detachView();
    }

}
