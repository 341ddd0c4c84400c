/*
 * Downloads one ride from the server into the local database, and uploads local rides to the
 * server one at a time from a queue. A download goes from downloadRecordDetail to
 * parseRecordResponse and then saveRecord. The points are then stored in one of two ways: the
 * arrays inside the response go through saveRecordData, or a presigned OSS link to a track file is
 * fetched, as JSON or as GPX, and written to the table gps_<id>. An upload starts with
 * enqueueRecords, which fills pendingTasks; scheduleNextTask then submits one UploadTask at a
 * time, and every task result goes through markThumbDone or markGpxDone, which schedule the next
 * task. The shared ossClient has its bucket reset before every STS token request, and the
 * cancelled flag silences download callbacks after cancelAll.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import com.melvivan.utils.LanguageUtils;

import com.melvivan.application.AppConfig;
import com.melvivan.engine.user.StravaSync;
import com.melvivan.module.community.http.topic.request.StsTokenRequest;

import com.melvivan.utils.TimeUtils;


import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.oss.OssUpload;
import com.alibaba.oss.utils.OssUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.OtherHandleApi;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.ActivityType;
import com.melvivan.entities.DBGPSBean;
import com.melvivan.entities.DBRidingRecordBean;
import com.melvivan.entities.ErrorData;
import com.melvivan.entities.RidingBookBean;
import com.melvivan.map.LatLng;
import com.melvivan.model.ApiData;
import com.melvivan.model.HttpResp;
import com.melvivan.model.RecordData;
import com.melvivan.model.RecordNetResp;
import com.melvivan.model.RecordPoint;
import com.melvivan.model.RidingStatisticsResp;
import com.melvivan.model.UploadRecordResp;
import com.melvivan.model.UserInfo;
import com.melvivan.model.ZipData;
import com.melvivan.module.community.data.StsModel;
import com.melvivan.livedatabus.LiveDataBus;
import com.melvivan.module.riding.presenter.XmlUtils;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.SpeedUtils;
import com.melvivan.utils.ZipUtils;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.DownloadProgressCallBack;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.UpdateAccountEvent;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordManager {
    public final AppLogger logger = new AppLogger("RecordManager");
    /**
     * Upload tasks not yet started. resetQueue replaces this queue, and scheduleNextTask sets it
     * to null once it runs dry, so any reader must check for null first.
     */
    public ConcurrentLinkedQueue<UploadTask> pendingTasks;
    /**
     * Results of the current upload batch. resetQueue starts it fresh, the mark*Done methods of
     * UploadTask fill it, and completeListener receives it when the queue empties.
     */
    public UploadResult progress;
    /**
     * Future of the last task submitted. It is non-null while a batch is still running, which is
     * what isTaskRunning reports, and scheduleNextTask sets it back to null once the queue is
     * drained.
     */
    public Future<?> scheduledTask;
    /**
     * Called at most once per batch: scheduleNextTask clears it right after calling onResult, so a
     * later batch needs a new listener.
     */
    public ResultListener completeListener;
    /**
     * Made by setBucket on the first STS request and reused after that; later calls only change
     * its bucket. It is volatile because network callbacks, Rx io threads and pool threads all
     * read it, and volatile makes one thread's write visible to the others.
     */
    public volatile OssUpload ossClient;
    /**
     * Picks the upload route in UploadTask.call. When true, a map thumbnail and a GPX file go to
     * OSS and the server is then given their URLs; when false, compressed point arrays are posted
     * straight to the server.
     */
    public boolean syncEnabled = true;
    /**
     * Set by cancelAll and cleared at the start of each downloadRecordDetail. The download
     * callbacks check it so that an abandoned request neither parses data nor reports to its
     * caller.
     */
    public volatile boolean cancelled;

    public static String getFileName(String trackUrl) {
        String realTrackUrl = trackUrl;
        if (!TextUtils.isEmpty(trackUrl)) {
            int index = trackUrl.lastIndexOf('/');
            if (index > -1 && index < trackUrl.length() - 1) {
                realTrackUrl = trackUrl.substring(index + 1);
            }
        }
        return realTrackUrl;
    }

    public RecordManager() {
    }

    /**
     * The instance lives in the nested holder class, which is loaded on the first call here, so
     * one RecordManager is built lazily and the class loader keeps the creation thread-safe.
     */
    public static RecordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Called once at the app's start: the uploads and downloads make what they need on first use. */
    public void init(Context context) {
    }

    /**
     * Callback for a single download. onSuccess receives the local record id that was passed in,
     * not the server id. Both methods may run on a pool thread rather than the caller's thread,
     * because parsing and database writes run on executors.
     */
    public interface RecordCallback {
        void onSuccess(long id);

        void onFailure(String error);
    }

    /**
     * Fetches the detail of the ride serverId and stores it under the local id. The token, app
     * version and language go with the request. If the app version lookup throws
     * NameNotFoundException, no request is sent and the callback is never called, so a caller that
     * waits on it is not released.
     */
    public void downloadRecordDetail(final long id, String serverId, final RecordCallback callback) {
        // Cleared here so that a cancelAll from an earlier download does not also silence this new
        // one.
        cancelled = false;
        try {
            String token = UserSessionManager.getInstance().getToken();
            String appVersion = AppUtils.getAppVersion(ElnetroApp.appContext);
            String languageCode = LanguageUtils.getLanguage(ElnetroApp.appContext);
            RidingRecordApi.getInstance()
                    .downloadRecordDetail(serverId, 0, token, appVersion, languageCode, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            logger.error("downloadRecordDetail onError===");
                            // After cancelAll an error is only logged, so a caller that gave up on
                            // the download gets no late failure.
                            if (!cancelled) {
                                if (callback != null) {
                                    callback.onFailure(e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onResponse(String data, int i) {
                            // Checked on the response thread and again inside the runnable,
                            // because cancelAll can run between handing the work to the pool and
                            // the moment the runnable starts.
                            if (cancelled) {
                                return;
                            }
                            // JSON parsing and database writes are moved onto ThreadPoolHolder's
                            // pool so that the response thread is not held up.
                            ThreadPoolHolder.getInstance()
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cancelled) {
                                                return;
                                            }
                                            parseRecordResponse(id, data, callback);
                                        }
                                    });
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only text that starts with "{" and ends with "}" is parsed; anything else, including null or
     * empty text, fails with "data error". After parsing, code 0 with a non-null data object goes
     * on to saveRecord. A non-zero code and a missing data object each report their own failure
     * message.
     */
    public final void parseRecordResponse(long id, String data, RecordCallback callback) {
        if (TextUtils.isEmpty(data) || !data.startsWith("{") || !data.endsWith("}")) {
            if (callback != null) {
                callback.onFailure("data error");
            }
            return;
        }
        RecordNetResp recordNetResp = GsonUtils.fromJson2(data, RecordNetResp.class);
        if (recordNetResp.code == 0) {
            RecordData recordData = recordNetResp.data;
            if (recordData != null) {
                saveRecord(id, recordData, callback);
            } else {
                if (callback != null) {
                    callback.onFailure("recordData == null");
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure("data code != 0");
            }
        }
    }

    /**
     * Builds the summary row from the server data and writes it with updateRecordTime for the row
     * id. A result of 0 or less stops here with a database failure message. Otherwise the
     * per-point data comes from one of two places: a separate track file when gpx_url is set, or
     * the arrays embedded in recordData.
     */
    public final void saveRecord(final long id, final RecordData recordData, final RecordCallback callback) {
        DBRidingRecordBean recordBean = new DBRidingRecordBean();
        fillRecordBean(id, recordData, recordBean);
        DatabaseManager appDatabase = DatabaseManager.getInstance();
        long result = appDatabase.updateRecordTime(recordBean, id);
        if (result > 0) {
            if (!TextUtils.isEmpty(recordData.gpx_url)) {
                this.generateGpxDownloadUrl(id, recordData.gpx_url, callback);
            } else {
                saveRecordData(id, recordData, callback);
            }
        } else {
            if (callback != null) {
                callback.onFailure("数据库操作失败");
            }
        }
    }

    public final void generateGpxDownloadUrl(final long id, final String gpx_url, final RecordCallback callback) {
        // The signed link expires 1000 * 60 * 5 = 300000 ms, or five minutes, after this moment,
        // so the download has to begin within that window.
        final long expireEndMillis = new Date().getTime() + 1000 * 60 * 5;
        // createStsRequest(false) selects the private-source bucket and resets the client before
        // asking for temporary credentials; the signed link is made for that bucket.
        Observable.wrap(createStsRequest(false))
                .map(stsModelResp -> {
                    if (stsModelResp.isSuccessful()) {
                        StsModel stsModel = stsModelResp.getData();
                        if (stsModel != null) {
                            ossClient.initOssClient(stsModel);
                            String objKey;
                            try {
                                URL url = new URL(gpx_url);
                                objKey = url.getPath().substring(1);
                                logger.error("generateGpxDownloadUrl objKey=" + objKey);
                            } catch (MalformedURLException e) {
                                return "";
                            }
                            return ossClient.presignConstrainedObjectURL(ossClient.getBucket(), objKey, expireEndMillis);
                        } else {
                            return "";
                        }
                    } else {
                        return "";
                    }
                })
                .subscribe(url -> {
                    logger.error("generateGpxDownloadUrl===" + !TextUtils.isEmpty(url));
                    if (!TextUtils.isEmpty(url)) {
                        // A track URL ending in "json" holds the same array fields as the detail
                        // response and goes through fetchRecordJsonFromUrl. Any other URL is
                        // treated as GPX XML: it is saved under the last segment of the stored
                        // gpx_url, not of the signed URL, and is then parsed.
                        if (gpx_url.endsWith("json")) {
                            this.fetchRecordJsonFromUrl(id, url, callback);
                        } else {
                            String fileName = getFileName(gpx_url);
                            downloadGpx(id, url, fileName, callback);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure("generateGpxDownloadUrl fail===========>");
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure("generateGpxDownloadUrl fail===========>");
                    }
                });
    }

    /**
     * Reads the downloaded GPX file on the io scheduler and turns each track point into a row of
     * the table gps_<id>. The file stores speed divided by 3.6 (see buildRidingBookJson);
     * multiplying by 3.6 here undoes that, so a value of 5 is stored as 18.
     */
    public final void parseGpxXml(long id, String savePath, RecordCallback callback) {
        XmlUtils.readRoadBookTrackFromFile(savePath)
                .subscribeOn(Schedulers.io())
                .subscribe(ridingBookBean -> {
                    logger.error("解析xml完成========>");
                    final List<RidingBookBean.GpxRidingData> ridingdatas = ridingBookBean.getRidingdatas();
                    if (ridingdatas != null && ridingdatas.size() > 0) {
                        logger.error("解析xml完成========>");
                        final String dbName = "gps_" + id;
                        DatabaseManager appDatabase = DatabaseManager.getInstance();
                        List<DBGPSBean> gpsdata = new ArrayList<>();
                        for (int i = 0, count = ridingdatas.size(); i < count; i++) {
                            RidingBookBean.GpxRidingData trackpoint = ridingdatas.get(i);
                            RidingBookBean.MyLatLng myLatLng = trackpoint.getPoints();
                            DBGPSBean gpsBean = new DBGPSBean();
                            // Latitude, longitude and elevation come in as strings. A value that
                            // fails to parse throws inside onNext, RxJava passes that to the error
                            // handler, and the caller gets a failure before any row is written.
                            gpsBean.lat = Double.parseDouble(myLatLng.getLat());
                            gpsBean.lon = Double.parseDouble(myLatLng.getLng());
                            gpsBean.distance = trackpoint.distance;
                            gpsBean.speed = trackpoint.speed * 3.6f;
                            gpsBean.elevation = Double.parseDouble(trackpoint.getEle());
                            gpsBean.cadence = trackpoint.cad;
                            gpsBean.heart = trackpoint.hr;
                            // Breath rate is cut down to an int, so 14.7 is stored as 14.
                            gpsBean.br = (int) trackpoint.respiratoryRate;
                            gpsBean.hrv = trackpoint.hrv;
                            // The GPX time string is turned back into the numeric timestamp kept
                            // in the table, the reverse of unixTimeToGpx in buildRidingBookJson.
                            gpsBean.timestamp = TimeUtils.formatGpxTime(trackpoint.getTime());
                            gpsdata.add(gpsBean);
                        }
                        if (gpsdata.size() > 0) {
                            // All points go to the database in one insert call instead of one call
                            // per point.
                            appDatabase.insertGpsPoints(gpsdata, dbName);
                            gpsdata.clear();
                        }
                        // Success is reported only after the insert. A file that yields no track
                        // points reports failure instead.
                        if (callback != null) {
                            callback.onSuccess(id);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure("解析gpx 文件失败========>");
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onFailure("解析gpx 文件失败========>");
                    }
                });
    }

    /**
     * Downloads the signed URL into the "lushu/export" folder under the app's external files
     * directory and saves it as trackUrl, which here is a bare file name. Download progress is
     * ignored; the completed path goes to parseGpxXml, and an error reports failure to the
     * callback.
     */
    public final void downloadGpx(long id, String url, String trackUrl, RecordCallback callback) {
        EasyHttp.downLoad(url)
                .savePath(ElnetroApp.appContext.getExternalFilesDir(null) + "/lushu/export")
                .saveName(trackUrl)
                .execute(new DownloadProgressCallBack<String>() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                    }

                    @Override
                    public void onStart() {
                        logger.error("download start=========>");
                    }

                    @Override
                    public void onComplete(String path) {
                        logger.error("download onComplete path =" + path);
                        parseGpxXml(id, path, callback);
                    }

                    @Override
                    public void onError(ApiException e) {
                        if (callback != null) {
                            callback.onFailure("下载gpx 文件失败========>");
                        }
                    }
                });
    }

    /**
     * The order matters. setBucket runs first because it creates ossClient on the first call, and
     * restOssClient needs a client to act on. The token request then carries the current session
     * token. isApi picks between the api-resources and private-source buckets.
     */
    public final Observable<HttpResp<StsModel>> createStsRequest(boolean isApi) {
        setBucket(isApi);
        ossClient.restOssClient();
        final String token = UserSessionManager.getInstance().getToken();
        StsTokenRequest request = new OtherHandleApi(CommHttp.getHttpHostV5())
                .getStsTokenRequest();
        request.withToken(token);
        return request.fetchStsToken();
    }

    /**
     * Two flags pick one of four bucket names. isApiUse chooses between the api-resources and
     * private-source families, and AppLogger.debuggable chooses the test variant. The first call
     * builds the OssUpload; later calls only change the bucket on the same instance, so every user
     * of ossClient sees the change.
     */
    public final void setBucket(boolean isApiUse) {
        String bucket;
        if (isApiUse) {
            if (AppLogger.debuggable) {
                bucket = "api-resources-test-elnetro";
            } else {
                bucket = "api-resources-elnetro";
            }
        } else {
            if (AppLogger.debuggable) {
                bucket = "private-source-test-elnetro";
            } else {
                bucket = "private-source-elnetro";
            }
        }
        if (ossClient == null) {
            ossClient = new OssUpload(bucket);
        } else {
            ossClient.setBucket(bucket);
        }
    }

    /**
     * Fetches the signed JSON track file with a plain GET. The body is parsed as RecordData on the
     * AppExecutors executor, away from the response thread, and then handed to saveRecordData. A
     * network error reports failure.
     */
    public final void fetchRecordJsonFromUrl(final long id, String tracUrl, RecordCallback callback) {
        OkHttpUtils.get()
                .url(tracUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (callback != null) {
                            callback.onFailure("下载json数据 失败========>");
                        }
                    }

                    @Override
                    public void onResponse(String data, int i) {
                        AppExecutors.getInstance()
                                .getExecutor()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        RecordData recordData = GsonUtils.fromJson2(data, RecordData.class);
                                        saveRecordData(id, recordData, callback);
                                    }
                                });
                    }
                });
    }

    /**
     * Each series is decoded into one flat list of strings and the coordinates into RecordPoints;
     * saveGpsPoints then writes the rows. onSuccess is called even when no coordinates were found,
     * in which case nothing is written.
     */
    public final void saveRecordData(long id, RecordData recordData, RecordCallback callback) {
        List<String> cadences = parseCoordinateLists(recordData.Candences);
        List<String> heartRates = parseCoordinateLists(recordData.HeartRates);
        List<RecordPoint> latLng = this.parseRecordPoints(recordData);
        List<String> distances = parseCoordinateLists(recordData.Distances);
        List<String> elevations = parseCoordinateLists(recordData.Elevations);
        List<String> speeds = parseCoordinateLists(recordData.Speeds);
        List<String> breathRateList = parseCoordinateLists(recordData.RespiratoryRate);
        List<String> hrvList = parseCoordinateLists(recordData.HRV);
        saveGpsPoints(id, cadences, heartRates, latLng, distances, elevations, speeds, breathRateList, hrvList);
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    /**
     * Writes one row per coordinate. The i-th entry of each other list goes into the same row
     * through setGpsField, so every list is matched to the coordinates by index. A null list
     * leaves its field at the default. Nothing is written when there are no coordinates.
     */
    public final void saveGpsPoints(long id, List<String> cadences, List<String> heartRates, List<RecordPoint> latLng,
                                    List<String> distances, List<String> elevations, List<String> speeds,
                                    List<String> breathRateList, List<String> hrvList) {
        if (latLng != null && latLng.size() > 0) {
            int size = latLng.size();
            String dbName = "gps_" + id;
            final DatabaseManager appDatabase = DatabaseManager.getInstance();
            List<DBGPSBean> gpsBeans = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                RecordPoint recordPoint = latLng.get(i);
                DBGPSBean gpsBean = new DBGPSBean();
                gpsBean.lat = recordPoint.getLat();
                gpsBean.lon = recordPoint.getLon();
                // The field codes 0 to 6 select distance, speed, elevation, cadence, heart rate,
                // breath rate and HRV, in the order of the switch in setGpsField.
                setGpsField(i, distances, 0, gpsBean);
                setGpsField(i, speeds, 1, gpsBean);
                setGpsField(i, elevations, 2, gpsBean);
                setGpsField(i, cadences, 3, gpsBean);
                setGpsField(i, heartRates, 4, gpsBean);
                setGpsField(i, breathRateList, 5, gpsBean);
                setGpsField(i, hrvList, 6, gpsBean);
                gpsBeans.add(gpsBean);
            }
            if (gpsBeans.size() > 0) {
                appDatabase.insertGpsPoints(gpsBeans, dbName);
                gpsBeans.clear();
            }
        }
    }

    /**
     * Coords is either plain JSON array text or compressed text, as decided by isJsonArray. Either
     * way it decodes to a list of chunk strings, and each chunk is itself a JSON array of
     * "lat,lng" strings, the same shape loadComplexData builds for upload. For example,
     * ["[\"30.1,120.2\",\"30.2,120.3\"]"] gives two points. An entry that does not split into
     * exactly two parts is skipped. The method returns null when Coords is null or the outer list
     * is empty.
     */
    public final List<RecordPoint> parseRecordPoints(RecordData recordData) {
        List<RecordPoint> recordPoints = null;
        String coords = recordData.Coords;
        logger.debug("processLatLng===" + coords);
        if (coords != null) {
            String decompress = isJsonArray(coords) ? coords : ZipUtils.unGzip(coords);
            TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
            };
            List<String> coordArray = GsonUtils.fromJsonType(decompress, typeToken.getType());
            int size = coordArray.size();
            if (size > 0) {
                recordPoints = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    String coord = coordArray.get(i);
                    TypeToken<List<String>> coordTypeToken = new TypeToken<List<String>>() {
                    };
                    List<String> coordPairs = GsonUtils.fromJsonType(coord, coordTypeToken.getType());
                    for (String s : coordPairs) {
                        String[] split = s.split(",");
                        if (split.length == 2) {
                            double lat = Double.parseDouble(split[0]);
                            double lng = Double.parseDouble(split[1]);
                            recordPoints.add(new RecordPoint(lat, lng));
                        }
                    }
                }
            }
        }
        return recordPoints;
    }

    /**
     * Decodes one numeric series that is stored in chunks: the outer list holds chunk strings, and
     * each chunk is a JSON array that is parsed again with the same type. The chunks are joined in
     * order, so ["[1,2]","[3]"] gives "1", "2", "3". Null input, an empty outer list, or a first
     * chunk of "[]" gives null.
     */
    public final List<String> parseCoordinateLists(String trackStr) {
        List<String> stringArrayList = null;
        if (trackStr != null) {
            String decompress = isJsonArray(trackStr) ? trackStr : ZipUtils.unGzip(trackStr);
            TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
            };
            List<String> tmp = GsonUtils.fromJsonType(decompress, typeToken.getType());
            if (tmp != null && tmp.size() > 0) {
                // A first chunk of "[]" means the series was sent empty. The method returns null,
                // so setGpsField leaves that field at its default in every row.
                if ("[]".equals(tmp.get(0))) {
                    return null;
                }
                stringArrayList = new ArrayList<>();
                for (String s : tmp) {
                    List<String> speedList = GsonUtils.fromJsonType(s, typeToken.getType());
                    if (speedList != null && speedList.size() > 0) {
                        stringArrayList.addAll(speedList);
                    }
                }
            }
        }
        return stringArrayList;
    }

    /**
     * Copies the server summary into the local row. start_date is in seconds and is stored in
     * milliseconds, so "1000" becomes 1000000; non-numeric text throws NumberFormatException.
     * riding_second is the total minus the pause, so 3600 - 600 = 3000. uploaded is set to 1
     * because the record came from the server.
     */
    public final void fillRecordBean(long id, RecordData recordData, DBRidingRecordBean recordBean) {
        recordBean.userId = UserSessionManager.getInstance().getUserId();
        recordBean.server_id = recordData.activity_id;
        recordBean.name = recordData.activity_name;
        recordBean.start_time = Long.parseLong(recordData.start_date) * 1000;
        recordBean.gpx_url = recordData.gpx_url;
        recordBean.distance = recordData.distance;
        int time_consuming = recordData.time_consuming;
        recordBean.total_second = time_consuming;
        recordBean.speed_ava = (float) recordData.avg_speed;
        recordBean.avgCircle = recordData.cadence;
        recordBean.elevation_up = (float) recordData.elevation_high;
        recordBean.elevation_down = (float) recordData.elevation_low;
        recordBean.calorie = (float) recordData.calories;
        recordBean.speed_max = (float) recordData.max_speed;
        recordBean.thumb_url = recordData.ThumbURL;
        recordBean.uploaded = 1;
        recordBean.locType = recordData.PosType;
        recordBean.riding_second = (long) time_consuming - recordData.time_pause;
        recordBean.min_altitude = recordData.elevation_min;
        recordBean.max_altitude = recordData.elevation_max;
        recordBean.avgHeartRate = (int) recordData.heart_rate_avg;
        recordBean.maxHeartRate = (int) recordData.maxHeartRate;
        recordBean.valid = recordData.isvalid;
        recordBean.id = id;
        recordBean.ride_feelings = recordData.ride_feelings;
    }

    /**
     * Parses the entry at index i and stores it in the field chosen by the code. A null list or a
     * null entry leaves the field unchanged. Precondition: datas has an entry at i, which holds
     * when the series has as many values as there are coordinates.
     */
    public final void setGpsField(int i, List<String> datas, int field, DBGPSBean trackPoint) {
        if (datas == null) {
            return;
        }
        String value = datas.get(i);
        if (value == null) {
            return;
        }
        switch (field) {
            case 0:
                trackPoint.distance = Double.parseDouble(value);
                break;
            case 1:
                trackPoint.speed = Float.parseFloat(value);
                break;
            case 2:
                trackPoint.elevation = Float.parseFloat(value);
                break;
            case 3:
                trackPoint.cadence = Integer.parseInt(value);
                break;
            case 4:
                trackPoint.heart = Integer.parseInt(value);
                break;
            case 5:
                // Breath rate and HRV are parsed as floats and then cut down to ints, so "14.7"
                // becomes 14.
                trackPoint.br = (int) Float.parseFloat(value);
                break;
            case 6:
                trackPoint.hrv = (int) Float.parseFloat(value);
                break;
        }
    }

    /**
     * Refreshes the user's points from the server. Without a token the method only logs; if the
     * version lookup fails, no request is sent. A reply with code 0 gives data.total, which is
     * stored in the cached UserInfo, and an account update event is posted. A total of 0 is not
     * written, so an earlier non-zero value stays. Malformed JSON is printed and ignored.
     */
    public void acquireUserCredits() {
        final String token = UserSessionManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            logger.error("acquireUserCredits token is invalid");
            return;
        }
        String versionName, languageCode;
        try {
            versionName = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            languageCode = LanguageUtils.getLanguage(ElnetroApp.appContext);
            UserApiClient.getInstance()
                    .getUserPoints(token, versionName, languageCode, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            logger.error("acquireUserCredits ===" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String data, int i) {
                            logger.error("acquireUserCredits ==onResponse=" + data);
                            if (!TextUtils.isEmpty(data) && data.startsWith("{") && data.endsWith("}")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    int code = (int) jsonObject.getInt("code");
                                    if (code != 0) {
                                        logger.error("acquireUserCredits ==code=" + code);
                                        return;
                                    }
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    int totalPoints = (int) dataJsonObject.getInt("total");
                                    UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                                    if (userInfo != null && totalPoints != 0) {
                                        userInfo.points = totalPoints;
                                        postAccountUpdate();
                                    }
                                    logger.error("acquireUserCredits ==totalPoints=" + totalPoints);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops tasks from an earlier batch that have not started and begins a fresh UploadResult. A
     * task that is already running is not stopped here; scheduleNextTask only calls cancel(false)
     * on it.
     */
    public final void resetQueue() {
        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks = null;
        }
        this.progress = new UploadResult();
        pendingTasks = new ConcurrentLinkedQueue<>();
    }

    /**
     * The listener is stored before enqueueing because the queue may drain at once. An empty id
     * list, for example, makes scheduleNextTask call onResult right away with an empty result.
     */
    public void enqueueWithListener(final List<Long> recordIds, final String deviceModel,
                                    final String appVersion, final String lang, final ResultListener listener) {
        this.completeListener = listener;
        enqueueRecords(recordIds, deviceModel, appVersion, lang);
    }

    /**
     * Each id becomes one task, so a repeated id is uploaded twice. Only the first task is
     * submitted here; each later task is submitted when the one before it reports through
     * markThumbDone or markGpxDone.
     */
    public final void enqueueRecords(List<Long> recordIds, String deviceModel, String appVersion, String lang) {
        this.resetQueue();
        for (Long id : recordIds) {
            this.pendingTasks.add(new UploadTask(id, lang, deviceModel, appVersion));
        }
        this.scheduleNextTask();
    }

    public boolean isTaskRunning() {
        return this.scheduledTask != null;
    }

    /**
     * cancel(false) never interrupts a running call(), and most of a task's work goes on in
     * asynchronous callbacks anyway, so this mainly drops the old handle. If a task is waiting, it
     * is polled and submitted. When none are left, the listener gets the progress once and the
     * batch state is cleared to null.
     */
    public final void scheduleNextTask() {
        if (this.scheduledTask != null) {
            boolean result = this.scheduledTask.cancel(false);
            logger.error("scheduleTask ==" + result);
        }

        if (pendingTasks != null && pendingTasks.size() > 0) {
            UploadTask uploadTask = pendingTasks.poll();
            if (uploadTask != null) {
                this.scheduledTask = uploadTask.submitTask();
            }
        } else {
            if (this.completeListener != null) {
                this.completeListener.onResult(this.progress);
                this.completeListener = null;
            }
            this.pendingTasks = null;
            this.scheduledTask = null;
        }
    }

    /**
     * Affects only the detail download: it sets cancelled and asks the API to cancel the pending
     * detail request. The upload queue is left alone.
     */
    public void cancelAll() {
        cancelled = true;
        RidingRecordApi.getInstance().cancelDownloadRecordDetail();
    }

    public interface ResultListener {
        void onResult(UploadResult result);
    }

    /**
     * One upload job per local record id, carrying the device model, app version and language sent
     * to the server. As a Callable it runs on ThreadPoolHolder's pool, and as a
     * JsonResponseCallback it is itself the callback passed to the upload API, so the server reply
     * arrives in onApiError or onDataReceived.
     */
    public final class UploadTask extends JsonResponseCallback implements Callable<String> {
        public String lang;
        public String deviceModel;
        public String appVersion;
        public long recordId;

        public UploadTask(final long id, final String lang, final String deviceModel, final String appVersion) {
            this.lang = lang;
            this.deviceModel = deviceModel;
            this.appVersion = appVersion;
            this.recordId = id;
        }

        public Future<?> submitTask() {
            return ThreadPoolHolder.getInstance().submit(this);
        }

        @Override
        public String call() {
            if (syncEnabled) {
                this.generateThumbOrUpload();
            } else {
                this.uploadRecordFields();
            }
            return "upload";
        }

        /**
         * Chooses the next step from what the record already has. With no thumbnail, it builds a
         * map thumbnail, then the GPX, then uploads. With a thumbnail but no gpx_url, it builds
         * the GPX and uploads. With both, it uploads using the stored gpx_url. A missing record
         * still ends the task, so the queue moves on.
         */
        public final void generateThumbOrUpload() {
            DatabaseManager appDatabase = DatabaseManager.getInstance();
            DBRidingRecordBean recordBean = appDatabase.getRecordById(this.recordId);
            if (recordBean != null) {
                final String dbName = "gps_" + recordBean.id;
                ArrayList<DBGPSBean> trackPoints = appDatabase.getGpsPoints(dbName);
                if (TextUtils.isEmpty(recordBean.thumb_url)) {
                    String pngName;
                    if (AppConfig.isSmart4u) {
                        // File names use start_time in seconds, so a start_time of 1234567000 ms
                        // gives the suffix 1234567.png. AppConfig.isSmart4u picks the prefix.
                        pngName = "NovaRiding_" + recordBean.start_time / 1000L + ".png";
                    } else {
                        pngName = "AcmeRiding_" + recordBean.start_time / 1000L + ".png";
                    }
                    buildCoordinateString(trackPoints, pngName, recordBean);
                } else {
                    logger.debug("缩略图已生成=========>");
                    if (TextUtils.isEmpty(recordBean.gpx_url)) {
                        generateGpx(recordBean, trackPoints);
                    } else {
                        logger.debug("gpx已生成=========>");
                        uploadGpxToServer(recordBean.gpx_url, recordBean, trackPoints);
                    }
                }
            } else {
                markGpxDone();
            }
        }

        /**
         * Reduces the track to at most 40 points for the map URL, using step = round(size / 40).
         * With 90 points the step is 2 and positions 0 to 78 are taken. With 100 points the step
         * is round(2.5) = 3: positions 0 to 99 are taken, 102 to 114 are outside the list and
         * skipped, and for i = 39 the position 117 is clamped to 99. Tracks of 40 points or fewer
         * are used whole.
         */
        public final void buildCoordinateString(ArrayList<DBGPSBean> trackPoints, String pngName, DBRidingRecordBean recordBean) {
            int size = trackPoints.size();
            List<RecordPoint> latLngPoints = new ArrayList<>(40);
            if (size > 40) {
                float stepValue = size * 1f / 40f;
                int step = Math.round(stepValue);
                for (int i = 0; i < 40; i++) {
                    int position = i * step;
                    if (i == 39 && position >= size) {
                        position = size - 1;
                        DBGPSBean td = trackPoints.get(position);
                        double lat = DistanceFormatter.toCoordinate(td.lat);
                        double lon = DistanceFormatter.toCoordinate(td.lon);
                        RecordPoint recordPoint = new RecordPoint(lat, lon);
                        latLngPoints.add(recordPoint);
                        break;
                    } else {
                        if (position >= 0 && position < size) {
                            DBGPSBean td = trackPoints.get(position);
                            double lat = DistanceFormatter.toCoordinate(td.lat);
                            double lon = DistanceFormatter.toCoordinate(td.lon);
                            RecordPoint recordPoint = new RecordPoint(lat, lon);
                            latLngPoints.add(recordPoint);
                        }
                    }
                }
            } else {
                ArrayList<RecordPoint> recordPoints = new ArrayList<>();
                RecordPoint recordPoint;
                for (DBGPSBean td : trackPoints) {
                    double lat = DistanceFormatter.toCoordinate(td.lat);
                    double lon = DistanceFormatter.toCoordinate(td.lon);
                    recordPoint = new RecordPoint(lat, lon);
                    recordPoints.add(recordPoint);
                }
                latLngPoints.addAll(recordPoints);
            }
            StringBuilder path = new StringBuilder();
            int count = latLngPoints.size();
            int last = count - 1;
            int index = 0;
            for (RecordPoint recordPoint : latLngPoints) {
                // The two map services take different path text: "lat,lon|lat,lon" for the
                // overseas build and "lon,lat;lon,lat" otherwise. The separator is left off after
                // the last point.
                if (AppConfig.isOverseaVersion) {
                    path.append(recordPoint.getLat());
                    path.append(",");
                    path.append(recordPoint.getLon());
                    if (index != last) {
                        path.append("|");
                    }
                } else {
                    path.append(recordPoint.getLon());
                    path.append(",");
                    path.append(recordPoint.getLat());
                    if (index != last) {
                        path.append(";");
                    }
                }
                index++;
            }
            fetchStaticMapUrl(trackPoints, pngName, recordBean, path);
        }

        /**
         * Asks Other/map_key for a map key with the session token and then builds the thumbnail
         * URL, always at 300x250 with a red path. In the overseas build the returned key is added
         * to the static map URL. Otherwise the center and zoom are computed from all track points,
         * not the reduced sample. A failed key request ends the task.
         */
        public final void fetchStaticMapUrl(ArrayList<DBGPSBean> trackPoints, String pngName, DBRidingRecordBean recordBean, StringBuilder path) {
            EasyHttp.post(ApiHosts.getApiHost() + "Other/map_key")
                    .params("token", UserSessionManager.getInstance().getToken())
                    .execute(new SimpleCallBack<ApiData>() {
                        @Override
                        public void onError(ApiException e) {
                            DebugLog.debug("generateUrl get fail------------->");
                            markGpxDone();
                        }

                        @Override
                        public void onSuccess(ApiData apiData) {
                            DebugLog.debug("generateUrl get data------------->" + apiData);
                            String fetchThumbUrl;
                            if (AppConfig.isOverseaVersion) {
                                fetchThumbUrl = ApiHosts.getStaticMapUrl() + "?key=" + apiData.google_key +
                                        "&size=300x250&maptype=terrain{16}" + "&path=color:0xff0000ff|weight:5|" + path;
                            } else {
                                List<LatLng> latLngPoints = new ArrayList<>();
                                for (DBGPSBean td : trackPoints) {
                                    LatLng latLng = new LatLng(td.lat, td.lon);
                                    latLngPoints.add(latLng);
                                }
                                LatLng centerPoint = MapUtil.getCenter(latLngPoints);
                                int mapLevel = MapUtil.getZoomLevel(latLngPoints, 300, 250);
                                String tianDitu = "http://api.tianditu.gov.cn/staticimage?tk=YOUR_TIANDITU_KEY" +
                                        "&width=300&height=250&" + "center=" + centerPoint.longitude + "," + centerPoint.latitude +
                                        "&zoom=" + mapLevel + "&pathStyles=0xff0000,5,0.7&paths=" + path;
                                fetchThumbUrl = tianDitu;
                            }
                            Log.d("generateUrl", "fetchThumbUrl generated");
                            generateThumb(trackPoints, pngName, recordBean, fetchThumbUrl);
                        }
                    });
        }

        /**
         * Glide's downloadOnly fetches the image as a cached File. That file is copied to pngName,
         * and only a copy that succeeds goes on to upload. Both listeners return false so that
         * Glide carries on with its normal handling after they run.
         */
        public final void generateThumb(ArrayList<DBGPSBean> trackPoints, String pngName, DBRidingRecordBean recordBean, String fetchThumbUrl) {
            Glide.with(ElnetroApp.appContext)
                    .downloadOnly()
                    .load(fetchThumbUrl)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            logger.error("generateThumb handlerTrackPoint fail===");
                            if (e != null) {
                                logger.error("generateThumb handlerTrackPoint fail===" + e.getMessage());
                            }
                            markGpxDone();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            boolean saved;
                            final File readyFile = FileUtil.createFile(pngName);
                            saved = FileUtil.copyFile(resource, readyFile);
                            if (saved) {
                                uploadGpxFile(readyFile, recordBean, trackPoints);
                            } else {
                                markGpxDone();
                            }
                            return false;
                        }
                    }).submit();
        }

        /**
         * Uploads the thumbnail PNG to the api-resources bucket (apiBucket is true). The object
         * key is made into a full URL by updateThumbUrl, and onThumbProcessed then moves on to GPX
         * generation. All of this runs on the io scheduler.
         */
        public final void uploadGpxFile(File readyFile, DBRidingRecordBean recordBean, ArrayList<DBGPSBean> trackPoints) {
            Observable.wrap(uploadFileToOss(readyFile.getAbsolutePath(), readyFile.getName(), true, recordBean.userId))
                    .map(url -> updateThumbUrl(recordBean, url))
                    .subscribeOn(Schedulers.io())
                    .subscribe(s -> onThumbProcessed(recordBean, trackPoints, s), throwable -> onThumbError(throwable));
        }

        /**
         * An empty key, which means a failed upload, gives "", and onGpxProcessed treats that as
         * failure. Otherwise the URL is the GPX host, File.separator ("/" on Android) and the key,
         * for example host + "/" + "u/1/x.gpx". It is stored on the bean and saved to the row.
         */
        public final String updateGpxUrl(DBRidingRecordBean recordBean, String gpxUrlTmp) throws Exception {
            String url = "";
            if (!TextUtils.isEmpty(gpxUrlTmp)) {
                url = ApiHosts.getGpxHost() + File.separator + gpxUrlTmp;
                recordBean.gpx_url = url;
                int result = DatabaseManager.getInstance().updateRecord(recordBean);
                logger.error("updateGpx result=====" + result);
            }
            return url;
        }

        /**
         * Puts the full thumbnail URL on the in-memory bean. generateGpx writes that thumb_url
         * into the GPX, and uploadGpxToServer sends it to the server. An empty file name, which
         * means a failed upload, gives "".
         */
        public final String updateThumbUrl(DBRidingRecordBean recordBean, String thumbFileName) throws Exception {
            String url = "";
            if (!TextUtils.isEmpty(thumbFileName)) {
                url = ApiHosts.getThumbHost() + File.separator + thumbFileName;
                recordBean.thumb_url = url;
                int result = DatabaseManager.getInstance().deleteRecordRow(recordBean);
                logger.error("update thumb result=====" + result);
            }
            return url;
        }

        /**
         * An empty URL means the thumbnail upload failed and ends the task. Otherwise the chain
         * goes on to building and uploading the GPX.
         */
        public final void onThumbProcessed(DBRidingRecordBean recordBean, ArrayList<DBGPSBean> trackPoints, String resultUrl) throws Exception {
            if (TextUtils.isEmpty(resultUrl)) {
                markGpxDone();
            } else {
                generateGpx(recordBean, trackPoints);
            }
        }

        public final void onThumbError(Throwable throwable) throws Exception {
            logger.error("uploadThumbToOss fail ==");
            markGpxDone();
        }

        /**
         * An empty URL means the GPX upload failed. Otherwise the server receives the record
         * together with the full GPX URL.
         */
        public final void onGpxProcessed(DBRidingRecordBean recordBean, ArrayList<DBGPSBean> trackPoints, String resultUrl) throws Exception {
            if (TextUtils.isEmpty(resultUrl)) {
                markGpxDone();
            } else {
                uploadGpxToServer(resultUrl, recordBean, trackPoints);
            }
        }

        public final void onGpxError(Throwable throwable) throws Exception {
            logger.error("processGpx fail=====");
            markGpxDone();
        }

        /**
         * Names the GPX file after the start time in seconds, builds its content, and uploads it
         * to the private-source bucket. What buildRidingBookJson returns is passed to
         * uploadFileToOss as the file path. The resulting key becomes gpx_url through
         * updateGpxUrl.
         */
        public final void generateGpx(final DBRidingRecordBean recordBean, final ArrayList<DBGPSBean> trackPoints) {
            String gpxName;
            if (AppConfig.isSmart4u) {
                gpxName = "NovaRidingGPX_" + recordBean.start_time / 1000L + ".gpx";
            } else {
                gpxName = "AcmeRidingGPX_" + recordBean.start_time / 1000L + ".gpx";
            }
            String xml = buildRidingBookJson(gpxName, recordBean, trackPoints);
            setBucket(false);
            Observable.wrap(uploadFileToOss(xml, gpxName, false, recordBean.userId))
                    .map(param -> updateGpxUrl(recordBean, param))
                    .subscribeOn(Schedulers.io())
                    .subscribe(s -> onGpxProcessed(recordBean, trackPoints, s), throwable -> onGpxError(throwable));
        }

        /**
         * Fills a RidingBookBean from the stored ride and hands it to XmlUtils.createRoadBookGpx.
         * The type name comes from the ActivityType whose getType equals activityType and stays
         * unset if none matches. Speeds and distance go through DistanceFormatter.format and are
         * parsed back, so they carry its rounding. timePause is the total minus the riding
         * seconds, so 3600 - 3000 = 600.
         */
        public final String buildRidingBookJson(String gpxName, DBRidingRecordBean recordBean, ArrayList<DBGPSBean> trackPoints) {
            RidingBookBean ridingBookBean = new RidingBookBean();
            ridingBookBean.times = 1;
            ActivityType[] values = ActivityType.values();
            ActivityType type = null;
            for (ActivityType a : values) {
                if (a.getType() == recordBean.activityType) {
                    type = a;
                    break;
                }
            }
            if (type != null) {
                ridingBookBean.type = type.name();
            }
            ridingBookBean.avgSpeed = Float.parseFloat(DistanceFormatter.format(recordBean.speed_ava));
            ridingBookBean.maxSpeed = Float.parseFloat(DistanceFormatter.format(recordBean.speed_max));
            ridingBookBean.setDistance(DistanceFormatter.format(recordBean.distance));
            ridingBookBean.timeConsuming = recordBean.total_second;
            ridingBookBean.timePause = ridingBookBean.timeConsuming - recordBean.riding_second;
            String formatTime = TimeUtils.unixTimeToGpx(recordBean.start_time);
            logger.error("formatTime==" + formatTime + "; startTime=" + recordBean.start_time + ": =" +
                    TimeUtils.formatGpxTime(formatTime) + ";bookBean.type=" + ridingBookBean.type);
            ridingBookBean.startWorkoutTime = formatTime;
            ridingBookBean.posType = recordBean.locType;
            try {
                ridingBookBean.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
                ridingBookBean.device = String.valueOf(ApiHosts.deviceType);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ridingBookBean.mapType = AppConfig.isOverseaVersion ? 1 : 2;
            ridingBookBean.setName(recordBean.name);
            ridingBookBean.thumbURL = recordBean.thumb_url;
            List<RidingBookBean.GpxRidingData> list = new ArrayList<>(trackPoints.size());
            // US symbols keep the decimal point as "." in every device locale. With six decimals
            // and the default half-even rounding, 30.1234567 is written as "30.123457".
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
            DecimalFormat df = new DecimalFormat("0.000000", symbols);
            for (DBGPSBean td : trackPoints) {
                RidingBookBean.GpxRidingData gpxRidingData = new RidingBookBean.GpxRidingData();
                gpxRidingData.cad = td.cadence;
                gpxRidingData.hr = td.heart;
                // The stored speed is divided by 3.6, so 18 is written as 5; parseGpxXml
                // multiplies by 3.6 again on download.
                gpxRidingData.speed = Float.parseFloat(DistanceFormatter.format(td.speed / 3.6f));
                gpxRidingData.distance = Double.parseDouble(DistanceFormatter.format(td.distance));
                gpxRidingData.hrv = td.hrv;
                gpxRidingData.respiratoryRate = td.br;
                String time = TimeUtils.unixTimeToGpx(td.timestamp);
                gpxRidingData.setTime(time);
                String lat = df.format(td.lat);
                String lon = df.format(td.lon);
                RidingBookBean.MyLatLng myLatLng = new RidingBookBean.MyLatLng(lat, lon);
                gpxRidingData.setPoints(myLatLng);
                // Elevation is cut down to a whole number, so 12.9 is written as "12".
                gpxRidingData.setEle(String.valueOf((int) td.elevation));
                list.add(gpxRidingData);
            }
            ridingBookBean.setRidingdatas(list);
            return XmlUtils.createRoadBookGpx(gpxName, ridingBookBean);
        }

        /**
         * Gets STS credentials for the chosen bucket and then uploads inside flatMap. The result
         * is a single value: the object key on success, or "" otherwise.
         */
        public final Observable<String> uploadFileToOss(String filePath, String fileName, boolean apiBucket, String userId) {
            return Observable.wrap(createStsRequest(apiBucket))
                    .flatMap(resp -> uploadToOss(userId, fileName, filePath, resp));
        }

        /**
         * The object key is the user's track path segment followed by the file name. syncPutObject
         * returns 0 on success, and then the key is emitted. A non-zero result or a failed STS
         * reply gives "". If the reply has no data, the client is not given new credentials before
         * the put.
         */
        public final ObservableSource<String> uploadToOss(String userId, String fileName, String filePath, HttpResp<StsModel> resp) throws Exception {
            if (resp.isSuccessful()) {
                StsModel stsModel = resp.getData();
                if (stsModel != null) {
                    ossClient.initOssClient(stsModel);
                }
                String objKey = OssUtil.getRidingTrackPathSegment(userId) + fileName;
                int uploadResult = ossClient.syncPutObject(objKey, filePath);
                logger.error("uploadToOss uploadResult===>" + uploadResult);
                if (uploadResult == 0) {
                    return Observable.just(objKey);
                }
            }
            return Observable.just("");
        }

        /**
         * The upload route that uses no OSS. loadComplexData returns eight JSON strings, or nine
         * with timestamps, and fewer than eight, which happens when there are no points, ends the
         * task. Timestamps are gzipped separately; the other eight go through ZipData.process. The
         * average speed is computed only when riding time and distance are both positive, and 0 is
         * sent otherwise.
         */
        public final void uploadRecordFields() {
            DatabaseManager appDatabase = DatabaseManager.getInstance();
            DBRidingRecordBean recordBean = appDatabase.getRecordById(this.recordId);
            if (recordBean != null) {
                List<String> complexData = loadComplexData(recordBean);
                final int size = complexData.size();
                if (size < 8) {
                    markGpxDone();
                    return;
                }
                final String triCoords = complexData.get(0);
                final String triHeartRates = complexData.get(1);
                final String triCadences = complexData.get(2);
                final String triElevations = complexData.get(3);
                final String triDistances = complexData.get(4);
                final String triSpeeds = complexData.get(5);
                final String triBreath = complexData.get(6);
                final String triHrv = complexData.get(7);
                String triTimestamps = "";
                if (size == 9) {
                    final String timestampStr = complexData.get(8);
                    triTimestamps = ZipUtils.gzip(timestampStr);
                }
                ZipData zipData = new ZipData(triCoords, triHeartRates, triCadences, triElevations,
                        triDistances, triSpeeds, triBreath, triHrv).process();
                final String coords = zipData.getCoords();
                final String heartRates = zipData.getHeartRates();
                final String candences = zipData.getCandences();
                final String elevations = zipData.getElevations();
                final String distances = zipData.getDistances();
                final String speeds = zipData.getSpeeds();
                final String br = zipData.getBr();
                final String hrv = zipData.getHrv();
                double speedAve = 0.0d;
                if (recordBean.riding_second > 0 && recordBean.distance > 0) {
                    speedAve = SpeedUtils.calculateSpeed(recordBean.distance, recordBean.riding_second);
                }
                int mapType = AppConfig.isOverseaVersion ? 1 : 2;
                String ridingFeelings = recordBean.ride_feelings;
                if (TextUtils.isEmpty(ridingFeelings)) {
                    ridingFeelings = "";
                }
                submitRecordData(recordBean, coords, heartRates, candences, elevations, distances, speeds, triTimestamps, speedAve, mapType, ridingFeelings , br, hrv);
            } else {
                markGpxDone();
            }
        }

        /**
         * Every upload that succeeds ends here. It counts the upload, stores the server's
         * thumbnail URL under the record id, and submits the next task. synchronized locks this
         * task instance, so it only orders calls made on the same task.
         */
        public final synchronized void markThumbDone(final String thumbUrl) {
            RecordManager.this.progress.thumbDone++;
            RecordManager.this.progress.thumbUrls.put(this.recordId, thumbUrl);
            RecordManager.this.scheduleNextTask();
        }

        /**
         * Every call site of this method is a path where the upload did not finish: a missing
         * record, a failed key, image, OSS or API step, a bad reply, or a database update that
         * changed nothing. So gpxDone and recordIds count and list the records that were not
         * uploaded. The next task is submitted either way.
         */
        public final synchronized void markGpxDone() {
            RecordManager.this.progress.gpxDone++;
            RecordManager.this.progress.recordIds.add(this.recordId);
            RecordManager.this.scheduleNextTask();
        }

        /**
         * The end time in seconds is start_time / 1000 + total_second, so a start of 1000000 ms
         * with 3600 s gives 4600. Breath rate and HRV are sent only when br is not empty, and
         * breathVerified marks that case. This task is passed as the reply callback.
         */
        public final void submitRecordData(final DBRidingRecordBean recordBean, String coords, String heartRates,
                                           String candences, String elevations, String distances, String speed,
                                           String triTimestamps, double speedAve, int mapType, String ridingFeelings,
                                           String br, String hrv) {
            final long endTime = recordBean.start_time / 1000L + recordBean.total_second;
            String breathRate = "";
            String heartRateVariability = "";
            boolean breathVerified = false;
            if (!TextUtils.isEmpty(br)) {
                breathRate = br;
                heartRateVariability = hrv;
                breathVerified = true;
            }
            RidingRecordApi.getInstance().uploadRecord("", recordBean.locType, mapType,
                    coords, triTimestamps, "", "", heartRates, candences, elevations, distances,
                    speed, recordBean.id + "", recordBean.start_time / 1000L, endTime,
                    recordBean.distance, recordBean.calorie, recordBean.elevation_up,
                    recordBean.elevation_down, recordBean.min_altitude, recordBean.max_altitude,
                    0, recordBean.name, 0, speedAve, recordBean.speed_max,
                    recordBean.avgCircle, (int) recordBean.total_second,
                    (int) recordBean.riding_second, (int) (recordBean.total_second - recordBean.riding_second),
                    0, 0, 0, 0,
                    recordBean.avgHeartRate, recordBean.maxHeartRate, deviceModel, appVersion, lang,
                    "", ridingFeelings, breathRate, heartRateVariability, breathVerified, recordBean.activityType, this);
        }

        /**
         * breathVerified is true if any of the first ten points, or all of them when there are
         * fewer, has a non-zero breath rate; an empty track gives false. mapType is 1 for the
         * overseas build and 2 otherwise. This task is the reply callback.
         */
        public final void uploadGpxToServer(String gpxUrl, DBRidingRecordBean recordBean, ArrayList<DBGPSBean> trackPoints) {
            final long endTime = recordBean.start_time / 1000L + recordBean.total_second;
            int count = Math.min(10, trackPoints.size());
            int mapType = 1;
            boolean breathVerified = false;
            // breath flag taken from the leading track points
            for (int i = 0; i < count; i++) {
                breathVerified |= trackPoints.get(i).br != 0;
            }
            double speedAve = 0.0d;
            if (recordBean.riding_second > 0 && recordBean.distance > 0) {
                speedAve = SpeedUtils.calculateSpeed(recordBean.distance, recordBean.riding_second);
            }
            if (!AppConfig.isOverseaVersion) {
                mapType = 2;
            }
            String ridingFeelings = recordBean.ride_feelings;
            if (TextUtils.isEmpty(ridingFeelings)) {
                ridingFeelings = "";
            }
            logger.error("riding_feelings===" + ridingFeelings);
            logger.error("bean.name===" + recordBean.name);
            RidingRecordApi.getInstance().uploadRecordWithGpx(recordBean.thumb_url, gpxUrl, recordBean.locType,
                    mapType, recordBean.id + "", recordBean.start_time / 1000L, endTime,
                    recordBean.distance, recordBean.calorie, recordBean.elevation_up,
                    recordBean.elevation_down, recordBean.min_altitude, recordBean.max_altitude,
                    0, recordBean.name, 0, speedAve, recordBean.speed_max,
                    recordBean.avgCircle, (int) recordBean.total_second,
                    (int) recordBean.riding_second, (int) (recordBean.total_second - recordBean.riding_second),
                    0, 0, 0, 0,
                    recordBean.avgHeartRate, recordBean.maxHeartRate, deviceModel, appVersion, lang,
                    "", ridingFeelings, breathVerified, recordBean.activityType, this);
        }

        /**
         * markGpxDone runs first, so the next upload is already submitted before the error record
         * is built. errorCode -1 gets the network-failure description and any other code gets the
         * server-error one. err_time is in epoch seconds, and the error record is kept through
         * AppSettings.saveErrorData.
         */
        @Override
        public void onApiError(Exception e, int errorCode) {
            logger.error("onError ==" + e.getMessage());
            markGpxDone();
            ErrorData errorData = new ErrorData();
            errorData.api_addr = "riding/up";
            errorData.err_code = String.valueOf(errorCode);
            String errorDesc = errorCode == -1 ? "网络请求失败" : "服务器返回错误";
            errorData.err_desc = errorDesc;
            errorData.api_params = "none";
            errorData.api_return = "none";
            errorData.err_time = String.valueOf(System.currentTimeMillis() / 1000);
            errorData.app_data_sample = e.getMessage() + ", upload record error=" + AppVersionUtil.getAppInfo(ElnetroApp.appContext);
            try {
                errorData.version = AppVersionUtil.getVersionName(ElnetroApp.appContext);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            errorData.lang = lang;
            AppSettings.saveErrorData(errorData);
        }

        /**
         * Handles the server reply to an upload. Text that is not a JSON object, a non-zero code
         * or a missing data object ends the task as not uploaded. The bean built here holds only
         * id, valid, server id, thumbnail and the uploaded flag, which are what updateRecordUpload
         * writes.
         */
        @Override
        public void onDataReceived(String data, JSONObject jsonObject, int i) {
            logger.error("onResponse  ==" + data);
            if (TextUtils.isEmpty(data) || !data.startsWith("{") || !data.endsWith("}")) {
                markGpxDone();
                return;
            }

            UploadRecordResp recordResp = GsonUtils.fromJson2(data, UploadRecordResp.class);
            if (recordResp.getCode() != 0) {
                markGpxDone();
                return;
            }
            UploadRecordResp.DataEntity dataEntity = recordResp.getData();
            if (dataEntity == null) {
                markGpxDone();
                return;
            }
            DBRidingRecordBean recordBean = new DBRidingRecordBean();
            recordBean.id = this.recordId;
            recordBean.valid = dataEntity.getValid();
            recordBean.server_id = dataEntity.getActivityId();
            recordBean.thumb_url = dataEntity.getThumb();
            recordBean.uploaded = 1;
            if (AppConfig.isOverseaVersion) {
                // Only in the overseas build: a needUpdateStravaAuth value of 1 is posted to
                // observers on the LiveDataBus channel named here.
                final int expire = dataEntity.needUpdateStravaAuth;
                if (expire == 1) {
                    LiveDataBus.getInstance().with("update_strava_auth").postValue(expire);
                }
            }
            // The ride is marked uploaded first: the local count below adds only rides not uploaded,
            // and the server's totals already hold this one.
            DatabaseManager appDatabase = DatabaseManager.getInstance();
            int updated = appDatabase.updateRecordUpload(recordBean);
            // When the reply carries totals, the statistics are cleared, refilled with the server
            // values, and then reloaded with loadStatisticsSafely(false). Points are updated only
            // when they are not zero, as in acquireUserCredits.
            RidingStatisticsResp statisticsResp = dataEntity.getSts();
            if (statisticsResp != null) {
                RidingStatisticsManager statisticsManager = RidingStatisticsManager.getInstance();
                statisticsManager.reset();
                statisticsManager.setTotalTime(statisticsResp.getDuration());
                statisticsManager.setDistance(statisticsResp.getDistance());
                statisticsManager.setTimes(statisticsResp.getTimes());
                statisticsManager.setCalories(statisticsResp.getCalories());
                statisticsManager.setCaloriesMt(statisticsResp.getCalories_mt());
                statisticsManager.setDistanceMt(statisticsResp.getDistance_mt());
                statisticsManager.setDurationMt(statisticsResp.getDuration_mt());
                statisticsManager.setTimesMt(statisticsResp.getTimes_mt());
                int remotePoints = statisticsResp.getPoints();
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
                if (userInfo != null && remotePoints != 0) {
                    userInfo.points = remotePoints;
                    postAccountUpdate();
                }
                statisticsManager.loadStatisticsSafely(false);
            }
            logger.error("updateRidingRecordForUploaded ==i==" + updated);
            logger.error("updateRidingRecordForUploaded ==i==" + recordBean.thumb_url);
            // Success counts only when the database row actually changed; updateRecordUpload
            // returning 0 sends the record to the not-uploaded list.
            if (updated > 0) {
                markThumbDone(recordBean.thumb_url);
            } else {
                markGpxDone();
            }
        }

        /**
         * Appends one chunk of points to builders that already start with "[". Each value is
         * followed by "," except the last, which closes with "]"; coordinates are quoted "lat,lon"
         * strings. Two points give, for example, [12.5,13.0] for speed and
         * ["30.1,120.2","30.2,120.3"] for coordinates. Chunks from splitIntoChunks are never
         * empty, so every builder gets closed. The method returns whether any point has br > 0.
         */
        public final boolean fillStringBuilders(StringBuilder timestampStr, StringBuilder speedStr, StringBuilder heartRateStr,
                                                StringBuilder cadenceStr, StringBuilder elevationStr, StringBuilder latLngStr,
                                                StringBuilder distanceStr, StringBuilder breathRateStr, StringBuilder hrvStr,
                                                List<DBGPSBean> gpsPoints, int size) {
            boolean hasBreath = false;
            for (int j = 0; j < size; j++) {
                DBGPSBean person = gpsPoints.get(j);
                if (person.br > 0) {
                    hasBreath = true;
                }
                int last = size - 1;
                float spd = person.speed;
                if (j == last) {
                    speedStr.append(spd);
                    speedStr.append("]");
                    elevationStr.append(person.elevation);
                    elevationStr.append("]");
                    heartRateStr.append(person.heart);
                    heartRateStr.append("]");
                    cadenceStr.append(person.cadence);
                    cadenceStr.append("]");
                    distanceStr.append(person.distance);
                    distanceStr.append("]");
                    breathRateStr.append(person.br);
                    breathRateStr.append("]");
                    hrvStr.append(person.hrv);
                    hrvStr.append("]");
                    if (timestampStr != null) {
                        timestampStr.append(person.timestamp);
                        timestampStr.append("]");
                    }

                    latLngStr.append("\"");
                    latLngStr.append(person.lat);
                    latLngStr.append(",");
                    latLngStr.append(person.lon);
                    latLngStr.append("\"");
                    latLngStr.append("]");
                } else {
                    speedStr.append(spd);
                    speedStr.append(",");
                    elevationStr.append(person.elevation);
                    elevationStr.append(",");
                    heartRateStr.append(person.heart);
                    heartRateStr.append(",");
                    cadenceStr.append(person.cadence);
                    cadenceStr.append(",");
                    distanceStr.append(person.distance);
                    distanceStr.append(",");
                    breathRateStr.append(person.br);
                    breathRateStr.append(",");
                    hrvStr.append(person.hrv);
                    hrvStr.append(",");
                    if (timestampStr != null) {
                        timestampStr.append(person.timestamp);
                        timestampStr.append(",");
                    }

                    latLngStr.append("\"");
                    latLngStr.append(person.lat);
                    latLngStr.append(",");
                    latLngStr.append(person.lon);
                    latLngStr.append("\"");
                    latLngStr.append(",");
                }
            }
            return hasBreath;
        }

        /**
         * Builds the upload strings in the order uploadRecordFields reads them: coordinates, heart
         * rate, cadence, elevation, distance, speed, breath rate, HRV, and then timestamps when
         * present. Each string is a JSON array of chunk strings with 100 points per chunk, so 250
         * points give 3 chunks of 100, 100 and 50. With no points the list is empty.
         */
        public final List<String> loadComplexData(final DBRidingRecordBean recordBean) {
            DatabaseManager appDatabase = DatabaseManager.getInstance();
            final String dbName = "gps_" + recordBean.id;
            ArrayList<DBGPSBean> trackPoints = appDatabase.getGpsPoints(dbName);
            List<String> dataList = new ArrayList<>();
            if (trackPoints != null && trackPoints.size() > 0) {
                ArrayList<String> strLatLng = new ArrayList<>();
                ArrayList<String> strHeartRates = new ArrayList<>();
                ArrayList<String> strCandences = new ArrayList<>();
                ArrayList<String> strElevations = new ArrayList<>();
                ArrayList<String> strDistances = new ArrayList<>();
                ArrayList<String> strSpeeds = new ArrayList<>();
                ArrayList<String> strBreathRate = new ArrayList<>();
                ArrayList<String> strHrv = new ArrayList<>();
                ArrayList<String> strTimestamps = null;
                boolean hasBreath = false;
                boolean useTimestamp = false;
                long timestamp = trackPoints.get(0).timestamp;
                // Timestamps are added only when the first point has a non-zero timestamp and
                // isSync() is true. The list stays null otherwise, and only eight entries are
                // produced.
                if (timestamp != 0 && StravaSync.getInstance().isSync()) {
                    strTimestamps = new ArrayList<>();
                    useTimestamp = true;
                }
                List<List<DBGPSBean>> myDivideResult = splitIntoChunks(trackPoints, 100);
                int size = myDivideResult.size();
                logger.error("loadComplexData split size ==" + size);
                hasBreath = fillGpsStringLists(strLatLng, strHeartRates, strCandences, strElevations, strDistances, strSpeeds,
                        strBreathRate, strHrv, strTimestamps, useTimestamp, myDivideResult, size);
                logger.error("finish ========== ==");
                dataList.add(GsonUtils.toJson(strLatLng));
                addJsonList(dataList, strHeartRates);
                addJsonList(dataList, strCandences);
                addJsonList(dataList, strElevations);
                addJsonList(dataList, strDistances);
                addJsonList(dataList, strSpeeds);
                // When no point has a breath rate, both the breath and HRV entries are "", which
                // keeps the list at eight or nine entries and lets submitRecordData leave those
                // fields out.
                if (hasBreath) {
                    addJsonList(dataList, strBreathRate);
                    addJsonList(dataList, strHrv);
                } else {
                    dataList.add("");
                    dataList.add("");
                }
                if (strTimestamps != null) {
                    addJsonList(dataList, strTimestamps);
                }
            }
            return dataList;
        }

        /**
         * Each chunk gets fresh builders, so each list receives exactly one entry per chunk, in
         * chunk order. Timestamps are collected only when useTimestamp is set and the list exists.
         * hasBreath is combined across chunks, so a breath rate in any chunk sets it.
         */
        public final boolean fillGpsStringLists(List<String> strLatLng, List<String> strHeartRates, List<String> strCandences,
                                                List<String> strElevations, List<String> strDistances,
                                                List<String> strSpeeds, List<String> strBreathRate, List<String> strHrv,
                                                List<String> strTimestamps, boolean useTimestamp,
                                                List<List<DBGPSBean>> myDivideResult, int size) {
            boolean hasBreath = false;
            for (int i = 0; i < size; i++) {
                List<DBGPSBean> trackPoints = myDivideResult.get(i);
                int n = trackPoints.size();
                StringBuilder spdStr = new StringBuilder();
                StringBuilder heartRateStr = new StringBuilder();
                StringBuilder cadenceStr = new StringBuilder();
                StringBuilder elevationStr = new StringBuilder();
                StringBuilder latLngStr = new StringBuilder();
                StringBuilder distanceStr = new StringBuilder();
                StringBuilder breathRateStr = new StringBuilder();
                StringBuilder hrvStr = new StringBuilder();
                StringBuilder timestampStr = null;
                if (useTimestamp) {
                    timestampStr = new StringBuilder();
                    timestampStr.append("[");
                }
                spdStr.append("[");
                heartRateStr.append("[");
                cadenceStr.append("[");
                elevationStr.append("[");
                latLngStr.append("[");
                distanceStr.append("[");
                breathRateStr.append("[");
                hrvStr.append("[");
                hasBreath |= fillStringBuilders(timestampStr, spdStr, heartRateStr, cadenceStr, elevationStr, latLngStr, distanceStr,
                        breathRateStr, hrvStr, trackPoints, n);
                strLatLng.add(latLngStr.toString());
                strHeartRates.add(heartRateStr.toString());
                strCandences.add(cadenceStr.toString());
                strElevations.add(elevationStr.toString());
                strDistances.add(distanceStr.toString());
                strSpeeds.add(spdStr.toString());
                strBreathRate.add(breathRateStr.toString());
                strHrv.add(hrvStr.toString());
                if (strTimestamps != null && timestampStr != null) {
                    strTimestamps.add(timestampStr.toString());
                }
            }
            return hasBreath;
        }

        /**
         * The chunk count is a rounded-up division: (250 + 100 - 1) / 100 = 3. The chunks are
         * subList views of trackPoints, so that list must not change in size while they are in
         * use. The method returns null for a null or empty list, or for a chunk size below 1.
         */
        public final List<List<DBGPSBean>> splitIntoChunks(List<DBGPSBean> trackPoints, int chunkSize) {
            if (trackPoints == null || trackPoints.size() == 0 || chunkSize < 1) {
                return null;
            }
            List<List<DBGPSBean>> result = new ArrayList<>();
            int size = trackPoints.size();
            int x = (size + chunkSize - 1) / chunkSize;
            for (int j = 0; j < x; ++j) {
                int start = j * chunkSize;
                int end = Math.min((j + 1) * chunkSize, size);
                List<DBGPSBean> myPart = trackPoints.subList(start, end);
                result.add(myPart);
            }
            return result;
        }
    }

    /**
     * Only the first and last characters are checked. Text that matches is used as plain JSON, and
     * anything else is handed to ZipUtils.unGzip. Callers check for null before calling.
     */
    public final boolean isJsonArray(String data) {
        return data.startsWith("[") && data.endsWith("]");
    }

    /**
     * Posts an UpdateAccountEvent with code 5 on RxBus after the cached points in UserInfo have
     * changed.
     */
    public final void postAccountUpdate() {
        UpdateAccountEvent updateAccountEvent = new UpdateAccountEvent();
        updateAccountEvent.code = 5;
        RxBus.getInstance().postObj(updateAccountEvent);
    }

    /**
     * Turns one series into JSON array text and appends it. It is used for every series, whatever
     * the parameter is called.
     */
    public final void addJsonList(List<String> dataList, List<String> speeds) {
        String json = GsonUtils.toJson(speeds);
        dataList.add(json);
    }

    public static final class InstanceHolder {
        public static final RecordManager INSTANCE = new RecordManager();
    }

    /**
     * Result of one batch. thumbDone and thumbUrls cover uploads that succeeded, with the server
     * thumbnail URL stored by record id. gpxDone and recordIds cover records whose upload did not
     * finish (see markGpxDone).
     */
    public static final class UploadResult {
        public int gpxDone;
        public HashMap<Long, String> thumbUrls = new HashMap<>();
        public int thumbDone;
        public List<Long> recordIds = new ArrayList<>();
    }
}
