/*
 * Sends signed POST requests about riding records through OkHttpUtils: paged and time-window
 * listing, one record's detail, renaming, deleting, saving ride feelings, and uploading a finished
 * ride either with inline sample strings or with a GPX link. Every request method follows the same
 * steps: it fills a RequestParams with its fields plus token, ApiHosts.deviceType, version and
 * lang, calls sign on it, copies the same fields and that sign into a LinkedHashMap, and posts the
 * map under a string tag. The cancel methods drop requests by those same tag strings, and
 * getInstance hands out a shared instance.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps no per-request state; apart from the statics its only field is the logger, so one instance
 * can issue any number of requests.
 */
public class RidingRecordApi {
    /**
     * Created in the constructor with TAG; each request method logs its query string through it,
     * except updateRidingExperience and the two upload methods.
     */
    public AppLogger logger;

    public static final String TAG = "x15";

    /**
     * Set lazily by getInstance; being public and non-final, other code can also read or replace
     * it.
     */
    public static RidingRecordApi instance;

    /**
     * Constructs the instance on the first call and returns that same object afterwards. The
     * constructor is public too, so objects made with new are separate from this shared one.
     */
    public static RidingRecordApi getInstance() {
        if (instance == null) {
            instance = new RidingRecordApi();
        }
        return instance;
    }

    public RidingRecordApi() {
        logger = new AppLogger(TAG);
    }

    /**
     * Cancels by the tag that downloadRecordDetail posts under; the two strings must stay
     * identical or this call stops matching that request.
     */
    public void cancelDownloadRecordDetail() {
        logger.info("cancelDownloadRecordDetailReq");
        OkHttpUtils.getInstance().cancelTag("download_riding_detail_record");
    }

    /**
     * Pairs with the tag that updateRecord uses, so renaming that tag means changing it here as
     * well.
     */
    public void cancelUpdateRecord() {
        logger.info("cancelUpdateRecordReq");
        OkHttpUtils.getInstance().cancelTag("update_record");
    }

    /**
     * Pairs with the tag of downloadSimpleRecordList; unlike the other two cancel methods it
     * writes no log line.
     */
    public void cancelSimpleRecordList() {
        OkHttpUtils.getInstance().cancelTag("DOWNLOAD_SIMPLE_RECORD_LIST_TAG");
    }

    /**
     * Deletes one record by activity id. The five fields are added to RequestParams for signing
     * and then repeated with the same values in the posted map, followed by sign; the server's
     * reply reaches responseCallback as a String.
     */
    public void deleteRecord(@NonNull String activityId,
            @NonNull String token,
            @NonNull String version,
            @NonNull String lang,
            Callback<String> responseCallback) {
        RequestParams params = new RequestParams(ApiUrls.deleteRidingUrl);

        params.add("activity_id", String.valueOf(activityId));
        params.add("token", token);
        // Read once into a local so the signed value and the posted value are the same even if the
        // static ApiHosts.deviceType changes in between.
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);

        // Must come after every add call: sign is computed from what RequestParams holds at this
        // point, so a field added to params afterwards would not be covered.
        String sign = params.sign();

        // LinkedHashMap keeps insertion order, so the fields are posted in the order they are put,
        // with sign last.
        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("activity_id", String.valueOf(activityId));
        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));
        queryParams.put("version", version);
        queryParams.put("lang", lang);
        queryParams.put("sign", sign);

        // execute with a callback starts the request and returns; the response or failure is
        // delivered later to responseCallback.
        OkHttpUtils.post()
                .tag("delete_record")
                .url(ApiUrls.deleteRidingUrl)
                .params(queryParams)
                .build()
                .execute(responseCallback);
        // Logged after the request has only been started, so this line does not mean the delete
        // has finished.
        logger.info("deleteRecord--" + params.toQueryString());
    }

    /**
     * Fetches the full data of one record. etime goes out as its decimal string, e.g. 1700 is sent
     * as "1700", in both the signed params and the posted map.
     */
    public void downloadRecordDetail(@NonNull String id,
            int etime,
            @NonNull String token,
            @NonNull String version,
            @NonNull String lang,
            Callback<String> responseCallback) {
        RequestParams params = new RequestParams(ApiUrls.ridingDetailHostUrl);

        params.add("id", id);
        params.add("etime", String.valueOf(etime));
        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);

        String sign = params.sign();

        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("id", id);
        queryParams.put("etime", String.valueOf(etime));
        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));
        queryParams.put("version", version);
        queryParams.put("lang", lang);
        queryParams.put("sign", sign);

        // Only this method and the two upload methods raise the connect, read and write timeouts,
        // to 30 * 1000 = 30000 ms each; the other requests keep OkHttpUtils' defaults.
        OkHttpUtils.post()
                .tag("download_riding_detail_record")
                .url(ApiUrls.ridingDetailHostUrl)
                .params(queryParams)
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(responseCallback);
        logger.error("downloadRecordDetail--" + params.toQueryString());
    }

    /**
     * Requests one page of records; page is posted under the key pageindex, so page 2 is sent as
     * "2".
     */
    public void downloadRecordList(int page,
            @NonNull String token,
            @NonNull String version,
            @NonNull String lang,
            Callback<String> responseCallback) {
        final RequestParams params = new RequestParams(ApiUrls.ridingListsUrl);

        int pageIndex = page;
        params.add("pageindex", String.valueOf(pageIndex));
        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);

        String sign = params.sign();

        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("pageindex", String.valueOf(pageIndex));
        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));

        queryParams.put("version", version);
        queryParams.put("lang", lang);
        queryParams.put("sign", sign);

        OkHttpUtils.post()
                .tag("download_riding_list_record")
                .url(ApiUrls.ridingListsUrl)
                .params(queryParams)
                .build()
                .execute(responseCallback);
        // Writes two lines: the endpoint URL at error level, then the params query string at info
        // level.
        logger.error("downloadRecordList--" + ApiUrls.ridingListsUrl);
        logger.info("downloadRecordList--" + params.toQueryString());
    }

    /**
     * Requests the short record list for the window from startTime to endTime. synchronized
     * serializes concurrent calls on the same instance, but only while the request is built and
     * started, not until its response arrives.
     */
    public synchronized void downloadSimpleRecordList(long startTime,
            long endTime,
            @NonNull String token,
            @NonNull String version,
            @NonNull String lang,
            Callback<String> responseCallback) {

        // Posts to ridingListsBaseUrl rather than the paged ridingListsUrl, and sends no page
        // index.
        final RequestParams params = new RequestParams(ApiUrls.ridingListsBaseUrl);

        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        // startTime + "" yields the plain decimal string of the long, e.g. 1500 becomes "1500";
        // the map below uses the same expression, so signed and posted values agree.
        params.add("start_time", startTime + "");
        params.add("end_time", endTime + "");
        String sign = params.sign();

        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));
        queryParams.put("version", version);
        queryParams.put("lang", lang);
        queryParams.put("start_time", startTime + "");
        queryParams.put("end_time", endTime + "");
        queryParams.put("sign", sign);

        // This is the tag that cancelSimpleRecordList cancels.
        OkHttpUtils.post()
                .tag("DOWNLOAD_SIMPLE_RECORD_LIST_TAG")
                .url(ApiUrls.ridingListsBaseUrl)
                .params(queryParams)
                .build()
                .execute(responseCallback);
        logger.info("downloadSimpleRecordList--" + params.toQueryString());
    }

    /**
     * Renames one record: activityName goes out as activity_name next to activity_id, tagged so
     * that cancelUpdateRecord can stop it.
     */
    public void updateRecord(@NonNull String activityId,
            @NonNull String activityName,
            @NonNull String token,
            @NonNull String version,
            @NonNull String lang,
            Callback<String> responseCallback) {

        final RequestParams params = new RequestParams(ApiUrls.updateInterUrl);

        params.add("activity_id", String.valueOf(activityId));
        params.add("activity_name", activityName);
        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);

        String sign = params.sign();

        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("activity_id", String.valueOf(activityId));
        queryParams.put("activity_name", activityName);
        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));
        queryParams.put("version", version);
        queryParams.put("lang", lang);
        queryParams.put("sign", sign);

        OkHttpUtils.post()
                .tag("update_record")
                .url(ApiUrls.updateInterUrl)
                .params(queryParams)
                .build()
                .execute(responseCallback);
        logger.info("updateRecord--" + params.toQueryString());
    }

    public void updateRidingExperience(String rideFeelings, String activityId
            , String token, String version, String lang
            , Callback<String> responseCallback) {

        final RequestParams params = new RequestParams(ApiUrls.rideFeelingsUpdateUrl);

        params.add("id", activityId);
        params.add("ride_feelings", rideFeelings);
        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("lang", lang);
        String sign = params.sign();

        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("id", activityId);
        queryParams.put("ride_feelings", rideFeelings);
        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));
        queryParams.put("version", version);
        queryParams.put("lang", lang);
        queryParams.put("sign", sign);

        // Posted with OkHttpUtils' default timeouts under a tag of its own.
        OkHttpUtils.post()
                .tag("UPDATE_RIDING_EXPER_REQ")
                .url(ApiUrls.rideFeelingsUpdateUrl)
                .params(queryParams)
                .build()
                .execute(responseCallback);
    }

    /**
     * Uploads a finished ride with its sample series passed in as strings (Coords, Times,
     * HeartRates and the rest), together with summary numbers and equipment flags. Numbers are
     * converted with String.valueOf, e.g. a distance of 12.5 goes out as "12.5" and a pace of 3.0f
     * as "3.0".
     */
    public void uploadRecord(String thumb, int PosType
            , int MapType, String Coords, String Times
            , String SpliteCoords, String Photos, String HeartRates
            , String Candences, String Elevations, String Distances
            , String Speeds, String path_id, long start_date
            , long end_date, double distance, double calories
            , double elevation_high, double elevation_low, double elevation_min
            , double elevation_max, float pace, String activity_name
            , int status, double avg_speed, double max_speed
            , int cadence, int time_consuming, int time_active
            , int time_pause, int take_helmet, int take_cadence
            , int take_jet, int take_heartrate, float heart_rate_avg
            , float heart_rate_max, String token, String version
            , String lang, String act, String ride_feelings
            , String RespiratoryRate, String HRV, boolean take_heart_rate_clothes, int activityType
            , Callback<String> responseCallback) {

        final RequestParams params = new RequestParams(ApiUrls.ridingUpUrl);

        // The thumbnail goes out under the key ThumbURL here, whereas uploadRecordWithGpx sends it
        // as thumb.
        params.add("ThumbURL", thumb);
        params.add("PosType", String.valueOf(PosType));
        params.add("MapType", String.valueOf(MapType));
        params.add("Coords", Coords);
        params.add("Times", Times);
        params.add("SpliteCoords", SpliteCoords);
        params.add("Photos", Photos);
        params.add("HeartRates", HeartRates);
        params.add("Candences", Candences);
        params.add("Elevations", Elevations);
        params.add("Distances", Distances);
        params.add("Speeds", Speeds);
        params.add("path_id", path_id);
        params.add("start_date", String.valueOf(start_date));
        params.add("end_date", String.valueOf(end_date));
        params.add("distance", String.valueOf(distance));
        params.add("calories", String.valueOf(calories));
        params.add("elevation_high", String.valueOf(elevation_high));
        params.add("elevation_low", String.valueOf(elevation_low));
        params.add("elevation_min", String.valueOf(elevation_min));
        params.add("elevation_max", String.valueOf(elevation_max));
        params.add("pace", String.valueOf(pace));
        params.add("activity_name", activity_name);
        params.add("status", String.valueOf(status));
        params.add("avg_speed", String.valueOf(avg_speed));
        params.add("max_speed", String.valueOf(max_speed));
        params.add("cadence", String.valueOf(cadence));
        params.add("time_consuming", String.valueOf(time_consuming));
        params.add("time_active", String.valueOf(time_active));
        params.add("time_pause", String.valueOf(time_pause));
        params.add("take_helmet", String.valueOf(take_helmet));
        params.add("take_cadence", String.valueOf(take_cadence));
        params.add("take_jet", String.valueOf(take_jet));
        params.add("take_heartrate", String.valueOf(take_heartrate));
        params.add("heart_rate_avg", String.valueOf(heart_rate_avg));
        params.add("heart_rate_max", String.valueOf(heart_rate_max));

        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        params.add("ride_feelings", ride_feelings);
        params.add("act", String.valueOf(act));
        params.add("lang", lang);
        // The boolean is encoded as "1" for true and "0" for false, the same way in params and in
        // the map.
        params.add("take_heart_rate_clothes", take_heart_rate_clothes ? "1" : "0");
        params.add("RespiratoryRate", RespiratoryRate);
        params.add("activity_type", activityType + "");
        params.add("HRV", HRV);
        // Signed over every field added above, including RespiratoryRate, activity_type and HRV,
        // which were added last.
        String sign = params.sign();

        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("ThumbURL", thumb);
        queryParams.put("PosType", String.valueOf(PosType));
        queryParams.put("MapType", String.valueOf(MapType));
        queryParams.put("Coords", Coords);
        queryParams.put("Times", Times);
        queryParams.put("SpliteCoords", SpliteCoords);
        queryParams.put("Photos", Photos);
        queryParams.put("HeartRates", HeartRates);
        queryParams.put("Candences", Candences);
        queryParams.put("Elevations", Elevations);
        queryParams.put("Distances", Distances);
        queryParams.put("Speeds", Speeds);
        // RespiratoryRate and HRV are put earlier here than they were added to params, so the
        // posted order differs from the order the fields were added for signing.
        queryParams.put("RespiratoryRate", RespiratoryRate);
        queryParams.put("HRV", HRV);
        queryParams.put("path_id", path_id);
        queryParams.put("start_date", String.valueOf(start_date));
        queryParams.put("end_date", String.valueOf(end_date));
        queryParams.put("distance", String.valueOf(distance));
        queryParams.put("calories", String.valueOf(calories));
        queryParams.put("elevation_high", String.valueOf(elevation_high));
        queryParams.put("elevation_low", String.valueOf(elevation_low));
        queryParams.put("elevation_min", String.valueOf(elevation_min));
        queryParams.put("elevation_max", String.valueOf(elevation_max));
        queryParams.put("pace", String.valueOf(pace));
        queryParams.put("activity_name", activity_name);
        queryParams.put("status", String.valueOf(status));
        queryParams.put("avg_speed", String.valueOf(avg_speed));
        queryParams.put("max_speed", String.valueOf(max_speed));
        queryParams.put("cadence", String.valueOf(cadence));
        queryParams.put("time_consuming", String.valueOf(time_consuming));
        queryParams.put("time_active", String.valueOf(time_active));
        queryParams.put("time_pause", String.valueOf(time_pause));
        queryParams.put("take_helmet", String.valueOf(take_helmet));
        queryParams.put("take_cadence", String.valueOf(take_cadence));
        queryParams.put("take_jet", String.valueOf(take_jet));
        queryParams.put("take_heartrate", String.valueOf(take_heartrate));
        queryParams.put("heart_rate_avg", String.valueOf(heart_rate_avg));
        queryParams.put("heart_rate_max", String.valueOf(heart_rate_max));

        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));
        queryParams.put("version", version);
        queryParams.put("ride_feelings", ride_feelings);
        queryParams.put("lang", lang);
        queryParams.put("act", act);
        queryParams.put("take_heart_rate_clothes", take_heart_rate_clothes ? "1" : "0");
        queryParams.put("activity_type", activityType + "");
        queryParams.put("sign", sign);

        // Shares the upload_riding_record tag with uploadRecordWithGpx, so cancelling that tag
        // would stop either kind of upload.
        OkHttpUtils.post()
                .tag("upload_riding_record")
                .url(ApiUrls.ridingUpUrl)
                .params(queryParams)
                .build()
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .execute(responseCallback);
    }


    /**
     * Uploads a finished ride to ridingUpV2Url with a GPX location in gpxUrl instead of the inline
     * sample strings that uploadRecord posts; the summary fields and flags match uploadRecord, and
     * no RespiratoryRate or HRV is sent.
     */
    public void uploadRecordWithGpx(String thumb, String gpxUrl, int PosType
            , int MapType, String path_id, long start_date
            , long end_date, double distance, double calories
            , double elevation_high, double elevation_low, double elevation_min
            , double elevation_max, float pace, String activity_name
            , int status, double avg_speed, double max_speed
            , int cadence, int time_consuming, int time_active
            , int time_pause, int take_helmet, int take_cadence
            , int take_jet, int take_heartrate, float heart_rate_avg
            , float heart_rate_max, String token, String version
            , String lang, String act, String ride_feelings
            , boolean take_heart_rate_clothes, int activityType
            , Callback<String> responseCallback) {

        final RequestParams params = new RequestParams(ApiUrls.ridingUpV2Url);

        params.add("thumb", thumb);
        params.add("gpx_url", gpxUrl);

        params.add("PosType", String.valueOf(PosType));
        params.add("MapType", String.valueOf(MapType));
        params.add("path_id", path_id);
        params.add("start_date", String.valueOf(start_date));
        params.add("end_date", String.valueOf(end_date));
        params.add("distance", String.valueOf(distance));
        params.add("calories", String.valueOf(calories));
        params.add("elevation_high", String.valueOf(elevation_high));
        params.add("elevation_low", String.valueOf(elevation_low));
        params.add("elevation_min", String.valueOf(elevation_min));
        params.add("elevation_max", String.valueOf(elevation_max));
        params.add("pace", String.valueOf(pace));
        params.add("activity_name", activity_name);
        params.add("status", String.valueOf(status));
        params.add("avg_speed", String.valueOf(avg_speed));
        params.add("max_speed", String.valueOf(max_speed));
        params.add("cadence", String.valueOf(cadence));
        params.add("time_consuming", String.valueOf(time_consuming));
        params.add("time_active", String.valueOf(time_active));
        params.add("time_pause", String.valueOf(time_pause));
        params.add("take_helmet", String.valueOf(take_helmet));
        params.add("take_cadence", String.valueOf(take_cadence));
        params.add("take_jet", String.valueOf(take_jet));
        params.add("take_heartrate", String.valueOf(take_heartrate));
        params.add("heart_rate_avg", String.valueOf(heart_rate_avg));
        params.add("heart_rate_max", String.valueOf(heart_rate_max));

        params.add("token", token);
        int device = ApiHosts.deviceType;
        params.add("device", String.valueOf(device));
        params.add("version", version);
        // ride_feelings is left out entirely when it is null or empty; the map below applies the
        // same test, so the signature and the posted fields agree in both cases.
        if (!TextUtils.isEmpty(ride_feelings)) {
            params.add("ride_feelings", ride_feelings);
        }
        params.add("act", String.valueOf(act));
        params.add("lang", lang);
        params.add("take_heart_rate_clothes", take_heart_rate_clothes ? "1" : "0");
        params.add("activity_type", activityType + "");
        String sign = params.sign();

        Map<String, String> queryParams = new LinkedHashMap<>();
        queryParams.put("thumb", thumb);
        queryParams.put("gpx_url", gpxUrl);

        queryParams.put("PosType", String.valueOf(PosType));
        queryParams.put("MapType", String.valueOf(MapType));
        queryParams.put("path_id", path_id);
        queryParams.put("start_date", String.valueOf(start_date));
        queryParams.put("end_date", String.valueOf(end_date));
        queryParams.put("distance", String.valueOf(distance));
        queryParams.put("calories", String.valueOf(calories));
        queryParams.put("elevation_high", String.valueOf(elevation_high));
        queryParams.put("elevation_low", String.valueOf(elevation_low));
        queryParams.put("elevation_min", String.valueOf(elevation_min));
        queryParams.put("elevation_max", String.valueOf(elevation_max));
        queryParams.put("pace", String.valueOf(pace));
        queryParams.put("activity_name", activity_name);
        queryParams.put("status", String.valueOf(status));
        queryParams.put("avg_speed", String.valueOf(avg_speed));
        queryParams.put("max_speed", String.valueOf(max_speed));
        queryParams.put("cadence", String.valueOf(cadence));
        queryParams.put("time_consuming", String.valueOf(time_consuming));
        queryParams.put("time_active", String.valueOf(time_active));
        queryParams.put("time_pause", String.valueOf(time_pause));
        queryParams.put("take_helmet", String.valueOf(take_helmet));
        queryParams.put("take_cadence", String.valueOf(take_cadence));
        queryParams.put("take_jet", String.valueOf(take_jet));
        queryParams.put("take_heartrate", String.valueOf(take_heartrate));
        queryParams.put("heart_rate_avg", String.valueOf(heart_rate_avg));
        queryParams.put("heart_rate_max", String.valueOf(heart_rate_max));

        queryParams.put("token", token);
        queryParams.put("device", String.valueOf(device));
        queryParams.put("version", version);
        if (!TextUtils.isEmpty(ride_feelings)) {
            queryParams.put("ride_feelings", ride_feelings);
        }
        queryParams.put("lang", lang);
        queryParams.put("act", act);
        queryParams.put("take_heart_rate_clothes", take_heart_rate_clothes ? "1" : "0");
        queryParams.put("activity_type", activityType + "");
        queryParams.put("sign", sign);

        // Uses the same 30-second timeouts as uploadRecord, and like it writes no log line.
        OkHttpUtils.post()
                .tag("upload_riding_record")
                .url(ApiUrls.ridingUpV2Url)
                .params(queryParams)
                .build()
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .execute(responseCallback);

    }

}
