/*
 * Publishes a community post of pictures or a video from a list of local file paths, and attaches
 * the device's last usable location. publishTopic either saves the post to the local post store
 * and hands it to the background uploader, or does the upload itself. Doing it itself means
 * fetching or reusing storage credentials, shrinking large images, putting each file to object
 * storage, then sending the uploaded paths as JSON to the post API. All work is tracked in one
 * CompositeDisposable, and results reach the view through startPublish, publishComplete and
 * publishFail. Location and network callbacks keep lat and lng filled.
 */
package com.melvivan.module.community.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.oss.OssModel;
import com.alibaba.oss.OssUpload;
import com.alibaba.oss.StsAuth;
import com.alibaba.oss.utils.OssUtil;
import com.melvivan.application.MelviVanApp;
import com.melvivan.broadcast.NetworkStatus;
import com.melvivan.db.datasource.PostDataSource;
import com.melvivan.db.entity.PostEntity;
import com.melvivan.engine.crash.CollectMsg;
import unnamed.UserSessionManager;
import com.melvivan.location.baiduLocation.AppLocationListener;
import com.melvivan.location.baiduLocation.BaiduLocationService;
import com.melvivan.location.bean.AppLocationBean;
import com.melvivan.model.HttpResp;
import com.melvivan.module.community.data.PublishParams;
import com.melvivan.module.community.data.PublishReqData;
import com.melvivan.module.community.data.StsModel;
import com.melvivan.module.community.http.CommunityHttp;
import com.melvivan.module.community.http.topic.api.TopicApi;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.topic.model.SourcePlatformType;
import com.melvivan.module.community.http.topic.request.PostRequest;
import com.melvivan.module.community.manager.PostDataSourceProvider;
import com.melvivan.module.community.manager.PostUploadKit;
import com.melvivan.module.community.video.MediaDecoder;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.FileUtils;
import com.melvivan.utils.ImageUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.NetUtils;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PublishPresenter extends BasePresenter<IPublishView> implements AppLocationListener, NetworkStatus.NetworkStatusCallback {

    private LogUtils log = new LogUtils("PublishPresenter");
    /**
     * Latitude and longitude stay 0 until onReceiveLocation accepts a fix; onNetworkAvailable
     * treats 0 as not yet located.
     */
    private double lat;
    private double lng;
    /**
     * Holds every subscription made here. detachView disposes it, and anything added after that is
     * disposed at once, so the presenter cannot publish again after detaching.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final TopicApi mTopicApi;
    private final OssUpload mOssUpload;
    private final BaiduLocationService mBaiduLocationService;
    private PostDataSource mPostDataSource;
    /**
     * Chooses the path publishTopic takes: true stores the post for the background uploader, false
     * uploads and publishes inline.
     */
    private boolean mIsEnabledBackgroundUpload = true;

    /**
     * Starts location updates and network callbacks straight away, so a fix may already be stored
     * when publishTopic runs; detachView must be called to undo both registrations. The bucket
     * name depends on LogUtils.isDebug.
     */
    public PublishPresenter(){
        mPostDataSource = PostDataSourceProvider.providePostDataSource(MelviVanApp.sContext);
        mTopicApi = new TopicApi( CommunityHttp.getDefault());
        mBaiduLocationService = BaiduLocationService.getInstance(MelviVanApp.sContext);
        mBaiduLocationService.registerListener(this);
        mBaiduLocationService.start();
        NetworkStatus.getInstance().registerNetworkStatusEvent(this);
        mOssUpload = new OssUpload(LogUtils.isDebug ? "bbs-source-test" : "bbs-source");
    }

    /**
     * Sends the file paths directly in a single post request. The response is reduced to its code,
     * forced to -1 when unsuccessful, so only a successful code 0 reports publishComplete (with id
     * -1 and an empty type); any other code or an error reports publishFail.
     */
    @Deprecated
    public void publish(List<String> fileList, String intro, PostTypeEnum postTypeEnum) {
        try {
            String appVersion = AppUtils.getAppVersion(MelviVanApp.sContext);
            PostRequest postRequest = mTopicApi.getPostRequest();
            postRequest.withIntro(intro)
                    .withLocation(String.valueOf(lng), String.valueOf(lat))
                    .withPostType(postTypeEnum)
                    .withDeviceName(AppUtils.getDeviceModel())
                    .withSourcePlatformType(SourcePlatformType.ELNETRO_RIDING)
                    .withFilePaths(fileList)
                    .withLang(LanguageUtils.getLanguageType(MelviVanApp.sContext))
                    .withVersion(appVersion)
                    .withToken(UserSessionManager.getInstance().getToken());
            Observable<HttpResp> observable = postRequest.publishPost();
            mCompositeDisposable.add(Single.fromObservable(observable)
                    .map(resp -> {
                        int code = resp.getCode();
                        if (!resp.isSuccessful()) {
                            code = -1;
                        }
                        return code;
                    })
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .doOnSubscribe(disposable -> {
                        if(isViewAttached()) getAttachView().startPublish();
                    })
                    .subscribe(integer -> {
                        log.e("publish resultCode =="+String.valueOf(integer));
                        if(isViewAttached()) {
                            if(integer==0){
                                getAttachView().publishComplete(-1,"");
                            }else {
                                getAttachView().publishFail();
                            }
                        }
                    }, e1 -> {
                        if (isViewAttached()){
                            getAttachView().publishFail();
                        };
                    })
            );
        } catch (PackageManager.NameNotFoundException e) {
            // If the app version cannot be read, nothing is sent and the view is never told.
            e.printStackTrace();
        }
    }

    /**
     * Reads back the post just saved, keyed by its JSON file list and user id, so the uploader
     * gets the stored entity with its mId. With a network, the entity either starts uploading or
     * joins the queue when an upload is already running; without one it just stays stored. The
     * view is told complete in both cases, because publishing now belongs to the uploader.
     */
    private void insertPostDataComplete(final String locPath, final String userId) {
        mCompositeDisposable.add(Single.fromCallable(new Callable<PostEntity>() {
            @Override
            public PostEntity call() throws Exception {
                return mPostDataSource.findPost(locPath, userId);
            }
        })
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(new Consumer<PostEntity>() {
                    @Override
                    public void accept(PostEntity postEntity) throws Exception {
                        if (NetUtils.isNetworkAvailable(MelviVanApp.sContext)) {
                            PostUploadKit kit = PostUploadKit.getInstance();
                            boolean isUploading = kit.isUploading();
                            if (!isUploading) {
                                kit.startUpload(postEntity);
                            } else {
                                kit.addUploadingVideoEntity(postEntity);
                            }
                        }
                        getAttachView().publishComplete(postEntity.mId,postEntity.mPostType);
                    }
                }, e -> {
                    getAttachView().publishFail();
                }));
    }

    /**
     * Entry point for publishing; postTypeEnum decides whether images are compressed and which
     * storage folder each file goes to.
     */
    public void publishTopic(List<String> fileList, String intro, PostTypeEnum postTypeEnum) {
        // Store the post locally and let the background uploader publish it
        if (mIsEnabledBackgroundUpload) {
            // The entity carries the file list as JSON plus intro, type, creation time in seconds
            // (12,345 ms gives 12), user id and the current location.
            PostEntity entity = new PostEntity();
            entity.mLocalFilePath = GsonUtils.toJson(fileList);
            entity.mIntro = intro;
            entity.mPostType = postTypeEnum.getRawValue();
            entity.mCreateTime = System.currentTimeMillis() / 1000;
            entity.mUserId = UserSessionManager.getInstance().getUserId();
            entity.mLat = lat;
            entity.mLng = lng;
            // The insert runs on the io scheduler and the follow-up on the main thread;
            // insertPostDataComplete then queries the row back by the same path string and user
            // id.
            mCompositeDisposable.add(mPostDataSource.insertOrUpdateVideo(entity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> insertPostDataComplete(entity.mLocalFilePath, entity.mUserId),
                            e -> {
                                getAttachView().publishFail();
                            }));
        } else {
            // Credentials and the compressed file list are produced independently and zipped, so
            // uploading starts only after both succeed; an error in either goes to the error
            // consumer.
            Observable<HttpResp<StsModel>> tokenObservable = getStsTokenObservable();
            Single<List<String>> stringSingle = Single.fromCallable(() -> {
                // Videos are uploaded as chosen, without compression.
                if (postTypeEnum == PostTypeEnum.VIDEO) {
                    return fileList;
                }
                int size = fileList.size();
                List<String> compressList = new ArrayList<>(size);
                File f = null;
                ActivityManager mActivityManager = (ActivityManager) MelviVanApp.sContext.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                if (null != mActivityManager) {
                    mActivityManager.getMemoryInfo(mi);
                }
                for (int i = 0; i < size; i++) {
                    String path = fileList.get(i);
                    File tempFile = new File(path);
                    long length = tempFile.length();
                    //File::length(): Returns the size of the file represented by this abstract path name, in bytes.
                    //size大于1MB压缩一下
                    boolean rs = false;
                    // Only files of 1 MiB (1,048,576 bytes) or more are re-encoded; for paths [a
                    // of 200 KB, b of 3 MB] the result is [a, new file for b].
                    if (length >= 1024 * 1024) {
                        log.e("compressBitmap process===========");
                        f = FileUtils.generateSaveFilePath(MelviVanApp.sContext);
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first decode reads only the bounds, so inSampleSize can be
                            // computed from the image size and the heap-derived maximum before the
                            // full decode.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(path, options);
                            int availableHeapSize = BitmapLoadUtils.calculateMaxBitmapSize(MelviVanApp.sContext);
                            options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, availableHeapSize, availableHeapSize);
                            options.inJustDecodeBounds = false;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            try (FileOutputStream out = new FileOutputStream(f.getAbsolutePath())) {
                                // Re-encodes as JPEG at quality 95 into the new file; rs records
                                // whether that worked.
                                rs = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                            }
                        } catch (Throwable e) {
                            // Any failure, including a null bitmap or running out of memory, falls
                            // back to the original path.
                            rs = false;
                        }
                    }
                    // Whenever rs is true, f holds the file made in this iteration, since rs is
                    // only set after f is assigned.
                    if (rs) {
                        compressList.add(f.getAbsolutePath());
                    } else {
                        compressList.add(path);
                    }
                }
                return compressList;
            });
            mCompositeDisposable.add(Single.fromObservable(tokenObservable)
                    .zipWith(stringSingle, PublishParams::new)
                    .flatMap(params -> {
                        // An unsuccessful token response, null data or no successful uploads fall
                        // through to a bare HttpResp, which the subscriber judges with
                        // isSuccessful.
                        if (params.mStsModelHttpResp.isSuccessful()) {
                            StsModel stsModel = params.mStsModelHttpResp.getData();
                            if (stsModel != null) {
                                log.e("data=" + stsModel);
                                //缓存到本地
                                StsAuth.getInstance().setStsModel(stsModel);
                                mOssUpload.initOssClient(stsModel);
                                //------begin------对oss进行操作------------
                                int size = params.fileList.size();
                                List<OssModel> ossModelList = new ArrayList<>(size);
                                for (int i = 0; i < size; i++) {
                                    OssModel ossModel = new OssModel();
                                    String path = params.fileList.get(i);
                                    ossModel.srcFilePath = path;
                                    // Picture and video files go under separate path segments,
                                    // keyed by their file name; any other post type leaves
                                    // uploadFilePath unset.
                                    switch (postTypeEnum) {
                                        case PIC:
                                            ossModel.uploadFilePath = OssUtil.getImagePathSegment() + OssUtil.getFileName(path);
                                            break;
                                        case VIDEO:
                                            ossModel.uploadFilePath = OssUtil.getVideoPathSegment() + OssUtil.getFileName(path);
                                            break;
                                    }
                                    ossModelList.add(ossModel);
                                }
                                log.e("ossModelList=" + ossModelList);
                                List<OssModel> resultList = new ArrayList<>(size);
                                for (OssModel ossModel : ossModelList) {
                                    // Files are put one at a time on this worker thread. Only
                                    // result 0 keeps the file; -1 and -2 log a failure event with
                                    // a server or network message, and any other code drops the
                                    // file with no event. Failed files are left out of the post
                                    // rather than failing it.
                                    int i = mOssUpload.syncPutObject(ossModel.uploadFilePath, ossModel.srcFilePath);
                                    switch (i) {
                                        case 0:
                                            resultList.add(ossModel);
                                            break;
                                        case -1:
                                            CollectMsg.publishFailEvent(MelviVanApp.sContext, "上传oos,服务器异常");
                                            break;
                                        case -2:
                                            CollectMsg.publishFailEvent(MelviVanApp.sContext, "上传oos,网络异常");
                                            break;
                                    }
                                }
                                log.e("resultList=" + resultList);
                                //------end------
                                if (resultList.size() > 0) {
                                    // The post is sent if at least one file uploaded, for example
                                    // two of three.
                                    List<PublishReqData> rs = new ArrayList<>(resultList.size());
                                    for (OssModel ossModel : resultList) {
                                        PublishReqData publishReqData = new PublishReqData();
                                        publishReqData.setUrl(ossModel.uploadFilePath);
                                        //如果是图片
                                        if (PostTypeEnum.PIC == postTypeEnum) {
                                            // Dimensions are read from the local source file,
                                            // which is the compressed copy when one was made.
                                            Point bitmapBound = ImageUtils.getBitmapBound(ossModel.srcFilePath);
                                            int w = bitmapBound.x;
                                            int h = bitmapBound.y;
                                            publishReqData.setWidth(w);
                                            publishReqData.setHeight(h);
                                        } else if (PostTypeEnum.VIDEO == postTypeEnum) {
                                            //如果是视频
                                            MediaDecoder mediaDecoder = new MediaDecoder(ossModel.srcFilePath);
                                            try {
                                            // Width and height come from decodeFrameSize; the
                                            // decoder is released in the finally block whether or
                                            // not these reads succeed.
                                            Point wh = mediaDecoder.decodeFrameSize(2 * 1000);
                                            publishReqData.setWidth(wh.x);
                                            publishReqData.setHeight(wh.y);
                                            //视频时长
                                            String videoFileLength = mediaDecoder.getVideoFileLength();
                                            // Duration is set only for an all-digit length such as
                                            // 15000, and a value like 15.0 is skipped. Digits
                                            // beyond the int range make parseInt throw, which
                                            // fails the whole publish through the error consumer.
                                            if (!TextUtils.isEmpty(videoFileLength) && videoFileLength.matches("\\d+")) {
                                                int duration = Integer.parseInt(videoFileLength);
                                                publishReqData.setDuration(duration);
                                            }
                                            } finally {
                                            // Releases the decoder once the frame size and length
                                            // have been read from it, or reading them failed.
                                            mediaDecoder.release();
                                            }
                                        }
                                        //文件大小
                                        File file = new File(ossModel.srcFilePath);
                                        // Size is the byte length of the uploaded source file and
                                        // is omitted if that file no longer exists.
                                        if (file.exists()) {
                                            long length = file.length();
                                            publishReqData.setSize(length);
                                            log.e("Size ==" + publishReqData.getSize());
                                        }
                                        rs.add(publishReqData);
                                    }
                                    // The list is sent as one JSON content field, each entry
                                    // holding url, width, height, an optional duration and size.
                                    String content = GsonUtils.toJson(rs);
                                    log.e("content="+content);
                                    return Single.fromObservable(getPublishObservable(content, intro, postTypeEnum));
                                }
                            }
                        }
                        return Single.just(new HttpResp());
                    })
                    .compose(new GenericSchedulersSingleTransformer<>())
                    .doOnSubscribe(disposable -> {
                        // startPublish runs on subscription, before any token, compression or
                        // upload work begins.
                        if(isViewAttached()) getAttachView().startPublish();
                    })
                    .subscribe(httpResp -> {
                        if (isViewAttached()) {
                            if (httpResp.isSuccessful()){
                                getAttachView().publishComplete(-1,"");
                            } else {
                                getAttachView().publishFail();
                                // The failure event records the response code as text.
                                CollectMsg.publishFailEvent(MelviVanApp.sContext, httpResp.getCode() + "");
                            }
                        }
                    }, e -> {
                        e.printStackTrace();
                        // Errors from the token request, compression, upload or post request all
                        // land here and are logged as a failure event before the view is told.
                        CollectMsg.publishFailEvent(MelviVanApp.sContext, e.getMessage());
                        if (isViewAttached()) getAttachView().publishFail();
                    }));
        }
    }

    /**
     * Builds the post request from the uploaded-file JSON and the current location, stamped with
     * the creation time in seconds.
     */
    private Observable<HttpResp> getPublishObservable(String content, String intro, PostTypeEnum postTypeEnum) {
        PostRequest postRequest = mTopicApi.getPostRequest();
        postRequest.withIntro(intro)
                .withLocation(String.valueOf(lng), String.valueOf(lat))
                .withPostType(postTypeEnum)
                .withDeviceName(AppUtils.getDeviceModel())
                .withSourcePlatformType(SourcePlatformType.ELNETRO_RIDING)
                .withContent(content)
                .withCreateTime(System.currentTimeMillis() / 1000)
                .withLang(LanguageUtils.getLanguageType(MelviVanApp.sContext))
                .withToken(UserSessionManager.getInstance().getToken());
        return postRequest.publishTopic();
    }

    /**
     * Cached credentials are wrapped in a code 0 response, so callers treat cache and network
     * alike. With no cache, the OSS client is reset first so it is rebuilt from the fresh
     * credentials.
     */
    private Observable<HttpResp<StsModel>> getStsTokenObservable() {
        StsModel stsModel = StsAuth.getInstance().getStsModel();
        if (stsModel == null) {
            //必须重新获取stsModel
            mOssUpload.restOssClient();
            return mTopicApi.getStsTokenRequest().fetchStsToken();
        } else {
            log.e("取缓存---------");
            HttpResp<StsModel> httpResp = new HttpResp<>();
            httpResp.setCode(0);
            httpResp.setData(stsModel);
            return Observable.just(httpResp);
        }
    }

    @Override
    public void onReceiveLocation(AppLocationBean appLocationBean) {
        // A fix of (0, 0) or (MIN_VALUE, MIN_VALUE) is ignored. Because && binds before ||, each
        // pair must match on both coordinates, so lat 0 with a real lng is accepted.
        if ((appLocationBean.getLatitude() == 0 && appLocationBean.getLongitude() == 0) ||
                appLocationBean.getLatitude() == Double.MIN_VALUE && appLocationBean.getLongitude() == Double.MIN_VALUE) {
            return;
        }
        log.e("onReceiveLocation ==" + appLocationBean.getLatitude() + "; lon ==" + appLocationBean.getLongitude());
        lat = appLocationBean.getLatitude();
        lng = appLocationBean.getLongitude();
        // Location stops after the first accepted fix, and later publishes reuse these values.
        mBaiduLocationService.stop();
    }

    @Override
    public void detachView() {
        // Undoes the constructor's registrations and cancels pending work before the base class
        // drops the view.
        mBaiduLocationService.unregisterListener(this);
        NetworkStatus.getInstance().unregisterNetworkStatusEvent(this);
        mCompositeDisposable.dispose();
        super.detachView();
    }

    @Override
    public void onNetworkLost() {

    }

    @Override
    public void onNetworkAvailable() {
        // Restarts location when either coordinate is still 0, meaning no fix has been accepted
        // yet.
        if (lat == 0 || lng == 0) {
            mBaiduLocationService.start();
        }
    }

    //开启定位
    public void startLocation() {
        // Restarts location on demand, for example to refresh a fix after onReceiveLocation
        // stopped the service.
        if (mBaiduLocationService != null) mBaiduLocationService.start();
    }
}
